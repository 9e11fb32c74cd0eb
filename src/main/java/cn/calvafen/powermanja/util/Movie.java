package cn.calvafen.powermanja.util;

import cn.calvafen.powermanja.pane.MoviePane;

import java.io.IOException;

/**
 * An animated image is a long sequence of pictures,
 * in their order of appearance.
 * Each new picture is built from the former one,
 * so that animated images don't take too much space.
 * <pre>
 *          movie file format:
 *
 *  total number of images     4 bytes
 *  palette                    768 bytes
 *
 *  then codes, each starting with one byte:
 *
 *  11111111 + 1 byte:   the byte itself
 *  00       + 2 bytes:  6 bits length, 16 bits position in the former picture
 *  01       + 3 bytes:  14 bits length, 16 bits position in the former picture
 *  100      + 1 byte:   6 bits length, 7 bits distance back in the new picture
 *  101      + 2 bytes:  8 bits length, 13 bits distance back in the new picture
 *  110      + 3 bytes:  13 bits length, 16 bits position in the new picture
 *
 *</pre>
 */
public class Movie {

    /** The resources. */
    private ResourceReader in;

    /** The total frames number. */
    private int total;

    /** The index of the current frame. */
    private int index;

    /** The location to draw the movie. */
    private byte[] buf;

    /** The buffer the next frame is decoded into. */
    private byte[] buf2;

    /** The temporary buffer. */
    private byte[] tmp;

    /**
     * Constructor.
     * @param pane The pane.
     * @param name The name of the movie.
     * @throws IOException IO exception.
     */
    public Movie(MoviePane pane, String name) throws IOException {

        int i;
        byte[] pal = new byte[3 * 256];
        in = new ResourceReader(name);
        total = in.readInt();
        index = 0;
        in.readFully(pal);
        buf = pane.getBuffer();
        // Clears the pane buffer, so the first frame is decoded against zeros.
        for (i = buf.length - 1; i >= 0; i--) {
            buf[i] = 0;
        }
        // Both work buffers match the pane buffer's size, since every frame is decoded to exactly
        // that length.
        buf2 = new byte[buf.length];
        tmp = new byte[buf.length];
    }

    /**
     * Determines whether the movie has finished playing. Automatically closes input
     * when the last image is viewed.

     * If movie is still playing, a call to this method has the side effect to draw 
     * into the buffer the next frame.
     * @return True if this movie has finished playing.
     * @throws IOException IO exception.
     */
    public boolean play() throws IOException {

        int l=0, p=0, r=0, mode, c;
        int i;
        if (index >= total) {
            return true;
        }
        index++;
        // Out of total pictures, total - 1 are decoded: with total 5, four calls decode frames and
        // the fifth closes the input. Later calls stop at the first check, so the input is closed
        // only once.
        if (index == total) {
            in.close();
            return true;
        }
        byte b[] = new byte[3];
        for (i = 0; i < buf.length;) {
            mode = 0;
            c = in.read();
            // 255 also has its top three bits set, and no branch below tests that pattern, so mode
            // stays 0 and only this literal byte is stored.
            if (c == 255) {
                in.readFully(buf2, i++, 1);
            }
            if ((c & (128 + 64)) == 0) { // first séquence normale
                // 22 bits follow the prefix. For bytes 0x01 0x00 0x45, wr = 0x010045, so l = 5 and
                // p = 0x010045 >> 6 = 1025 in the former picture.
                int wr = c << 16;
                in.readFully(b, 0, 2);
                wr += (b[0] & 255) << 8;
                wr += b[1] & 255;
                l = wr & 63;
                p = (wr >> 6) & 65535;
                mode = 1;
            } else if ((c & (128 + 64)) == 64) { // deuxième séquence normale
                int wr = c << 24;

                in.readFully(b, 0, 3);
                wr += (b[0] & 255) << 16;
                wr += (b[1] & 255) << 8;
                wr += b[2] & 255;
                l = wr & 16383;
                p = (wr >> 14) & 65535;
                mode = 1;
            } else if ((c & (128 + 64 + 32)) == 128) { // première séquence
                // réduite
                int wr = c << 8;

                in.readFully(b, 0, 1);
                wr += b[0] & 255;
                l = wr & 63;
                // r is a distance back from the current write position in the new picture, not an
                // absolute position.
                r = (wr >> 6) & 127;
                mode = 2;
            } else if ((c & (128 + 64 + 32)) == 128 + 32) {
                // deuxième séquence réduite
                int wr = c << 16;

                in.readFully(b, 0, 2);
                wr += (b[0] & 255) << 8;
                wr += b[1] & 255;
                l = wr & 255;
                r = (wr >> 8) & 8191;
                mode = 2;
            } else if ((c & (128 + 64 + 32)) == 128 + 64) {
                // copy from the new picture itself
                int wr = c << 24;

                in.readFully(b, 0, 3);
                wr += (b[0] & 255) << 16;
                wr += (b[1] & 255) << 8;
                wr += b[2] & 255;
                l = wr & 8191;
                p = (wr >> 13) & 65535;
                mode = 3;
            }
            // A code that runs past the frame end is cut short, so the loop ends exactly at
            // buf.length.
            if (i + l > buf.length) {
                l = buf.length - i;
            }
            switch (mode) {
                case 1:
                    System.arraycopy(buf, p, buf2, i, l);
                    i += l;
                    break;
                case 2:
                    // Copied byte by byte so that an overlapping source (r smaller than l) repeats
                    // bytes just written. System.arraycopy would copy the old contents instead.
                    for (int j = 0; j < l; j++) {
                        buf2[i + j] = buf2[i - r + j];
                    }
                    i += l;
                    break;
                case 3:
                    for (int j = 0; j < l; j++) {
                        buf2[i + j] = buf2[p + j];
                    }
                    i += l;
                    break;
                default:
            }
        }
        // buf is the pane's own array, so it is refilled in place instead of being swapped. The
        // old frame goes into tmp, which becomes buf2, and the former buf2 array becomes the
        // scratch buffer.
        System.arraycopy(buf, 0, tmp, 0, buf.length);
        System.arraycopy(buf2, 0, buf, 0, buf.length);
        byte[] t = buf2;
        buf2 = tmp;
        tmp = t;
        return false;
    }
}
