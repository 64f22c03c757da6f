package app.model.geom;

/**
 * Integer x/y coordinate pair with public, mutable fields.
 */
public class Point2 {
    public int x;
    public int y;

    public Point2(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
