/*
 * Holds the game's sounds in public static Board.Audio fields, each starting as the shared no-op
 * DUMMY so that calls made before loading do nothing instead of failing. loadAll asks the given
 * Board to create each sound from a resource path and overwrites most fields with the results.
 * stopAll and closeAll walk the same set of fields, including the EXPLOSION grid, calling stop or
 * close on each. loadAll has to run before real sound can be heard, while stopAll and closeAll may
 * run at any time.
 */
package cn.calvafen.powermanja.util;

import cn.calvafen.powermanja.Board;

/**
 * Audio resources.
 *
 */
public class Audio {

    /**
     * A dummy audio does nothing (do not fail) when requested to play, loop, stop or be closed.
     * May be used as a default instance before real audio are effectively created.
     */
    public static final Board.Audio DUMMY = new Board.Audio() {

        // DUMMY is declared above the fields that default to it, and static initializers run in
        // textual order, so those fields receive this instance rather than null.
        public void play() {

        }

        public void stop() {

        }

        // Closing does nothing, so closeAll may call it many times on this one shared instance,
        // once for each field that still holds DUMMY.
        public void close() {

        }

        public void loop() {

        }

    };

    /**
     * Loads all audio resources.
     * @param board The board.
     */
    public static void loadAll(Board board) {

        // Every field except PREAMBLE and FINALE is assigned here, each from a path passed to
        // board.createAudio exactly as written.
        PLAYING = board.createAudio("/cn/calvafen/powermanja/resource/audio/playing.mp3");
        SELECT0 = board.createAudio("/cn/calvafen/powermanja/resource/audio/mselect0.wav");
        SELECT1 = board.createAudio("/cn/calvafen/powermanja/resource/audio/mselect1.wav");
        TYPE1 = board.createAudio("/cn/calvafen/powermanja/resource/audio/mtype1.wav");
        TYPE0 = board.createAudio("/cn/calvafen/powermanja/resource/audio/mtype0.wav");
        GUN = board.createAudio("/cn/calvafen/powermanja/resource/audio/mgun.wav");
        GUNS = board.createAudio("/cn/calvafen/powermanja/resource/audio/mguns.wav");
        BONUS0 = board.createAudio("/cn/calvafen/powermanja/resource/audio/bonus0.wav");
        BONUS1 = board.createAudio("/cn/calvafen/powermanja/resource/audio/bonus1.wav");
        BONUS2 = board.createAudio("/cn/calvafen/powermanja/resource/audio/bonus2.wav");
        BONUS3 = board.createAudio("/cn/calvafen/powermanja/resource/audio/bonus3.wav");
        SHOCK = board.createAudio("/cn/calvafen/powermanja/resource/audio/shock.wav");
        // This builds a new 3 by 4 array instead of filling the default grid, so any reference
        // still held to the old array keeps its dummies.
        EXPLOSION = new Board.Audio[][] {
            { board.createAudio("/cn/calvafen/powermanja/resource/audio/xploa0.wav"),
              board.createAudio("/cn/calvafen/powermanja/resource/audio/xploa1.wav"),
              board.createAudio("/cn/calvafen/powermanja/resource/audio/xploa2.wav"),
              board.createAudio("/cn/calvafen/powermanja/resource/audio/xploa3.wav") },
            { board.createAudio("/cn/calvafen/powermanja/resource/audio/xplob0.wav"),
              board.createAudio("/cn/calvafen/powermanja/resource/audio/xplob1.wav"),
              board.createAudio("/cn/calvafen/powermanja/resource/audio/xplob2.wav"),
              board.createAudio("/cn/calvafen/powermanja/resource/audio/xplob3.wav") },
            { board.createAudio("/cn/calvafen/powermanja/resource/audio/xploc0.wav"),
              board.createAudio("/cn/calvafen/powermanja/resource/audio/xploc1.wav"),
              board.createAudio("/cn/calvafen/powermanja/resource/audio/xploc2.wav"),
              board.createAudio("/cn/calvafen/powermanja/resource/audio/xploc3.wav") }
        };
        FIRE1 = board.createAudio("/cn/calvafen/powermanja/resource/audio/fire1.wav");
        FIRE2 = board.createAudio("/cn/calvafen/powermanja/resource/audio/fire2.wav");
        FIRE3 = board.createAudio("/cn/calvafen/powermanja/resource/audio/fire3.wav");
        FIRE4 = board.createAudio("/cn/calvafen/powermanja/resource/audio/fire4.wav");
        SPECIAUX = board.createAudio("/cn/calvafen/powermanja/resource/audio/speciaux.wav");
    }

    /**
     * Stops all currenty playing audio.
     */
    public static void stopAll() {

        // PREAMBLE and FINALE are stopped as well although loadAll never sets them; while they
        // hold DUMMY the call has no effect.
        PREAMBLE.stop();
        FINALE.stop();
        PLAYING.stop();
        SELECT0.stop();
        SELECT1.stop();
        TYPE1.stop();
        TYPE0.stop();
        GUN.stop();
        GUNS.stop();
        BONUS0.stop();
        BONUS1.stop();
        BONUS2.stop();
        BONUS3.stop();
        SHOCK.stop();
        // The loops read each row's own length and run from last to first, so the grid shape is
        // not fixed here; with 3 rows of 4 this makes 12 calls, from EXPLOSION[2][3] down to
        // EXPLOSION[0][0].
        for (int i = EXPLOSION.length - 1; i >= 0; i--) {
            for (int j = EXPLOSION[i].length - 1; j >= 0; j--) {
                EXPLOSION[i][j].stop();
            }
        }
        FIRE1.stop();
        FIRE2.stop();
        FIRE3.stop();
        FIRE4.stop();
        SPECIAUX.stop();
    }

    /**
     * Closes all audio.
     */
    public static void closeAll() {

        // Closes the same fields in the same order as stopAll, including PREAMBLE and FINALE.
        PREAMBLE.close();
        FINALE.close();
        PLAYING.close();
        SELECT0.close();
        SELECT1.close();
        TYPE1.close();
        TYPE0.close();
        GUN.close();
        GUNS.close();
        BONUS0.close();
        BONUS1.close();
        BONUS2.close();
        BONUS3.close();
        SHOCK.close();
        // As in stopAll, each row's own length bounds the inner loop, so rows of different sizes
        // are each closed in full.
        for (int i = EXPLOSION.length - 1; i >= 0; i--) {
            for (int j = EXPLOSION[i].length - 1; j >= 0; j--) {
                EXPLOSION[i][j].close();
            }
        }
        FIRE1.close();
        FIRE2.close();
        FIRE3.close();
        FIRE4.close();
        SPECIAUX.close();
    }


    /** The preamble audio. */
    public static Board.Audio PREAMBLE = DUMMY;

    /** The finale audio. */
    public static Board.Audio FINALE = DUMMY;

    /** The playing audio. */
    public static Board.Audio PLAYING = DUMMY;

    /** The select audio 0. */
    public static Board.Audio SELECT0 = DUMMY;

    /** The select audio 1. */
    public static Board.Audio SELECT1 = DUMMY;

    /** The type audio 1. */
    public static Board.Audio TYPE1 = DUMMY;

    /** The type audio 0. */
    public static Board.Audio TYPE0 = DUMMY;

    /** The gun audio. */
    public static Board.Audio GUN = DUMMY;

    /** The guns audio. */
    public static Board.Audio GUNS = DUMMY;

    /** The bonus audio 0. */
    public static Board.Audio BONUS0 = DUMMY;

    /** The bonus audio 1. */
    public static Board.Audio BONUS1 = DUMMY;

    /** The bonus audio 2. */
    public static Board.Audio BONUS2 = DUMMY;

    /** The bonus audio 3. */
    public static Board.Audio BONUS3 = DUMMY;

    /** The shock audio. */
    public static Board.Audio SHOCK = DUMMY;

    /** The explosions audios. */
    public static Board.Audio[][] EXPLOSION = {
        { DUMMY, DUMMY, DUMMY, DUMMY },
        { DUMMY, DUMMY, DUMMY, DUMMY },
        { DUMMY, DUMMY, DUMMY, DUMMY }
    };

    /** The fire audios 1. */
    public static Board.Audio FIRE1 = DUMMY;

    /** The fire audios 2. */
    public static Board.Audio FIRE2 = DUMMY;

    /** The fire audios 3. */
    public static Board.Audio FIRE3 = DUMMY;

    /** The fire audios 4. */
    public static Board.Audio FIRE4 = DUMMY;

    /** The speciaux audio. */
    public static Board.Audio SPECIAUX = DUMMY;

}
