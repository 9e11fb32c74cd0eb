package cn.calvafen.powermanja.util;

/**
 * A rectangle of the game, with integer location and size.
 */
public class Rectangle extends java.awt.Rectangle {

    /**
     * Serial version identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * @param x The horizontal coordinate of the location.
     * @param y The vertical coordinate of the location.
     * @param width The width.
     * @param height The height.
     */
    public Rectangle(int x, int y, int width, int height) {

        super(x, y, width, height);
    }

    /**
     * Constructor.
     * @param location The location.
     * @param size The size.
     */
    public Rectangle(Point location, Dimension size) {

        super(location, size);
    }

}
