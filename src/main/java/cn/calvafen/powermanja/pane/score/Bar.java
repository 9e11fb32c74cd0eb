package cn.calvafen.powermanja.pane.score;

import cn.calvafen.powermanja.pane.ScorePane;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Image;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * Class of graphical bars, notably to represent some data of the player vessels.
 * <pre>
 *       bars.icn file format:
 *
 *  red bar icon
 *  green bar icon
 *  blue bar icon
 *
 *  </pre>
 */
public class Bar {

    /** The resource of the bars icon. */
    public static final String RESOURCE = "image/bars.icn";

    /** The red bar. */
    private static Image RED;

    /** The green bar. */
    private static Image GREEN;

    /** The blue bar. */
    private static Image BLUE;

    static {

        // The three icons are read one after another from the same reader, so this order must
        // match the red, green, blue order of bars.icn.
        ResourceReader in = new ResourceReader(RESOURCE);
        RED = new Icon(in);
        GREEN = new Icon(in);
        BLUE = new Icon(in);
        in.close();
    }

    /** The pane. */
    private ScorePane pane;

    /** The position of the bar. */
    private int x, y;

    /** The full length of the bar. */
    private int width;

    /** The condition state, in pixels. */
    private int condition;

    /** The full state, in pixels. */
    private int full;

    /** True to indicate that the condition of the bar has changed. */
    private boolean changed = true;

    /**
     * Constructor.
     * @param pane The pane.
     * @param x The X position of the bar.
     * @param y The Y position of the bar.
     * @param width The width of the bar.
     */
    public Bar(ScorePane pane, int x, int y, int width) {

        this.pane = pane;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    /**
     * Updates the condition of the bar.
     * @param condition The condition of the bar.
     * @param full The full of the bar.
     * @param scale True to indicate a percentage based on a full width.
     */
    public void update(int condition, int full, boolean scale) {

        // Scaling maps condition onto the bar width: condition 30 of full 120 on a 60-pixel bar
        // gives 30 * 60 / 120 = 15 green pixels, and full becomes the whole width. A full of zero
        // or less skips scaling, so there is no division by zero, and the raw pixel values are
        // used.
        if (scale && full > 0) {
            this.condition = condition * width / full;
            this.full = width;
        } else {
            this.condition = condition;
            this.full = full;
        }
        changed = true;
    }

    /**
     * Draws the bar if its condition has changed.
     */
    public void run() {
        if (changed) {
            int i;
            // Each pixel column gets exactly one image: green below condition, red from condition
            // up to full, blue from full to width. The first two loops stop at width so nothing is
            // drawn past the bar.
            for (i = 0; i < condition && i < width; i++) {
                GREEN.draw(pane, x + i, y);
            }
            // Starting at zero keeps a negative condition from drawing red to the left of the bar.
            for (i = Math.max(condition, 0); i < full && i < width; i++) {
                RED.draw(pane, x + i, y);
            }
            for (i = full; i < width; i++) {
                BLUE.draw(pane, x + i, y);
            }
            changed = false;
        }
    }

}
