/*
 * A small hostile that walks a precomputed curve, one step per frame, and turns its icon to each
 * step's direction.
 */
package cn.calvafen.powermanja.pane.roam.hostile;

import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.stage.CurveStage;
import cn.calvafen.powermanja.util.Arrow;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * 沿曲线飞行的小型敌机
 *
 */

public class Curver extends Hostile {

	/** 小型敌机图标资源 */
	public static final String RESOURCE = "image/hostiles.icn";

	/** 小型敌机图标: 每种型号 32 个方向, Griller 共用 */
	static final Icon[][] ICONS = new Icon[21][32];
	static {
		// The icons are 21 types of 32 directions and are package-visible so that Griller can
		// share them.
		ResourceReader in = new ResourceReader(RESOURCE);
		for (int i = 0; i < ICONS.length; i++) {
			for (int j = 0; j < ICONS[i].length; j++)
				ICONS[i][j] = new Icon(in);
		}
		in.close();
	}

	/** 曲线 */
	private Arrow[] curve;

	/** 曲线上的位置 */
	private int idx;

	public Curver(CurveStage stage, int type, int shotTempo, int curveId) {
		// It starts at the curve's first point. Its collision is 2 + type/4 + level/8 and its
		// condition is 1 + type + level/4.
		super(stage, ICONS[type], 0, Arrow.CURVES[curveId][0].x, Arrow.CURVES[curveId][0].y, shotTempo,
				2 + type / 4 + stage.getLevel() / 8, 1 + type + stage.getLevel() / 4);
		curve = Arrow.CURVES[curveId];
	}

	/**
	 * One step of the curve a frame; the step's angle picks the icon.
	 */
	protected boolean takeMove() {
		// idx is incremented first, so entry 0 serves only as the start and is never added as a
		// step.
		if (++idx >= curve.length)
			return true;
		x += curve[idx].x;
		y += curve[idx].y;
		// Masking with 31 keeps the icon index within the 32 directions.
		iconIdx = curve[idx].a & 31;
		return false;
	}

}
