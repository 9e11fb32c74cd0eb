/*
 * A background star in a three-layer scrolling starfield. It animates through the icon strip for
 * its type and moves down at its own rate times the scroll speed passed to run. The icons are read
 * once at class load, 3 × 8 in layer order. A star that passes the bottom is respawned at a random
 * x on the top edge.
 */
package cn.calvafen.powermanja.pane.roam.sprite;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 星星
 *
 */

public class Star {

	/** 图标 */
	public static final String RESOURCE = "image/stars.icn";

	/** FAR类型 */
	public static final int FAR = 0;

	/** FARTHER类型 */
	public static final int FARTHER = 1;

	/** FARTHEST类型 */
	public static final int FARTHEST = 2;

	/** 图标 */
	private static Icon[][] ICONS = new Icon[3][8];
	static {
		ResourceReader in = new ResourceReader(RESOURCE);
		for (int i = 0; i < ICONS.length; i++) {
			for (int j = 0; j < ICONS[i].length; j++)
				ICONS[i][j] = new Icon(in);
		}
		in.close();
	}

	/** 速率 */
	private float base;

	/** 横坐标 */
	private int x;

	/** 纵坐标 */
	private float y;

	/** 星星类型 */
	private int type;

	/** 时间 */
	private Tempo tempo;

	/** 图标序号 */
	private int imageIdx;

	/** 场景 */
	private RoamPane pane;

	/**
	 * Constructor
	 *
	 * @param pane
	 * @param type
	 * @param x
	 * @param y
	 */
	public Star(RoamPane pane, int type, int x, int y) {
		this.pane = pane;
		this.type = type;
		this.x = x;
		this.y = y;
		// Both terms halve with each type step. FAR gives 0.80 to 0.87, FARTHER 0.40 to 0.43 and
		// FARTHEST 0.20 to 0.21, so farther layers scroll slower.
		this.base = Powermanja.RAND.nextInt(8 >> type) / 100f
				+ (8 >> type) / 10f;
		imageIdx = Powermanja.RAND.nextInt(ICONS[type].length);
		// The tempo argument also halves per layer: 32, 16 and 8.
		tempo = new Tempo(32 >> type);
	}

	/**
	 * 运行
	 *
	 * @param speed
	 */
	public void run(float speed) {
		if (tempo.tick())
			imageIdx = (imageIdx + 1) % ICONS[type].length;
		y += base * speed;
		// Recycling happens only for positive speed, which makes the conditional below always
		// yield the top edge; with zero or negative speed a star is not recycled.
		if (speed > 0f && y > Pane.VIEW_BOUNDS.y + Pane.VIEW_BOUNDS.height) {
			x = Pane.VIEW_BOUNDS.x + Powermanja.RAND.nextInt(Pane.VIEW_BOUNDS.width);
			y = Pane.VIEW_BOUNDS.y + (speed > 0f ? 0 : Pane.VIEW_BOUNDS.height);
		}

		ICONS[type][imageIdx].draw(pane, x, (int)y);
	}

}
