/*
 * Event object carrying a single text value set at construction.
 */
package app.model.geom;

public class PayResultEvent {
    public String text;

    public PayResultEvent(String text)
    {
        this.text = text;
    }
}
