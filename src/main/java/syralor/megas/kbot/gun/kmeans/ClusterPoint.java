/*
 * Wraps one weighted input sample so k-means can assign it to its nearest center; findCenter
 * records the chosen center and registers the point with it.
 */
package syralor.megas.kbot.gun.kmeans;

import syralor.megas.kbot.gun.WeightedVector;
import syralor.megas.kbot.util.Vector;

import java.awt.Shape;
import java.util.ArrayList;

public class ClusterPoint {

    private WeightedVector m_weightedPosition;

    private ClusterCenter m_center;

    public ClusterPoint (WeightedVector wv) {
        m_weightedPosition = wv;
    }

    public double getX() { return m_weightedPosition.getX(); }
    public double getY() { return m_weightedPosition.getY(); }

    /**
     * Builds a new Vector from the coordinates, so changing the result leaves the wrapped sample
     * untouched.
     */
    public Vector getPosition() {
        return new Vector (m_weightedPosition.getX(),
                           m_weightedPosition.getY());
    }

    public double getWeight() { return m_weightedPosition.getWeight(); }

    /**
     * Linear scan for the nearest center by Euclidean distance; on a tie the earlier center in the
     * list wins because the comparison is strict. The list is expected to hold at least one
     * center.
     */
    public void findCenter (ArrayList<ClusterCenter> centers) {
        double closestDistance = 100000000;
        ClusterCenter closestCluster = null;
        for (ClusterCenter cc : centers) {
            double distance = distanceFromCenter (cc);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestCluster = cc;
            }
        }
        m_center = closestCluster;
        m_center.addPoint (this);
    }

    public double distanceFromCenter (ClusterCenter c) {
        return Math.sqrt ((c.getX() - m_weightedPosition.getX()) * (c.getX() - m_weightedPosition.getX()) +
                          (c.getY() - m_weightedPosition.getY()) * (c.getY() - m_weightedPosition.getY()));
    }

    public Shape getPaintable () { return m_weightedPosition.getPaintable(); }

}
