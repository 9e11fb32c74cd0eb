package cn.calvafen.powermanja;

import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.Vessel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * The game on a real SWTBoard, as SWTBoard.launch joins it, run frame by frame on the test
 * thread, which is the display thread. The board counts the plays of each sound and keeps the
 * exit status instead of ending the tests.
 */
class Game {
	static final Display DISPLAY = Display.getDefault();

	final Shell shell = new Shell(DISPLAY);
	final Map<String, Integer> plays = new HashMap<>();
	int exit = -1;
	final SWTBoard board = new SWTBoard(shell) {
		public void exit(int status) {
			exit = status;
		}

		public Board.Audio createAudio(String path) {
			Board.Audio audio = super.createAudio(path);
			return new Board.Audio() {
				public void play() {
					plays.merge(path.substring(path.lastIndexOf('/') + 1), 1, Integer::sum);
					audio.play();
				}

				public void stop() {
					audio.stop();
				}

				public void close() {
					audio.close();
				}

				public void loop() {
					audio.loop();
				}
			};
		}
	};
	final Powermanja powermanja;
	RoamPane roamPane;
	Vessel vessel;

	Game() {
		powermanja = new Powermanja(board);
		roamPane = get(powermanja, "roamPane");
		shell.pack();
		shell.open();
	}

	/** Runs n frames; a fresh game goes to the menu on its first frame. */
	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			powermanja.frame();
		}
	}

	/** Runs frames until the test holds, at most n. */
	void until(int n, java.util.function.BooleanSupplier test) throws Exception {
		for (int i = 0; i < n && !test.getAsBoolean(); i++) {
			powermanja.frame();
		}
	}

	void key(int keyCode, boolean down) {
		Event e = new Event();
		e.widget = board;
		e.keyCode = keyCode;
		if (down) board.keyPressed(new KeyEvent(e));
		else board.keyReleased(new KeyEvent(e));
	}

	/** Presses the key for one frame. */
	void tap(int keyCode) throws Exception {
		key(keyCode, true);
		frames(1);
		key(keyCode, false);
	}

	/** The menu, then a game started with Ctrl. */
	void startGame() throws Exception {
		frames(1);
		tap(org.eclipse.swt.SWT.CTRL);
		vessel = get(roamPane, "vessel");
	}

	int played(String name) {
		return plays.getOrDefault(name, 0);
	}

	void dispose() {
		powermanja.stop();
		// a started game thread may still wait on this display thread for a draw
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			while (t.getName().equals("powermanja") && t.isAlive()) DISPLAY.readAndDispatch();
		}
		shell.dispose();
	}

	/** Reads a field of o, declared in its class or a superclass. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		try {
			return (T) field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		throw new IllegalArgumentException(name);
	}
}
