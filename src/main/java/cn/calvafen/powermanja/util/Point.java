package cn.calvafen.powermanja.util;

/**
 * A point of the game, with integer coordinates.
 */
public class Point extends java.awt.Point {

    /**
     * Serial version identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * @param x The horizontal coordinate.
     * @param y The vertical coordinate.
     */
    public Point(int x, int y) {

        super(x, y);
    }

}
