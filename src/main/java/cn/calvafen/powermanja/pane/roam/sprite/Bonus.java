/*
 * A falling pickup that animates through one of six icon strips, drifts down at a speed set by its
 * type, and on touching the vessel grants 250 points plus an effect set by its type. The icon
 * table is read once when the class loads, strip by strip, so the resource must hold 6 × 32 icons
 * in type order. run returns true when the pickup should be removed, either on collection or after
 * it passes the bottom of the view. Otherwise it draws itself and returns false.
 */
package cn.calvafen.powermanja.pane.roam.sprite;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.util.Audio;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 升级道具
 */

public class Bonus extends Sprite {

	/** 道具图标资源 */
	public static final String RESOURCE = "image/bonuses.icn";

	/** 道具图标 */
	private static final Icon[][] ICONS = new Icon[6][32];
	static {
		ResourceReader in = new ResourceReader(RESOURCE);
		for (int i = 0; i < ICONS.length; i++) {
			for (int j = 0; j < ICONS[i].length; j++)
				ICONS[i][j] = new Icon(in);
		}
		in.close();
	}

	/** 加分 */
	public static final int ADD_1 = 0;

	/** 加分 */
	public static final int ADD_2 = 1;

	/** 副炮 */
	public static final int ADD_SATELLITE = 2;

	/** 升级 */
	public static final int POWER_UP = 3;

	/** 一闪 */
	public static final int SPECIAL_SHIP = 4;

	/** 分加倍 */
	public static final int SCOREX = 5;

	/** 道具速度 */
	public static final float[] VELOCITY = {
			0.25f,//ADD_1
			0.35f,//ADD_2
			0.55f,//ADD_SATELLITE
			0.45f,//POWER_UP
			0.35f,//SPECIAL_SHIP
			0.65f,//SCOREX
	};

	/** 飞机 */
	private Vessel vessel;

	/** 道具类型 */
	private int type;

	/** 时间 */
	private Tempo tempo;

	/**
	 * Constructor
	 *
	 * @param vessel
	 * @param type
	 * @param x
	 * @param y
	 */
	public Bonus(Vessel vessel, int type, float x, float y) {
		// The type indexes both ICONS and VELOCITY, so it must be 0 to 5. x and y name the
		// pickup's centre, and the super call's position is replaced below by subtracting the icon
		// centre: with an icon centre of (8, 8), a centre of (100, 50) becomes (92, 42).
		super(vessel, ICONS[type], 0, x, y);
		Point ct = getIcon().getCenter();
		this.x = x - ct.x;
		this.y = y - ct.y;
		this.vessel = vessel;
		this.type = type;
		this.tempo = new Tempo(4);
	}

	public boolean run(boolean blocked) {
		if (tempo.tick())
			iconIdx = (iconIdx + 1) % icons.length;
		// While blocked the pickup keeps animating and can still be collected, but it does not
		// fall.
		if (!blocked)
			y += VELOCITY[type];
		if (collides(vessel)) {
			vessel.addScore(250);
			switch (type) {
			case ADD_1:
				vessel.addBonus(1);
				Audio.BONUS0.play();
				break;
			case ADD_2:
				vessel.addBonus(2);
				Audio.BONUS1.play();
				break;
			case ADD_SATELLITE:
				vessel.addSatellite();
				Audio.BONUS2.play();
				break;
			// When promoteState reports false, the pickup grants addShock instead and plays no
			// sound.
			case POWER_UP:
				if (vessel.promoteState(Vessel.CONDITION))
					Audio.BONUS3.play();
				else
					vessel.addShock();
				break;
			// This type acts on the pane rather than the vessel, and neither this nor SCOREX plays
			// a sound here.
			case SPECIAL_SHIP:
				pane.addSpeciaux();
				break;
			case SCOREX:
				vessel.addScoreX();
				break;
			}
			return true;
		}
		// The bottom-edge check runs before drawing, so the frame in which the pickup leaves the
		// view is not drawn.
		if (y > Pane.VIEW_BOUNDS.y + Pane.VIEW_BOUNDS.height)
			return true;

		drawIcon();
		return false;
	}

}
