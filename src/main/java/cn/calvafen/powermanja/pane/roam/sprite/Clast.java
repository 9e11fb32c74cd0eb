/*
 * A fragment sprite that takes a random one of five icon strips and moves in a fixed random
 * direction, optionally staying hidden for a countdown first. Its motion per call comes from the
 * inherited DISPLACEX/DISPLACEY tables, indexed by speed gear and direction. Once visible it plays
 * its strip through once, and run returns true when the frame index wraps to 0 while not blocked,
 * signalling removal.
 */
package cn.calvafen.powermanja.pane.roam.sprite;

import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 行星碎片
 */

public class Clast extends Sprite {

	/** 行星碎片图标资源 */
	public static final String RESOURCE = "image/clasts.icn";

	/** 行星碎片图标 */
	private static final Icon[][] ICONS = new Icon[5][32];
	static {
		ResourceReader in = new ResourceReader(RESOURCE);
		for (int i = 0; i < ICONS.length; i++) {
			for (int j = 0; j < ICONS[i].length; j++)
				ICONS[i][j] = new Icon(in);
		}
		in.close();
	}

	/** 速度档位 */
	private int speed;

	/** 方向档位 */
	private int direction;

	/** 显示前倒计时 */
	private int timer;

	/** 动画节奏 */
	private Tempo tempo;

	/**
	 * Constructor
	 *
	 * @param sprite
	 * @param speed
	 * @param timer
	 * @param iconTempo
	 */
	public Clast(Sprite sprite, float speed, int timer, int iconTempo) {
		// This constructor centres the fragment on the given sprite's centre, replacing the
		// position the super call would give.
		super(sprite, ICONS[Powermanja.RAND.nextInt(ICONS.length)], 0);
		Point pos = sprite.getCenter();
		Point ct = getIcon().getCenter();
		x = pos.x - ct.x;
		y = pos.y - ct.y;
		// Speed is truncated to an integer gear (2.7f becomes 2) and used as the first index into
		// the displacement tables.
		this.speed = (int)speed;
		this.timer = timer;
		// Direction picks the second index into the displacement tables, and its range equals the
		// strip length of 32.
		this.direction = Powermanja.RAND.nextInt(icons.length);
		this.tempo = new Tempo(iconTempo);
	}

	/**
	 * Constructor
	 *
	 * @param sprite
	 * @param x
	 * @param y
	 * @param speed
	 * @param timer
	 * @param iconTempo
	 */
	public Clast(Sprite sprite, float x, float y, float speed, int timer, int iconTempo) {
		super(sprite, ICONS[Powermanja.RAND.nextInt(ICONS.length)], 0, x, y);
		this.speed = (int)speed;
		this.timer = timer;
		this.direction = Powermanja.RAND.nextInt(icons.length);
		this.tempo = new Tempo(iconTempo);
	}

	public boolean run(boolean blocked) {
		if (!blocked) {
			x += DISPLACEX[speed][direction];
			y += DISPLACEY[speed][direction];
			// The hide countdown runs only while not blocked, so blocking delays the fragment's
			// appearance as well as its motion.
			timer--;
		}
		if (timer <= 0) {
			if (tempo.tick()) {
				iconIdx = (iconIdx + 1) % icons.length;
				// Wrapping to frame 0 ends the fragment only when not blocked, so a blocked
				// fragment keeps cycling its frames.
				if (iconIdx == 0 && !blocked)
					return true;
			}
			drawIcon();
		}
		return false;
	}

}
