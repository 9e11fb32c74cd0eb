/*
 * A small hostile held at a fixed offset within a GrilleStage.
 */
package cn.calvafen.powermanja.pane.roam.hostile;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.stage.GrilleStage;
import cn.calvafen.powermanja.util.Point;

/**
 * 网格中的小型敌机
 *
 */

public class Griller extends Hostile {

	/** 网格 */
	private GrilleStage grille;

	/** 在网格中的位置 */
	private int gx, gy;

	public Griller(GrilleStage stage, int type, int shootTempo, int x, int y) {
		// It shows direction icon 8 of Curver.ICONS. takeMove never changes it, so the icon stays
		// fixed. Type 4 at level 8 gives collision 4 and condition 7.
		super(stage, Curver.ICONS[type], 8, stage.getLocation().x + x, stage.getLocation().y + y, shootTempo,
				2 + type / 4 + stage.getLevel() / 8, 1 + type + stage.getLevel() / 4);
		grille = stage;
		gx = x;
		gy = y;
	}

	/**
	 * Follows the grid; gone once below the view.
	 */
	protected boolean takeMove() {
		Point p = grille.getLocation();
		x = p.x + gx;
		y = p.y + gy;
		return y > Pane.VIEW_BOUNDS.y + Pane.VIEW_BOUNDS.height;
	}

}
