/*
 * Field-less event type; its arrival is the whole message.
 */
package app.model.geom;

public class ModifyScriptEvent {
}
