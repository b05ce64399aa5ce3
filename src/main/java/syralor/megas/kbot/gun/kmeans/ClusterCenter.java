/*
 * Represents one k-means cluster center: a battlefield position plus the points currently assigned
 * to it. Points join through addPoint when ClusterPoint.findCenter picks this center,
 * recalculatePosition moves it to the weighted mean of those points, and isActive and checkNear
 * tell the calculator whether to drop it. The point list is per-iteration state and is cleared
 * before each reassignment.
 */
package syralor.megas.kbot.gun.kmeans;

import syralor.megas.kbot.KBot;
import syralor.megas.kbot.util.Vector;

import java.awt.Color;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Random;

public class ClusterCenter {

    private Vector m_position;

    private Color m_color;

    private ArrayList<ClusterPoint> m_points = new ArrayList<ClusterPoint>();

    private static final double MIN_CENTER_DISTANCE_BASE = 0.2;

    /**
     * Places the center uniformly at random inside the battlefield, leaving the color null; the
     * calculator seeds its starting centers this way.
     */
    public ClusterCenter () {
        m_position = new Vector (Math.random() * KBot.BATTLEFIELD_WIDTH,
                                 Math.random() * KBot.BATTLEFIELD_HEIGHT);
    }

    public ClusterCenter (Color c) {
        m_position = new Vector (Math.random() * KBot.BATTLEFIELD_WIDTH,
                                 Math.random() * KBot.BATTLEFIELD_HEIGHT);
        m_color = c;
    }

    public ClusterCenter (double x, double y, Color c) {
        m_position = new Vector (x, y);
        m_color = c;
    }

    public double getX() { return m_position.getX(); }
    public double getY() { return m_position.getY(); }

    public Vector getPosition() { return m_position; }

    public Color getColor() { return m_color; }

    public boolean isActive () { return m_points.size() != 0; }

    public int numPoints () { return m_points.size(); }

    public void clearPoints () { m_points.clear(); }

    public void addPoint (ClusterPoint p) {
        m_points.add (p);
    }

    /**
     * Returns 1 when any other center lies closer than 0.2 times the enemy distance, else 0; with
     * an enemy 400 away the limit is 80. The list is compared by identity so the center skips
     * itself.
     */
    public int checkNear (ArrayList<ClusterCenter> centers, double distanceFromEnemy) {
        for (ClusterCenter c : centers) {
            if (c == this) continue;
            if (distanceFromCenter (c) < (MIN_CENTER_DISTANCE_BASE * distanceFromEnemy))
                return 1;
        }
        return 0;
    }

    public double distanceFromCenter (ClusterCenter c) {
        return Math.sqrt ((c.getX() - m_position.getX()) * (c.getX() - m_position.getX()) +
                          (c.getY() - m_position.getY()) * (c.getY() - m_position.getY()));
    }

    public void recalculatePosition () {
        double xsum = 0;
        double ysum = 0;
        double divisor = 0;
        // Only points with weight at most 1 contribute; e.g. (0,0) weight 1 and (10,0) weight 0.5
        // give x = 5 / 1.5, about 3.33.
        for (ClusterPoint p : m_points) {
            if (p.getWeight() > 1) continue;
            xsum = xsum + p.getX() * p.getWeight();
            ysum = ysum + p.getY() * p.getWeight();
            divisor += p.getWeight();
        }
        double averageX = xsum / divisor;
        double averageY = ysum / divisor;

        m_position = new Vector (averageX, averageY);
    }

    public Color makeRandomColor () {
        Random rand = new Random();
        float r, g, b;
        r = rand.nextFloat();
        g = rand.nextFloat();
        b = rand.nextFloat();
        return new Color (r, g, b);
    }

    /**
     * Sums the weights of every assigned point, including those above 1 that recalculatePosition
     * skips; the calculator ranks centers by this.
     */
    public double getScore () {
        double score = 0;
        for (ClusterPoint cp : m_points)
            score += cp.getWeight();
        return score;
    }

    public Shape getPaintable () { return m_position.getPaintable(); }

}
