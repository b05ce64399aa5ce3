/*
 * Finds the heaviest cluster of weighted sample positions with a k-means variant whose center
 * count shrinks over time. getResultingPoint wraps the inputs as ClusterPoints, seeds random
 * centers, then repeatedly runs iterate, which reassigns points, moves centers and deletes empty
 * or crowded centers in place on one shared KMeansState. Once the center count holds steady long
 * enough, the final centers and points are queued in GraphicsBuffer and the heaviest center's
 * position is returned.
 */
package syralor.megas.kbot.gun.kmeans;

import syralor.megas.kbot.gun.WeightedVector;
import syralor.megas.kbot.util.GraphicsBuffer;
import syralor.megas.kbot.util.Vector;

import java.util.ArrayList;

public final class KMeansCalculator {

    /**
     * Centers seeded = 10000 / enemy distance, so a closer enemy starts with more centers.
     */
    private static final double CENTER_NUM_BASE = 10000;

    private static final double STATE_UNCHANGED_THRESHOLD = 200;

    private KMeansCalculator () { }

    public static Vector getResultingPoint (ArrayList<WeightedVector> inputs, double distanceFromEnemy) {

        ArrayList<ClusterPoint> points = toClusterPoints (inputs);

        ArrayList<ClusterCenter> centers = generateClusterCenters (distanceFromEnemy);

        KMeansState kms = new KMeansState (points, centers);

        int stateUnchangedCounter = 0;

        // Stops only after more than 200 consecutive iterations with no change in center count,
        // i.e. 201 steady rounds; any removal resets the counter.
        do {
            // iterate works in place, so remember the size before it runs
            int previousSize = kms.centers.size();
            KMeansState newkms = iterate (kms, distanceFromEnemy);
            if (newkms.centers.size() == previousSize) {
                stateUnchangedCounter++;
            } else {
                stateUnchangedCounter = 0;
            }
            kms = newkms;
        } while (!(stateUnchangedCounter > STATE_UNCHANGED_THRESHOLD));

        paintClusterCenters (kms.centers);
        paintClusterPoints (kms.points);

        // Null when no center remains or none has a positive total weight.
        ClusterCenter c = pickBestCenter (kms);
        if (c == null) return null;

        return c.getPosition();

    }

    private static KMeansState iterate (KMeansState kms, double distanceFromEnemy) {

        for (ClusterCenter c : kms.centers) {
            c.clearPoints();
        }

        for (ClusterPoint p : kms.points)
            p.findCenter (kms.centers);

        for (ClusterCenter c : kms.centers)
            c.recalculatePosition();

        // Removal is decided in list order against the centers still present, so of two crowded
        // centers the first is removed and the second survives because its neighbour is gone; i--
        // keeps the index on the element that shifted into the freed slot.
        for (int i = 0; i < kms.centers.size(); i++) {
            ClusterCenter c = kms.centers.get (i);
            if (!c.isActive() || c.checkNear (kms.centers, distanceFromEnemy) == 1) {
                kms.centers.remove (c);
                i--;
            }
        }

        return kms;

    }

    private static ClusterCenter pickBestCenter (KMeansState kms) {
        ClusterCenter bestCenter = null;
        double bestScore = 0;

        // Best center will be the one with the highest total point weight.
        for (ClusterCenter c : kms.centers) {
            double score = c.getScore();
            if (score > bestScore) {
                bestScore = score;
                bestCenter = c;
            }
        }
        return bestCenter;
    }

    private static ArrayList<ClusterPoint> toClusterPoints (ArrayList<WeightedVector> weightedVectors) {
        ArrayList<ClusterPoint> points = new ArrayList<ClusterPoint>();
        for (WeightedVector wv : weightedVectors)
            points.add (new ClusterPoint (wv));
        return points;
    }

    private static ArrayList<ClusterCenter> generateClusterCenters (double distanceFromEnemy) {

        ArrayList<ClusterCenter> centers = new ArrayList<ClusterCenter>();

        // The bound is compared as a double, so distance 400 yields 25 centers and distance 300
        // yields 34.
        for (int i = 0; i < (CENTER_NUM_BASE / distanceFromEnemy); i++) {
            centers.add (new ClusterCenter());
        }

        return centers;

    }

    private static void paintClusterCenters (ArrayList<ClusterCenter> cc) {
        for (ClusterCenter c : cc) {
            GraphicsBuffer.fill (c.getPaintable());
        }
    }

    private static void paintClusterPoints (ArrayList<ClusterPoint> cp) {
        for (ClusterPoint c : cp) {
            GraphicsBuffer.draw (c.getPaintable());
        }
    }

}
