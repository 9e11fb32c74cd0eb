package cn.calvafen.powermanja.util;

/**
 * An icon is an image, plus some information about its center, size, collision
 * points and zones, and arrows.
 * <pre>
 *
 *           .icn file format:
 *
 *  center x, y                      4 bytes
 *  width, height of the icon        4 bytes
 *
 *  number of collision points       2 bytes
 *  collision points x, y            12 x 4 bytes, unused ones padded
 *
 *  number of collision zones        2 bytes
 *  collision zones x, y             6 x 4 bytes, unused ones padded
 *  collision zones width, height    6 x 4 bytes, unused ones padded
 *
 *  number of arrows                 2 bytes
 *  arrows x, y                      12 x 4 bytes, unused ones padded
 *  arrows angle                     12 x 2 bytes, unused ones padded
 *
 * the rest is the same as an image
 *
 * </pre>
 */
public class Icon extends Image {

    /** The center of this icon. */
    private Point center;

    /** The size of this icon. */
    private Dimension size;

    /** The max number of collision points of an icon. */
    public static final int MAX_COLLISION_POINTS = 12;

    /** The collision points of this icon. */
    private Point[] collisionPoints;

    /** The max number of collision zones of an icon. */
    public static final int MAX_COLLISION_ZONES = 6;

    /** The collision zones of this icon. */
    private Rectangle[] collisionZones;

    /** The maximum numbers of arrows of an icon. */
    public static final int MAX_FIRE_POINTS = 12;

    /** The arrows of this icon. */
    private Arrow[] arrows;

    /**
     * Constructor.
     * @param in The resources reader.
     * @param w The width of a line.
     * @param dx The offset added to the directive skips greater than w.
     */
    public Icon(ResourceReader in, int w, int dx) {

        // The image constructor calls read, which this class overrides, so the icon header is
        // parsed first. The fields here must get no initializers, because initializers run after
        // super returns and would overwrite the values just read.
        super(in, w, dx);
    }

    /**
     * Constructor.
     * @param in The resources reader.
     */
    public Icon(ResourceReader in) {

        this(in, 0, 0);
    }

    /**
     * Reads icon's fields.
     * @param in The resources reader.
     */
    protected void read(ResourceReader in) {

        int     i;
        // This scratch buffer only takes skipped padding; the largest skip is 4 * 12 = 48 bytes,
        // which fits in 64.
        byte    b[] = new byte[64];

        center = new Point(in.readShort(), in.readShort());
        size = new Dimension(in.readShort(), in.readShort());

        collisionPoints = new Point[in.readShort()];
        for (i = 0; i < collisionPoints.length; i++) {
            collisionPoints[i] = new Point(in.readShort(), in.readShort());
        }
        // Skips the unused slots: with 3 collision points this is 4 * (12 - 3) = 36 bytes. A count
        // above the MAX_ constant would give a negative length.
        in.readFully(b, 0, 4 * (MAX_COLLISION_POINTS - collisionPoints.length));

        collisionZones = new Rectangle[in.readShort()];
        for (i = 0; i < collisionZones.length; i++) {
            // Zone positions and zone sizes are stored in two separate blocks, each padded to 6
            // entries, so the sizes are filled in by a second pass.
            collisionZones[i] = new Rectangle(in.readShort(), in.readShort(), 0, 0);
        }
        in.readFully(b, 0, 4 * (MAX_COLLISION_ZONES - collisionZones.length));
        for (i = 0; i < collisionZones.length; i++) {
            collisionZones[i].setSize(in.readShort(), in.readShort());
        }
        in.readFully(b, 0, 4 * (MAX_COLLISION_ZONES - collisionZones.length));

        arrows = new Arrow[in.readShort()];
        for (i = 0; i < arrows.length; i++) {
            arrows[i] = new Arrow(in.readShort(), in.readShort());
        }
        in.readFully(b, 0, 4 * (MAX_FIRE_POINTS - arrows.length));
        for (i = 0; i < arrows.length; i++) {
            // Angles come after all arrow positions and their padding, at 2 bytes each.
            arrows[i].setA(in.readShort());
        }
        in.readFully(b, 0, 2 * (MAX_FIRE_POINTS - arrows.length));

        // The image data follows the icon header, so it must be read last.
        super.read(in);
    }

    /**
     * Gets the center of this icon.
     * @return The center of this icon.
     */
    public Point getCenter() {

        return center;
    }

    /**
     * Gets the size of this icon.
     * @return The size of this icon.
     */
    public Dimension getSize() {

        return size;
    }

    /**
     * Gets the arrows of this icon.
     * @return The arrows of this icon.
     */
    public Arrow[] getArrows() {

        // Returns the internal array rather than a copy; changes made by callers affect this icon.
        return arrows;
    }

    /**
     * Gets the collision zone of this icon.
     * @return The collision zone of this icon.
     */
    public Rectangle[] getCollisionZones() {

        return collisionZones;
    }

    /**
     * Gets the collision points of this icon.
     * @return The collision points of this icon.
     */
    public Point[] getCollisionPoints() {

        return collisionPoints;
    }

}
