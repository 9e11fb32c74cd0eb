package cn.calvafen.powermanja.util;

import cn.calvafen.powermanja.Pane;

/**
 * An image is an array of 8 bits colors, plus directives telling where
 * each run of colors goes.
 * An image draws itself on any pane, at any location.
 * <pre>
 *           image format:
 *
 *  data number                  4 bytes
 *  data                         1 byte each
 *
 *  directive number             4 bytes
 *  directive                    4 bytes each:
 *      skip in the buffer       2 bytes, low byte first
 *      number of 4-byte runs    1 byte
 *      number of single bytes   1 byte
 *
 * </pre>
 */
public class Image {

    /** The image data. */
    protected byte[] data;

    /** The image directives. */
    protected byte[] directives;

    /**
     * Constructor.
     * @param in The resources reader.
     * @param w The width of a line.
     * @param dx The offset added to the directive skips greater than w.
     */
    public Image(ResourceReader in, int w, int dx) {

        // read can be overridden, so a subclass header is parsed here, before the skips are
        // adjusted.
        read(in);
        if (dx != 0) {
            int d = 0;
            for (int i = 0; i < directives.length; i += 4) {
                // Skips are 16 bits, low byte first: bytes 0x2C and 0x01 give 0x012C = 300.
                d = (directives[i] & 0xff) + (directives[i + 1] << 8 & 0xff00);
                // Only skips greater than w get dx added. The result is stored back in two bytes,
                // so only its low 16 bits are kept.
                if (dx != 0 && d > w) {
                    d += dx;
                    directives[i] = (byte) (d & 0xff);
                    directives[i + 1] = (byte) (d >> 8 & 0xff);
                }
            }
        }
    }

    /**
     * Constructor.
     * @param in The resources reader.
     */
    public Image(ResourceReader in) {

        this(in, 0, 0);
    }

    protected void read(ResourceReader in) {

        in.readFully(data = new byte[in.readInt()]);
        in.readFully(directives = new byte[in.readInt()]);
    }

    /**
     * Draws this image on a given pane, at a given location.
     * @param pane The pane.
     * @param x The horizontal coordinate of the location to draw.
     * @param y The vertical coordinate of the location to draw.
     */
    public void draw(Pane pane, int x, int y) {

        // bi indexes the pane buffer row by row: x = 10, y = 2 on a 320-wide pane starts at 650.
        int i, j, di = 0, bi = x + y * pane.getWidth();
        byte[] buf = pane.getBuffer();
        for (i = 0; i < directives.length; i += 4) {
            j = (directives[i] & 0xff) + (directives[i + 1] << 8 & 0xff00);
            bi += j;
            // The run count is in 4-byte units, so a count of 3 copies 12 bytes; the single bytes
            // are copied right after it.
            int z = (directives[i + 2] & 0xff) << 2;
            System.arraycopy(data, di, buf, bi, z);
            di += z;
            bi += z;
            z = directives[i + 3] & 0xff;
            System.arraycopy(data, di, buf, bi, z);
            di += z;
            bi += z;
        }
    }

    /**
     * Draws this image in an uniform color.
     * @param pane The board.
     * @param x The X position of the image.
     * @param y The Y position of the image.
     * @param color The color.
     */
    public void mask(Pane pane, int x, int y, byte color) {

        // Follows the same directive walk as draw but writes color, so the filled shape matches
        // the drawn image exactly.
        int i, j, di = 0, bi = x + y * pane.getWidth();
        byte[] buf = pane.getBuffer();
        for (i = 0; i < directives.length; i += 4) {
            j = (directives[i] & 0xff) + (directives[i + 1] << 8 & 0xff00);
            bi += j;
            int z = (directives[i + 2] & 0xff) << 2;
            for (j = bi + z - 1; j >= bi; j--) {
                buf[j] = color;
            }
            di += z;
            bi += z;
            z = directives[i + 3] & 0xff;
            for (j = bi + z - 1; j >= bi; j--) {
                buf[j] = color;
            }

            di += z;
            bi += z;
        }
    }
}
