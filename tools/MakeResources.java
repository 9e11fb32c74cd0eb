// MakeResources: writes every binary resource of the game into src/main/resources/cn/calvafen/
// powermanja/resource/: placeholder art (boxes of one palette colour), curves, stages, plain movies
// and silent audio, little-endian as ResourceReader reads it, the same bytes on every run.
// Run from the repository root (JDK 17, no dependencies): java tools/MakeResources.java

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;
import java.util.function.IntBinaryOperator;

public class MakeResources {

    static final Path ROOT = Path.of("src/main/resources/cn/calvafen/powermanja/resource");
    static final int ROAM = 512, SCORE = 64; // buffer widths of the panes
    static final int PANEL = col(16, 1), FRAME = col(16, 3), GREY = 234; // greys 234-254, dark to light
    static final int[] NONE = {};
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public static void main(String[] args) throws IOException {
        byte[] pal = palette();
        out.writeBytes(pal);
        save("image/palette.pal");

        // vessel arrows: 0-2 up at the top, 3-5 down at the bottom, 6-8 right, 9-11 left
        int[] va = {10, 0, 24, 4, 6, 24, 16, 6, 24, 10, 23, 8, 4, 17, 8, 16, 17, 8,
            23, 10, 0, 17, 4, 0, 17, 16, 0, 0, 10, 16, 6, 4, 16, 6, 16, 16}, up = {3, 0, 24};
        sheet("image/vessels.icn", 5, 5, va, (r, f) -> col(r * 5, 4 + f), 24, 24);
        sheet("image/canons.icn", 5, 16, up, (r, f) -> col(r * 5 + 2, 6), 10, 14);
        sheet("image/satellites.icn", 5, 16, up, (r, f) -> col(r * 5 + 3, 7), 10, 10);
        sheet("image/bonuses.icn", 6, 32, NONE, (r, f) -> col(r * 4 + 1, 7), 14, 14);
        sheet("image/clasts.icn", 5, 32, NONE, (r, f) -> col(r * 5, 2), 6, 6);
        sheet("image/stars.icn", 3, 8, NONE, (r, f) -> GREY + 16 - 5 * r - f % 2, 2, 2, 1, 1, 1, 1);
        sheet("image/explosions.icn", 4, 8, NONE, (r, f) -> col((7 - f) * 4 / 7, 5 - f * 4 / 7),
            8, 8, 16, 16, 32, 32, 4, 4);
        sheet("image/hostiles.icn", 21, 32, NONE, (r, f) -> col(r, 4), 16, 16);
        sheet("image/bighostiles.icn", 5, 8, NONE, (r, f) -> col(r * 5 + 2, 3), 32, 32);
        sheet("image/speciaux.icn", 4, 8, NONE, (r, f) -> col(r * 6 + 3, 6), 40, 24);
        sheet("image/assistants.icn", 5, 8, NONE, (r, f) -> col(r * 5 + 4, 5),
            12, 12, 8, 8, 14, 14, 10, 10, 16, 16);
        sheet("image/logo.icn", 1, 1, NONE, (r, f) -> col(4, 5), 160, 40);
        bullets();
        font("image/bigfont.icn", 14, 16);
        font("image/smallfont.icn", 6, 8);
        font("image/scrollfont.icn", 8, 8);
        score(pal);
        curves();
        for (int l = 0; l < 42; l++) {
            int lv = l;
            curveStage(l);
            grid(l);
            sheet(String.format("stage/meteor%02d.spr", l), 3, 32, NONE, (r, f) -> col(lv * 5 + r, 2 + r),
                12, 12, 18, 18, 26, 26);
        }
        guardians();

        // preamble: a band going down, changing colour; finale: a growing box
        movie("preamble.gca", pal, 100, (f, p) -> Math.abs(p / 320 - f * 8 / 5 - 20) < 20 ? col(f / 4, 5) : PANEL);
        movie("finale.gca", pal, 75, (f, p) -> Math.abs(p % 320 - 160) < 10 + 2 * f
            && Math.abs(p / 320 - 100) < 6 + f ? col(8 + f / 3, 6) : col(0, 1));
        for (String s : "mselect0 mselect1 mtype0 mtype1 mgun mguns shock speciaux".split(" "))
            wav(s);
        for (int k = 0; k < 20; k++)
            wav(k < 4 ? "bonus" + k : k < 8 ? "fire" + (k - 3) : "xplo" + "abc".charAt(k / 4 - 2) + k % 4);
        for (String s : new String[] {"preamble", "finale", "playing"})
            mp3(s, 40);
    }

    static void u8s(int... v) {
        for (int x : v)
            out.write(x);
    }

    static void u16s(int... v) {
        for (int x : v)
            u8s(x, x >> 8);
    }

    static void u32(int v) {
        u16s(v, v >> 16);
    }

    static void fill(int n, int v) {
        for (int k = 0; k < n; k++)
            out.write(v);
    }

    /** Writes what was put out since the last save into a resource file. */
    static void save(String name) throws IOException {
        Path p = ROOT.resolve(name);
        Files.createDirectories(p.getParent());
        Files.write(p, out.toByteArray());
        out.reset();
    }

    /** Palette index of hue 0-23 (0 red, 8 green, 16 blue) at level 0-8 (0-5 dark to bright, 6-8 paler). */
    static int col(int hue, int level) {
        return 18 + level * 24 + Math.floorMod(hue, 24);
    }

    /** 0 black, 1-17 the loading bar (red to yellow), 18-233 hues, 234-254 greys, 255 white. */
    static byte[] palette() {
        byte[] p = new byte[768];
        for (int i = 1; i < 256; i++) {
            int l = (i - 18) / 24, rgb = i <= 17 ? 0xff0000 | i * 15 << 8 : i == 255 ? 0xffffff
                : i >= GREY ? 0x10101 * 12 * (i - 233)
                : Color.HSBtoRGB((i - 18) % 24 / 24f, 1 - Math.max(l - 5, 0) / 4f, Math.min(l + 1, 6) / 6f);
            for (int c = 0; c < 3; c++)
                p[3 * i + c] = (byte) (rgb >> 16 - 8 * c);
        }
        return p;
    }

    /** An image: a w x h box of colour c at (x, y) for a buffer bw wide, one directive a row. */
    static void image(int bw, int x, int y, int w, int h, int c) {
        u32(w * h);
        fill(w * h, c);
        u32(4 * h);
        for (int r = 0; r < h; r++) {
            u16s(r == 0 ? y * bw + x : bw - w);
            u8s(w / 4, w % 4);
        }
    }

    /** Writes n slots of `take` shorts from the entries of v (`group` values each, from `off`). */
    static void slots(int[] v, int group, int off, int take, int n) {
        for (int k = 0; k < n * take; k++)
            u16s(k / take < v.length / group ? v[k / take * group + off + k % take] : 0);
    }

    /** An icon w x h showing a bx x by box of colour c at (x, y); arrows are (x, y, angle), zones
     *  (x, y, w, h); collision points are the box centre and four points inset 2 px. */
    static void icon(int w, int h, int c, int bw, int[] arrows, int[] zones, int x, int y, int bx, int by) {
        int[] pts = {x + bx / 2, y + by / 2, x + 2, y + 2, x + bx - 3, y + 2, x + 2, y + by - 3, x + bx - 3, y + by - 3};
        pts = bx < 5 || by < 5 ? Arrays.copyOf(pts, 2) : pts;
        u16s(w / 2, h / 2, w, h, pts.length / 2);
        slots(pts, 2, 0, 2, 12);
        u16s(zones.length / 4);
        slots(zones, 4, 0, 2, 6);
        slots(zones, 4, 2, 2, 6);
        u16s(arrows.length / 3);
        slots(arrows, 3, 0, 2, 12);
        slots(arrows, 3, 2, 1, 12);
        image(bw, x, y, bx, by, c);
    }

    /** An icon that is one filled w x h box, its collision zone the whole box. */
    static void box(int w, int h, int c, int bw, int... arrows) {
        icon(w, h, c, bw, arrows, new int[] {0, 0, w, h}, 0, 0, w, h);
    }

    /** A file of rows x frames boxes for the roam pane, colour c(row, frame); wh holds (w, h) for
     *  each row, or one pair for all. */
    static void sheet(String name, int rows, int frames, int[] arrows, IntBinaryOperator c, int... wh)
            throws IOException {
        for (int k = 0; k < rows * frames; k++) {
            int s = wh.length == 2 ? 0 : k / frames * 2;
            box(wh[s], wh[s + 1], c.applyAsInt(k / frames, k % frames), ROAM, arrows);
        }
        save(name);
    }

    /** 78 rows x 8 frames: player shots 4x6 (row 45 6x6) green to blue, hostile rows 2-4 and 16
     *  6x6 red, orange, magenta, pink. */
    static void bullets() throws IOException {
        for (int r = 0; r < 78; r++) {
            boolean hostile = r >= 2 && r <= 4 || r == 16;
            int c = hostile ? col(r == 16 ? 22 : r == 4 ? 20 : 2 * r - 4, 5) : col(6 + r % 12, 5 + r / 12 % 3);
            for (int f = 0; f < 8; f++)
                box(hostile || r == 45 ? 6 : 4, 6, c, ROAM);
        }
        save("image/bullets.icn");
    }

    /** One icon for each of " 0-9A-Z.:-/!", each its own colour; the space an empty image. */
    static void font(String name, int w, int h) throws IOException {
        for (int k = 0, n = 0; k < 42; k++, n = 1)
            icon(w, h, col(k - 1, k <= 24 ? 5 : 7), ROAM, NONE, new int[] {0, 0, w, h}, 0, 0, n * w, n * h);
        save(name);
    }

    /** The score pane (64 wide): bars, digits, options and the panel picture score.pcx. */
    static void score(byte[] pal) throws IOException {
        for (int c : new int[] {col(0, 5), col(8, 5), col(16, 5)})
            box(1, 6, c, SCORE);
        save("image/bars.icn");
        for (int d = 0; d < 160; d++)
            image(SCORE, 0, 0, 8, 10, col(d / 16 * 2 + 1, 6));
        save("image/digits.img");
        for (int k = 0; k < 33; k++) // option k / 3: off, available, lit
            box(56, 11, col(k / 3 * 2 + 1, 1 + k % 3 * 2), SCORE);
        for (int c : new int[] {PANEL, col(4, 5), col(0, 7)})
            box(56, 12, c, SCORE);
        save("image/options.icn");

        // PANEL colour, a FRAME around the digits, bar, options and multiplier
        byte[] px = new byte[64 * 200];
        Arrays.fill(px, (byte) PANEL);
        frame(px, 0, 4, 64, 10);
        frame(px, 4, 20, 56, 6);
        for (int i = 0; i < 12; i++)
            frame(px, 4, i < 11 ? 32 + 13 * i : 180, 56, i < 11 ? 11 : 12);
        // maker 10, version 5, RLE, 8 bits, window 0,0-63,199, 72 dpi, 16-colour map, reserved;
        // 1 plane, 64 bytes a line, palette info 1, screen size 0, filler
        u8s(10, 5, 1, 8);
        u16s(0, 0, 63, 199, 72, 72);
        fill(49, 0);
        u8s(1);
        u16s(64, 1, 0, 0);
        fill(54, 0);
        for (int p = 0, n; p < px.length; p += n) { // runs of up to 63 within a row
            for (n = 1; (p + n) % 64 != 0 && n < 63 && px[p + n] == px[p]; n++) {
            }
            if (n > 1 || (px[p] & 255) >= 192)
                u8s(192 + n);
            u8s(px[p]);
        }
        u8s(12);
        out.writeBytes(pal);
        save("image/score.pcx");
    }

    /** Draws a 1 px FRAME around the item (x, y, w, h) of the 64-wide panel, clipped at its sides. */
    static void frame(byte[] px, int x, int y, int w, int h) {
        for (int j = y - 1; j <= y + h; j++) {
            for (int i = Math.max(x - 1, 0); i <= Math.min(x + w, 63); i++)
                if (j < y || j == y + h || i < x || i == x + w)
                    px[j * 64 + i] = (byte) FRAME;
        }
    }

    /** Guardians 64x64 with 3 arrows down; gardian6 adds 32 legs, gardian10 32 turning cannons. */
    static void guardians() throws IOException {
        int[] g = {2, 64, 5, 64, 6, 32, 8, 32, 10, 32, 11, 32, 12, 64, 14, 64}; // file, body icons
        for (int i = 0; i < g.length; i += 2) {
            for (int f = 0; f < g[i + 1]; f++)
                icon(64, 64, col(3 * i / 2, 6), ROAM, new int[] {16, 63, 8, 30, 63, 8, 44, 63, 8},
                    new int[] {8, 8, 48, 48, 0, 24, 64, 16}, 0, 0, 64, 64);
            for (int f = 0; f < 32 && g[i] == 6; f++) // legs
                box(64, 32, col(13, 4), ROAM, 16, 31, 8, 30, 31, 8, 44, 31, 8);
            for (int f = 0; f < 32 && g[i] == 10; f++) { // cannon f: 3 arrows side by side at angle f
                double c = StrictMath.cos(f * Math.PI / 16), s = StrictMath.sin(f * Math.PI / 16);
                int[] a = new int[9];
                for (int k = 0; k < 9; k += 3) {
                    a[k] = (int) Math.round(32 + 14 * c - 2 * (k - 3) * s);
                    a[k + 1] = (int) Math.round(32 + 14 * s + 2 * (k - 3) * c);
                    a[k + 2] = f;
                }
                icon(64, 64, col(14, 8), ROAM, a, new int[] {20, 20, 24, 24}, 20, 20, 24, 24);
            }
            save("stage/gardian" + g[i] + ".icn");
        }
    }

    /** Writes curve id: the start point of xy, then the n - 1 steps between its points, rounded. */
    static void curve(int id, double[] xy, int n) throws IOException {
        long[] q = Arrays.stream(xy, 0, 2 * n).mapToLong(Math::round).toArray();
        u16s(n - 1, (int) q[0], (int) q[1]);
        for (int t = 2, a = 0; t < 2 * n; t += 2) {
            int dx = (int) (q[t] - q[t - 2]), dy = (int) (q[t + 1] - q[t - 1]);
            a = dx == 0 && dy == 0 ? a : (int) Math.round(StrictMath.atan2(dy, dx) * 16 / Math.PI) & 31;
            u8s(dx, dy, a);
        }
        save(String.format("curve/curve.%03d", id));
    }

    /** Step t of hostile path k: the top-left of a 16x16 sprite, in roam coordinates. */
    static double[] hostile(int k, double t) {
        double x0 = 136 + k * 53 % 216, y0 = 96 + k % 15, s = x0 < 248 ? 1 : -1;
        switch (k % 5) {
            case 0: // straight dive
                return new double[] {x0, y0 + (1 + k % 3) * t};
            case 1: // diagonal
                return new double[] {x0 + s * (1 + k % 2) * t, y0 + 2 * t};
            case 2: // sine wave
                return new double[] {248 + (40 + k % 3 * 15) * StrictMath.sin(t / 25 + k), y0 + 1.5 * t};
            case 3: // S-curve from one side to the other
                return new double[] {248 - s * 80 * StrictMath.cos(Math.PI * Math.min(t, 100) / 100), y0 + 2 * t};
            default: // dive, one loop of radius 40 at 2 px a step, dive again
                double loop = 40 * Math.PI, phi = Math.max(0, Math.min(t - 45, loop)) / 20;
                double d = t < 45 ? t : t < 45 + loop ? 45 : t - loop;
                return new double[] {x0 + s * 40 * (1 - StrictMath.cos(phi)), y0 + 2 * d + 40 * StrictMath.sin(phi)};
        }
    }

    static void curves() throws IOException {
        double[] xy = new double[2000];
        // hostile paths 0-54 and 121, until the sprite is out below or 20 px beyond a side
        for (int id = 0; id < 122; id = id == 54 ? 121 : id + 1) {
            int n = 0;
            for (double[] p = {200, 0}; p[1] <= 330 && p[0] >= 92 && p[0] <= 403; n++) {
                p = hostile(id, n);
                System.arraycopy(p, 0, xy, 2 * n, 2);
            }
            curve(id, xy, n);
        }
        // player curve guns, in groups 55-62, 63-67, 68-72, then of 4 ids from 73, that shoot
        // F(ront), H(ind), L(eft) or R(ight): 60 steps of 5 px from (0, 0), bending a little;
        // the ids of a pair bend to opposite sides, the odd one out goes straight
        for (int g = 0; g < 15; g++) {
            int first = g == 0 ? 55 : g < 3 ? 58 + 5 * g : 61 + 4 * g, last = g == 0 ? 7 : g < 3 ? 4 : 3;
            for (int k = 0; k <= last; k++) {
                double side = k == last && k % 2 == 0 ? 0 : 1 - k % 2 * 2;
                double a = "RHLF".indexOf("FLRHRLHFLRHFHRL".charAt(g)) * Math.PI / 2;
                double bend = side * (0.006 + 0.004 * (k / 2 % 3));
                xy[0] = xy[1] = 0;
                for (int t = 1; t <= 60; t++, a += bend) {
                    xy[2 * t] = xy[2 * t - 2] + 5 * StrictMath.cos(a);
                    xy[2 * t + 1] = xy[2 * t - 1] + 5 * StrictMath.sin(a);
                }
                curve(first + k, xy, 61);
            }
        }
    }

    /** stage/curve.NN: 2-5 curves of 6-16 hostiles; types and fire grow with the level. */
    static void curveStage(int l) throws IOException {
        int n = 2 + l * 3 / 41, m = Math.min(16, 6 + l / 4);
        u16s(n);
        for (int k = 0; k < 15; k++) { // 5 curve ids, 5 hostile counts, 5 apparition tempos
            int c = k % 5, path = (l * 7 + c * 11) % 56; // hostile path 0-54 or 121
            u16s(c >= n ? 0 : k < 5 ? (path == 55 ? 121 : path) : k < 10 ? m : 40 - l / 3 - c);
        }
        for (int k = 0; k < 160; k++) { // 5 x 16 types, then 5 x 16 shot tempos (0: no fire)
            int c = k / 16 % 5, j = k % 16;
            u16s(c >= n || j >= m ? 0 : k < 80 ? Math.min(18, l / 2) + j % 3
                : (c + j) % 3 == 0 ? 0 : 200 - l * 120 / 41);
        }
        save(String.format("stage/curve.%02d", l));
    }

    /** stage/grid.NN: speeds, then 16x10 types and 16x10 shot tempos column by column: 15 to 40
     *  hostiles in random cells of columns 2-13, rows 0-4; a big one (21-25) takes 2x2 cells. */
    static void grid(int l) throws IOException {
        Random r = new Random(l);
        int[] type = new int[160], tempo = new int[160]; // column * 10 + row; -1 empty, -2 covered
        Arrays.fill(type, -1);
        for (int i = 0, placed = 0; i < 120; i++) { // visits columns 2-13 in an order set by the level
            int k = 20 + (37 * i + 11 * l) % 120;
            if (k % 10 > 4 || type[k] != -1 || placed++ >= 15 + l * 25 / 41)
                continue;
            boolean big = l >= 2 && k < 130 && k % 10 < 4 && type[k + 1] + type[k + 10] + type[k + 11] == -3
                && r.nextInt(100) < 5 + l / 2;
            type[k] = big ? 21 + r.nextInt(5) : r.nextInt(Math.min(21, 3 + l / 2));
            if (big)
                type[k + 1] = type[k + 10] = type[k + 11] = -2;
            tempo[k] = r.nextInt(3) == 0 ? 0 : 80 + r.nextInt(121 - 2 * l);
        }
        u32(Float.floatToIntBits(0.3f + 0.3f * l / 41));
        u32(Float.floatToIntBits(0.15f + 0.15f * l / 41));
        for (int k = 0; k < 320; k++)
            u16s(k < 160 ? Math.max(type[k], -1) : tempo[k - 160]);
        save(String.format("stage/grid.%02d", l));
    }

    /** A movie: total, palette, then total - 1 frames of 320x200 (all Movie.play decodes), colour
     *  pic(frame, pixel). A run of one colour is a literal (0xFF, colour) and, for the rest, a
     *  110 code (16-bit position, 13-bit length) copying from the new picture itself. */
    static void movie(String name, byte[] pal, int total, IntBinaryOperator pic) throws IOException {
        u32(total);
        out.writeBytes(pal);
        byte[] px = new byte[64000];
        for (int f = 0; f < total - 1; f++) {
            for (int p = 0; p < px.length; p++)
                px[p] = (byte) pic.applyAsInt(f, p);
            for (int p = 0, n; p < px.length; p += n) {
                for (n = 1; p + n < px.length && n < 8192 && px[p + n] == px[p]; n++) {
                }
                u8s(255, px[p]);
                int code = 0xC0000000 | p << 13 | n - 1;
                if (n > 1)
                    u8s(code >> 24, code >> 16, code >> 8, code);
            }
        }
        save(name);
    }

    /** audio/NAME.wav: 0.2 s of silence, 8-bit mono 8000 Hz PCM. */
    static void wav(String name) throws IOException {
        out.writeBytes("RIFF".getBytes());
        u32(36 + 1600);
        out.writeBytes("WAVEfmt ".getBytes());
        u16s(16, 0, 1, 1, 8000, 0, 8000, 0, 1, 8); // chunk size, PCM, mono, 8000 Hz, 8000 B/s, 8 bits
        out.writeBytes("data".getBytes());
        u32(1600);
        fill(1600, 128);
        save("audio/" + name + ".wav");
    }

    /** audio/NAME.mp3: MPEG-1 Layer III frames of 417 bytes, 128 kbps, 44.1 kHz, mono; all-zero
     *  side info and main data (part2_3_length 0) decode to silence. */
    static void mp3(String name, int frames) throws IOException {
        for (int f = 0; f < frames; f++) {
            u8s(0xFF, 0xFB, 0x90, 0xC4);
            fill(413, 0);
        }
        save("audio/" + name + ".mp3");
    }
}
