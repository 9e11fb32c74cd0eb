package cn.calvafen.powermanja.pane.roam.sprite;

import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 爆炸
 *
 */

public class Explosion extends Sprite {

	/** 爆炸图标资源 */
	public static final String RESOURCE = "image/explosions.icn";

	/** 图标: 小, 中, 大, 火花 */
	private static final Icon[][] ICONS = new Icon[4][8];
	static {
		ResourceReader in = new ResourceReader(RESOURCE);
		for (int i = 0; i < ICONS.length; i++) {
			for (int j = 0; j < ICONS[i].length; j++)
				ICONS[i][j] = new Icon(in);
		}
		in.close();
	}

	/** 动画节奏 */
	private Tempo tempo;

	/** 纵向漂移 */
	private float vy;

	/** 显示前倒计时 */
	private int delay;

	/**
	 * Constructor
	 *
	 * @param sprite
	 * @param type 0 small, 1 medium, 2 big, 3 spark
	 * @param x
	 * @param y
	 * @param iconTempo frames per icon
	 * @param vy
	 * @param delay frames before it shows
	 */
	public Explosion(Sprite sprite, int type, float x, float y, float iconTempo, float vy, int delay) {
		super(sprite, ICONS[type], 0, x, y);
		this.tempo = new Tempo((int) iconTempo);
		this.vy = vy;
		this.delay = delay;
	}

	/**
	 * Returns true after the last frame.
	 */
	public boolean run(boolean blocked) {
		if (!blocked) {
			if (delay > 0) {
				delay--;
				return false;
			}
			y += vy;
			if (tempo.tick() && ++iconIdx == icons.length)
				return true;
		}
		if (delay <= 0)
			drawIcon();
		return false;
	}

}
