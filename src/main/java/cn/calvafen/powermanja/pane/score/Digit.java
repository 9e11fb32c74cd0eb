package cn.calvafen.powermanja.pane.score;

import cn.calvafen.powermanja.pane.ScorePane;
import cn.calvafen.powermanja.util.Image;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * Class of graphical digits, notably to represent the score of the game.
 * <pre>
 *       digits.img file format:
 *
 *  digit 0: 16 images
 *  digit 1: 16 images
 *  ...
 *  digit 9: 16 images
 *
 </pre>
 */
public class Digit {

    /** The resource of the digits image. */
    public static final String RESOURCE = "image/digits.img";

    /** The 10 (0-9) digits of 16 (1-16) images. */
    private static Image[][] GRAPHS = new Image[10][16];

    static {

        // Images are read digit by digit, 16 per digit, so this nesting must follow the order of
        // digits.img.
        int i, j;
        ResourceReader in = new ResourceReader(RESOURCE);
        for (i = 0; i < GRAPHS.length; i++) {
            for (j = 0; j < GRAPHS[i].length; j++) {
                GRAPHS[i][j] = new Image(in);
            }
        }
        in.close();
    }

    /** The pane. */
    private ScorePane pane;

    /** The position of the digit. */
    private int x, y;

    /** The time. */
    private Tempo tempo;

    /** The digit drawn. */
    private int value = -1;

    /** The index of the image. */
    private int imageIdx;

    /** The last image drawn. */
    private Image last;

    /**
     * Constructor.
     * @param pane The pane.
     * @param x The X position of the digit.
     * @param y The Y position of the digit.
     * @param imageTempo The display tempo of an image (in frames).
     */
    public Digit(ScorePane pane, int x, int y, int imageTempo) {

        this.pane = pane;
        this.x = x;
        this.y = y;
        tempo = new Tempo(imageTempo);
    }

    /**
     * Sets the current value to update.
     * @param i The value to update.
     */
    public void update(int i) {

        // Restarting at image 0 replays the 16-image animation for the new value. The value must
        // be -1 or 0 to 9, because run indexes GRAPHS with it.
        value = i;
        imageIdx = 0;
    }

    /**
     * Animates the digit, drawing it when its image has changed.
     */
    public void run() {

        int i;
        // -1 means no value has been set yet; the first image of digit 0 is shown instead.
        if (value == -1) {
            if (last != GRAPHS[0][0]) {
                (last = GRAPHS[0][0]).draw(pane, x, y);
            }
        } else if (imageIdx < GRAPHS[value].length) {
            i = imageIdx;
            // The index moves on once per tempo tick. After the last image the digit falls back to
            // its first image, and run draws nothing more until the next update.
            if (tempo.tick()) {
                imageIdx++;
                if (imageIdx == GRAPHS[value].length) {
                    i = 0;
                }
            }
            // Drawing only when the image differs from the last one avoids redrawing an unchanged
            // digit every frame.
            if (last != GRAPHS[value][i]) {
                (last = GRAPHS[value][i]).draw(pane, x, y);
            }
        }
    }

}
