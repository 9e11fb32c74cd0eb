package cn.calvafen.powermanja.util;

/**
 * An arrow defines a direction.
 * In fact it's no more than a Point with an associated angle.
 * <pre>
 *           curve.000 to curve.121 file format:
 *
 *  number of following points   2 bytes
 *  start point x, y             4 bytes
 *
 *  point                        3 bytes
 *  point                        3 bytes
 *  ....
 *
 * A point consists of 3 signed bytes: x, y and angle.
 *
 * </pre>
 */
public class Arrow extends Point {

    /**
     * Serial version identifier.
     */
    private static final long serialVersionUID = 772937355391265119L;

    /** The curves. */
    public static final Arrow[][] CURVES = new Arrow[122][];

    static {

        int i, j;
        for (i = 0; i < CURVES.length; i++) {
            // Zero-pads the index: for 7 the string is "0007", and its last three characters give
            // the name curve.007.
            String s = "000" + i;
            ResourceReader in = new ResourceReader("curve/curve." + s.substring(s.length() - 3));
            // The stored count leaves out the start point, so one extra slot holds it at index 0.
            CURVES[i] = new Arrow[1 + in.readShort()];
            CURVES[i][0] = new Arrow(in.readShort(), in.readShort());
            byte[] b = new byte[3];
            for (j = 1; j < CURVES[i].length; j++) {
                in.readFully(b);
                // Java bytes are signed, so each x, y and angle of the following points lies
                // between -128 and 127.
                CURVES[i][j] = new Arrow(b[0], b[1], b[2]);
            }
            in.close();
        }
    }

    /** the angle associated. */
    public int a;

    /**
     * Constructor.
     * @param x The horizontal coordinate of the arrow.
     * @param y The vertical coordinate of the arrow.
     */
    public Arrow(int x, int y) {

        super(x, y);
    }

    /**
     * Constructor.
     * @param x The horizontal coordinate of the arrow.
     * @param y The vertical coordinate of the arrow.
     * @param a The angle of the arrow.
     */
    public Arrow(int x, int y, int a) {

        super(x, y);
        this.a = a;
    }

    /**
     * Set the angle of this arrow.
     * @param a The angle to set.
     */
    public void setA(int a) {

        this.a = a;
    }

    /**
     * Returns the angle of this arrow.
     * @return The angle.
     */
    public int getA() {

        return this.a;
    }

    /**
     * Returns a String representation of this arrow.
     * @return The String representation of this arrow.
     */
    public String toString() {

        return "(" +  x + ", " + y + ") <" + a + ">";
    }

}
