/*
 * Serves as the game's Board on an SWT canvas: it turns a flat palette into SWT colours, hands out
 * 8-bit indexed images whose byte buffers the game writes, and paints them on the display thread,
 * doubled in size when scaling is on. Key events become bit flags set and cleared on the
 * Powermanja object, while lastKey filters out key repeat and is consumed by lastKey(). init must
 * run before createImage, since each image is built with the palette field. launch builds the
 * shell, starts the game before opening it, and runs the event loop until the shell is disposed.
 */
package cn.calvafen.powermanja;

import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Rectangle;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SWTBoard extends Canvas implements Board, KeyListener {
	private Powermanja powermanja;
	private int lastKey;
	private boolean scaled; // window scaling

	public SWTBoard(Composite parent) {
		super(parent, SWT.NONE);
		// size is still null here, so this call always sets the canvas to the unscaled window
		// size, packs the parent and centres it.
		scaleSize(false);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
		addKeyListener(this);
	}

	public void exit(int status) {
		System.exit(status);
	}

	public void init(Powermanja powermanja, byte[] palette) {
		this.powermanja = powermanja;

		RGB[] color = new RGB[palette.length / 3];
		// Bytes are read three at a time as red, green and blue, masked with 0xff because Java
		// bytes are signed (byte -1 gives 255); integer division drops any trailing one or two
		// bytes.
		for (int i = 0, bgr = 0; i < color.length; i++, bgr = i * 3) {
			color[i] = new RGB(palette[bgr + 0] & 0xff, palette[bgr + 1] & 0xff, palette[bgr + 2] & 0xff);
		}
		this.palette = new PaletteData(color);
	}

	/**
	 * Stays null until init runs, so images made before init get no palette.
	 */
	PaletteData palette;

	public Board.Image createImage(Dimension spriteSize, Rectangle viewRect) {
		return new ImageImpl(spriteSize.width, spriteSize.height, viewRect);
	}

	public Board.Graphics createGraphics() {
		return new Graphics() {
			public void draw(final Board.Image i, final int x, final int y) {
				// A GC made once, before the shell is open, draws nothing on GTK 3, and a GC can't be
				// made off the display thread, so each draw runs there with a GC of its own.
				getDisplay().syncExec(new Runnable() {
					public void run() {
						GC gc = new GC(SWTBoard.this);
						ImageImpl image = (ImageImpl) i;
						// A shift of one doubles every coordinate and size, e.g. x = 10 is drawn
						// at 20 with twice the width.
						int shift = scaled ? 1 : 0;

						Rectangle clip = image.viewRect;
						int width = image.width;
						if (clip != null) {
							gc.setClipping((clip.x + x) << shift, (clip.y + y) << shift, clip.width << shift, clip.height << shift);
						}
						// The SWT image is a native resource, so it is built from the current
						// ImageData on each draw and disposed right after, picking up whatever the
						// game wrote into the buffer.
						org.eclipse.swt.graphics.Image img = new org.eclipse.swt.graphics.Image(getDisplay(), image.data);
						gc.drawImage(img, 0, 0, width, image.height, x << shift, y << shift, width << shift, image.height << shift);
						img.dispose();

						if (clip != null) {
							byte[] buf = image.buf;
							// After a clipped draw, clears columns clip.x through clip.x +
							// clip.width - 1 in each row from the bottom row of the view rectangle
							// up to row 0; with width 320, clip.y 0, height 2 and x 5, k takes
							// 325, then 5, then stops at -315.
							for (int k = (clip.y + clip.height - 1) * width + clip.x; k >= 0; k -= width) {
								for (int j = clip.width - 1; j >= 0; j--) {
									buf[k + j] = 0;
								}
							}
							gc.setClipping((Region) null);
						}
						gc.dispose();
					}
				});
			}
		};
	}

	/**
	 * Gates only AudioImpl.play; loop() runs whatever this flag says.
	 */
	private boolean music = true;

	public Board.Audio createAudio(String path) {
		AudioClip clip = Applet.newAudioClip(getClass().getResource(path));
		return new AudioImpl(clip);
	}

	public void toggleMusic() {
		music = !music;
		// Switching music off also stops every clip already playing.
		if (!music) cn.calvafen.powermanja.util.Audio.stopAll();
	}

	public void flush() {
	}

	public void focus() {
		forceFocus();
	}

	private Point size;

	private void scaleSize(boolean scaled) {
		// Returns early when the mode is unchanged, so pressing the same scale key again does not
		// re-pack or re-centre the window.
		if (size != null && this.scaled == scaled) {
			return;
		}
		this.scaled = scaled;
		size = new Point(Pane.WINDOW_SIZE.width * ( scaled ? 2 : 1 ), Pane.WINDOW_SIZE.height * ( scaled ? 2 : 1 ));
		setSize(size);
		getParent().pack();

		org.eclipse.swt.graphics.Rectangle bound = getDisplay().getBounds();
		// Centres the parent on the display using its size after pack.
		getParent().setLocation((bound.width - getParent().getSize().x) / 2, (bound.height - getParent().getSize().y) / 2);
	}

	public void keyPressed(KeyEvent e) {
		// Repeat events for a held key carry the same code and are dropped until the key is
		// released or lastKey() resets the field; the flags are distinct powers of two, so several
		// held keys combine.
		if (lastKey == e.keyCode) return;
		lastKey = e.keyCode;

		switch (e.keyCode) {
			case SWT.ARROW_UP:
				powermanja.setKeyPressed(1);
				break;
			case SWT.ARROW_DOWN:
				powermanja.setKeyPressed(2);
				break;
			case SWT.ARROW_LEFT:
				powermanja.setKeyPressed(4);
				break;
			case SWT.ARROW_RIGHT:
				powermanja.setKeyPressed(8);
				break;

			case SWT.CTRL:
				powermanja.setKeyPressed(16);
				break;
			case SWT.CR:
				powermanja.setKeyPressed(32);
				break;

			case 'p':
				powermanja.setKeyPressed(128);
				break;
			case 'm':
				powermanja.setKeyPressed(256);
				break;
			case SWT.ESC:
				powermanja.setKeyPressed(64);
				break;

			// The scale keys set no flag, but they are still recorded in lastKey.
			case '1':
				scaleSize(false);
				break;
			case '2':
				scaleSize(true);
				break;
		}
	}

	public void keyReleased(KeyEvent e) {
		// lastKey is cleared only when the released key is the one last pressed, so releasing an
		// older key leaves it in place.
		if (lastKey == e.keyCode) {
			lastKey = 0;
		}

		switch (e.keyCode) {
			case SWT.ARROW_UP:
				powermanja.clearKeyPressed(1);
				break;
			case SWT.ARROW_DOWN:
				powermanja.clearKeyPressed(2);
				break;
			case SWT.ARROW_LEFT:
				powermanja.clearKeyPressed(4);
				break;
			case SWT.ARROW_RIGHT:
				powermanja.clearKeyPressed(8);
				break;

			case SWT.CTRL:
				powermanja.clearKeyPressed(16);
				break;
			case SWT.CR:
				powermanja.clearKeyPressed(32);
				break;

			case 'p':
				powermanja.clearKeyPressed(128);
				break;
			case 'm':
				powermanja.clearKeyPressed(256);
				break;
			case SWT.ESC:
				powermanja.clearKeyPressed(64);
				break;
		}
	}

	/**
	 * Reads and resets lastKey, so the next repeat event of a still-held key is delivered again.
	 */
	public int lastKey() {
		int k = lastKey;
		lastKey = 0;
		return k;
	}

	public static void launch() throws IOException {
		Display display = new Display();
		Shell shell = new Shell(display, SWT.MIN);
		shell.setText("Powermanja (Powermanga in Java)");
		SWTBoard board = new SWTBoard(shell);
		final Powermanja powermanja = new Powermanja(board);

		shell.addShellListener(new ShellAdapter() {
			public void shellClosed(ShellEvent e) {
				powermanja.stop();
			}
		});
		shell.pack();

		org.eclipse.swt.graphics.Rectangle bound = display.getBounds();
		shell.setLocation((bound.width - shell.getSize().x) / 2, (bound.height - shell.getSize().y) / 2);
		// Drawing goes through syncExec, which waits until this thread dispatches events in the
		// loop below.
		powermanja.start();

		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		display.dispose();
	}

	public static void main(String[] args) throws Exception {
		launch();
	}

	class AudioImpl implements Board.Audio {
		AudioClip clip;

		public AudioImpl(AudioClip c) {
			this.clip = c;
		}

		public void close() {
			clip.stop();
		}

		public void loop() {
			clip.loop();
		}

		public void play() {
			if (music) clip.play();
		}

		public void stop() {
			clip.stop();
		}
	}

	class ImageImpl implements Board.Image {

		int width, height;
		ImageData data;
		byte[] buf;
		Rectangle viewRect;

		public ImageImpl(int width, int height, Rectangle clip) {
			this.width = width;
			this.height = height;
			this.viewRect = clip;
			// An 8-bit image using the palette from init; buf refers to the ImageData's own array,
			// so writes through getBuffer appear on the next draw.
			data = new ImageData(width, height, 8, palette);
			buf = data.data;
		}

		public byte[] getBuffer() {
			return buf;
		}

		public int getHeight() {
			return height;
		}

		public int getWidth() {
			return width;
		}
	}

	public static final File USER_SCORE = new File(System.getProperty("user.home") + "/.powermanja/score.dat");

	public InputStream getRecordInputStream() throws IOException {
		return new FileInputStream(USER_SCORE);
	}

	public OutputStream getRecordOutputStream() throws IOException {
		// Makes the parent folder when the score file does not exist yet.
		if (!USER_SCORE.exists()) USER_SCORE.getParentFile().mkdirs();
		return new FileOutputStream(USER_SCORE);
	}
}
