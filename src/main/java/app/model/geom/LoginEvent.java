package app.model.geom;

/**
 * Posted on the EventBus once a login has been stored.
 */
public class LoginEvent {
}
