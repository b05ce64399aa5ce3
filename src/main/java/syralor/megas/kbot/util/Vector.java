package syralor.megas.kbot.util;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * A 2D vector on the battlefield. Angles follow Robocode's compass: degrees, 0 along +y and
 * clockwise positive, so a heading h points along (sin h, cos h).
 */
public class Vector {

    protected double m_x;
    protected double m_y;

    private static final double PAINT_WIDTH = 10.0;

    public Vector (double x, double y) {
        m_x = x;
        m_y = y;
    }

    public Vector (Vector v) {
        this (v.getX(), v.getY());
    }

    public double getX () { return m_x; }

    public double getY () { return m_y; }

    public Vector add (Vector v) {
        return new Vector (m_x + v.getX(), m_y + v.getY());
    }

    public Vector subtract (Vector v) {
        return new Vector (m_x - v.getX(), m_y - v.getY());
    }

    public Vector scalarMultiply (double s) {
        return new Vector (m_x * s, m_y * s);
    }

    public double length () {
        return Math.sqrt (m_x * m_x + m_y * m_y);
    }

    /**
     * The unit vector along a heading, for example 90 gives (1, 0).
     */
    public static Vector normalVector (double heading) {
        return new Vector (Math.sin (Math.toRadians (heading)),
                           Math.cos (Math.toRadians (heading)));
    }

    /**
     * The heading of this vector, from -180 to 180.
     */
    public double angle () {
        return Math.toDegrees (Math.atan2 (m_x, m_y));
    }

    /**
     * How far to turn right from this vector to v, from -360 to 360.
     */
    public double angleTo (Vector v) {
        return v.angle() - angle();
    }

    /**
     * Turns the vector clockwise by the given degrees.
     */
    public Vector rotate (double degrees) {
        double sin = Math.sin (Math.toRadians (degrees));
        double cos = Math.cos (Math.toRadians (degrees));
        return new Vector (m_x * cos + m_y * sin, m_y * cos - m_x * sin);
    }

    /**
     * A small circle centered on the point.
     */
    public Shape getPaintable () {
        return new Ellipse2D.Double (m_x - PAINT_WIDTH / 2, m_y - PAINT_WIDTH / 2, PAINT_WIDTH, PAINT_WIDTH);
    }

}
