package c.h.a.j;

/**
 * Callback of the control layer (ControlLayerImageView.controlLayerInterface).
 */
public interface ControlLayerInterface {
}
