/*
 * Pairs the point and center lists of one k-means run; the constructor adopts the caller's lists,
 * so edits made by iterate show through it.
 */
package syralor.megas.kbot.gun.kmeans;

import java.util.ArrayList;

public class KMeansState {

    public ArrayList<ClusterPoint> points = new ArrayList<ClusterPoint>();
    public ArrayList<ClusterCenter> centers = new ArrayList<ClusterCenter>();

    public KMeansState (ArrayList<ClusterPoint> p, ArrayList<ClusterCenter> c) {
        points = p;
        centers = c;
    }

}
