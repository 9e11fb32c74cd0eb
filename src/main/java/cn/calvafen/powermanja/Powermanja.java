/*
 * Builds the game on top of a Board and drives it. The constructor reads the palette, passes it to
 * board.init, then creates the three panes from board images. start shows the preamble movie and
 * launches a daemon thread whose run loop calls frame about every 20 ms. frame switches on state,
 * and startGame, gameOver and showFinale move between states. The key bits in keys are set through
 * setKeyPressed and consumed by the game thread with clearKeyPressed, so every access to them is
 * synchronized.
 */
package cn.calvafen.powermanja;

import cn.calvafen.powermanja.pane.MoviePane;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.ScorePane;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.stage.CurveStage;
import cn.calvafen.powermanja.util.Audio;
import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.ResourceReader;

import java.io.IOException;
import java.util.Random;

/**
 * The game: its panes, its states and the thread that runs one frame every 20 ms. Keys arrive as
 * single bits: 1 up, 2 down, 4 left, 8 right, 16 fire, 32 select, 64 escape, 128 pause, 256
 * music.
 */
public class Powermanja implements Runnable {

	public static final Random RAND = new Random();

	/** The states of the game. */
	private static final int PREAMBLE = 0, MENU = 1, PLAY = 2, OVER = 3, FINALE = 4;

	private Board board;
	private Board.Graphics graphics;
	private MoviePane moviePane;
	private RoamPane roamPane;
	private ScorePane scorePane;
	private Thread thread;
	private int keys;
	private int state;
	/** Frames left before the menu follows a game over. */
	private int overVar;

	public Powermanja(Board board) {
		this.board = board;
		byte[] palette = new byte[768];
		ResourceReader in = new ResourceReader("image/palette.pal");
		in.readFully(palette);
		in.close();
		board.init(this, palette);
		graphics = board.createGraphics();
		// The movie pane covers the whole window. The score pane is 64 wide and is drawn at x 256
		// (VIEW_BOUNDS.width), which fills the 320 window. The roam buffer is 512 by 456 and is
		// clipped to VIEW_BOUNDS, so only 256 by 200 of it shows.
		moviePane = new MoviePane(this, board.createImage(Pane.WINDOW_SIZE, null));
		scorePane = new ScorePane(this, board.createImage(new Dimension(64, Pane.WINDOW_SIZE.height), null));
		roamPane = new RoamPane(this,
				board.createImage(new Dimension(Pane.ROAM_BOUNDS.width, Pane.ROAM_BOUNDS.height), Pane.VIEW_BOUNDS));
	}

	public void start() {
		board.focus();
		moviePane.showPreamble(board);
		thread = new Thread(this, "powermanja");
		// As a daemon, the game thread does not keep the JVM alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		// run compares thread with its own thread, so the loop ends after the current frame.
		// Nothing interrupts it, so a pending sleep of up to 20 ms still finishes.
		thread = null;
		Audio.closeAll();
	}

	public void run() {
		Thread current = Thread.currentThread();
		while (thread == current) {
			// The deadline is taken before the frame, so the frame's own time is subtracted from
			// the pause. A 7 ms frame sleeps 13 ms, and a frame longer than 20 ms sleeps 0.
			long next = System.currentTimeMillis() + 20;
			try {
				frame();
				Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
			} catch (IOException e) {
				// A failed frame is only printed, and the loop goes on with the next one.
				e.printStackTrace();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Runs one frame of the current state.
	 */
	void frame() throws IOException {
		if (state == PREAMBLE || state == FINALE) {
			moviePane.update(graphics);
			if (!moviePane.isPlaying()) {
				// Keys pressed during the movie are all dropped so that they do not act on the
				// menu.
				clearKeyPressed(~0);
				roamPane.showMenu();
				state = MENU;
			}
			return;
		}
		if (state == PLAY) {
			// Each clearKeyPressed consumes its bit, so one press toggles only once.
			if (clearKeyPressed(128)) roamPane.togglePause();
			if (clearKeyPressed(256)) board.toggleMusic();
			if (clearKeyPressed(64)) gameOver();
		} else if (state == OVER && --overVar < 0) {
			Audio.stopAll();
			roamPane.showMenu();
			state = MENU;
		}
		// The movie path returned earlier, so these calls run only in MENU, PLAY and OVER.
		scorePane.update(graphics);
		roamPane.update(graphics);
		board.flush();
	}

	public void startGame() {
		Vessel vessel = new Vessel(roamPane);
		roamPane.play(vessel, new CurveStage(roamPane, vessel));
		roamPane.enterLevel(0);
		Audio.PLAYING.play();
		state = PLAY;
	}

	/**
	 * Ends the game: the hostiles go on for about three seconds, then the menu follows.
	 */
	public void gameOver() {
		state = OVER;
		overVar = 150;
	}

	public boolean isOver() {
		return state == OVER;
	}

	public void showFinale() {
		Audio.stopAll();
		moviePane.showFinale(board);
		state = FINALE;
	}

	public Board getBoard() {
		return board;
	}

	/**
	 * The runnable runs on its own daemon thread, and nothing waits for it to finish.
	 */
	public static void preload(Runnable runnable) {
		Thread preload = new Thread(runnable, "preload");
		preload.setDaemon(true);
		preload.start();
	}

	public synchronized void setKeyPressed(int mask) {
		keys |= mask;
	}

	/**
	 * Clears the bits of mask and tells whether any of them was set.
	 */
	public synchronized boolean clearKeyPressed(int mask) {
		// With keys 144 (fire 16 plus pause 128), clearKeyPressed(128) returns true and leaves
		// keys at 16.
		boolean pressed = (keys & mask) != 0;
		keys &= ~mask;
		return pressed;
	}

	public synchronized boolean isKeyPressed() {
		return keys != 0;
	}

	public synchronized boolean isKeyPressed(int mask) {
		return (keys & mask) != 0;
	}

	public void updateOption(int option, boolean available) {
		scorePane.updateOption(option, available);
	}

	public void activeOption(int option) {
		scorePane.activeOption(option);
	}

	public void activeScoreX(int scoreX) {
		scorePane.activeScoreX(scoreX);
	}

	public void updateScore(int score) {
		scorePane.updateScore(score);
	}

	public void updateRightBar(int condition, int full) {
		scorePane.updateRightBar(condition, full);
	}
}
