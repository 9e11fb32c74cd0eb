package cn.calvafen.powermanja;

import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Rectangle;

import java.io.IOException;

/**
 * A part of the window, drawn from its own palette image.
 */
public abstract class Pane {

	/** The whole window. */
	public static final Dimension WINDOW_SIZE = new Dimension(320, 200);

	/** The playing field inside the roam buffer, shown at the window's top left corner. */
	public static final Rectangle VIEW_BOUNDS = new Rectangle(128, 128, 256, 200);

	/** The roam buffer: the view with a margin of 128 on each side. */
	public static final Rectangle ROAM_BOUNDS = new Rectangle(0, 0, 512, 456);

	protected Powermanja powermanja;

	protected Board.Image image;

	public Pane(Powermanja powermanja, Board.Image image) {
		this.powermanja = powermanja;
		this.image = image;
	}

	public byte[] getBuffer() {
		return image.getBuffer();
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public Powermanja getPowermanja() {
		return powermanja;
	}

	public abstract void update(Board.Graphics g) throws IOException;
}
