package app.model.geom;

/**
 * Holds one mutable text value.
 */
public class Label {
    public String text;

    public Label(String text)
    {
        this.text = text;
    }
}
