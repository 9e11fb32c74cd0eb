package cn.calvafen.powermanja.util;

/**
 * A size of the game, with integer width and height.
 */
public class Dimension extends java.awt.Dimension {

    /**
     * Serial version identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * @param width The width.
     * @param height The height.
     */
    public Dimension(int width, int height) {

        super(width, height);
    }

}
