/*
 * Static queues of shapes to outline and to fill, collected during a turn and flushed by paint;
 * init must run before draw or fill, since it creates the lists, and only once.
 */
package syralor.megas.kbot.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;

public class GraphicsBuffer {

    private static ArrayList<Shape> s_toDraw;
    private static ArrayList<Shape> s_toFill;

    private static boolean s_hasBeenInitialized = false;

    public static void init () {
        if (!s_hasBeenInitialized) {
            s_toDraw = new ArrayList<Shape>();
            s_toFill = new ArrayList<Shape>();

            s_hasBeenInitialized = true;
        }
    }

    public static void draw (Shape s) {
        s_toDraw.add (s);
    }

    public static void fill (Shape s) {
        s_toFill.add (s);
    }

    /**
     * Outlines are drawn before fills, all in blue, and both queues are then cleared so each shape
     * is painted once.
     */
    public static void paint (Graphics2D g2d) {
        g2d.setColor (Color.blue);

        for (Shape s : s_toDraw) {
            g2d.draw (s);
        }

        for (Shape s : s_toFill) {
            g2d.fill (s);
        }

        s_toDraw.clear();
        s_toFill.clear();
    }

}
