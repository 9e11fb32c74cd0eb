/*
 * A large hostile pinned to a fixed offset within a moving GrilleStage, following it each frame
 * with an animated icon.
 */
package cn.calvafen.powermanja.pane.roam.hostile;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.pane.roam.stage.GrilleStage;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * 网格中的大型敌机
 *
 */

public class BigGriller extends LargeHostile {

	/** 大型敌机图标资源 */
	public static final String RESOURCE = "image/bighostiles.icn";

	/** 大型敌机图标 */
	private static final Icon[][] ICONS = new Icon[5][8];
	static {
		// The icons are read in order as 5 types of 8 frames from one resource.
		ResourceReader in = new ResourceReader(RESOURCE);
		for (int i = 0; i < ICONS.length; i++) {
			for (int j = 0; j < ICONS[i].length; j++)
				ICONS[i][j] = new Icon(in);
		}
		in.close();
	}

	/** 网格 */
	private GrilleStage grille;

	/** 在网格中的位置 */
	private int gx, gy;

	public BigGriller(GrilleStage stage, int type, int shootTempo, int x, int y) {
		// The collision is 5 + type + level/4 and the condition is 20 + 5·type + level. Type 2 at
		// level 4 gives collision 8 and condition 34.
		super(stage, "BIG-GRILLER", ICONS[type], 0, stage.getLocation().x + x, stage.getLocation().y + y,
				shootTempo, 5 + type + stage.getLevel() / 4, 20 + 5 * type + stage.getLevel());
		grille = stage;
		gx = x;
		gy = y;
	}

	/**
	 * Follows the grid, animated; gone once below the view.
	 */
	protected boolean takeMove() {
		// Its position is recomputed from the grid each frame, so it moves with the grid.
		Point p = grille.getLocation();
		x = p.x + gx;
		y = p.y + gy;
		if (tempo.tick())
			flipIcon();
		// It is gone once its top passes y 328, the bottom of the view.
		return y > Pane.VIEW_BOUNDS.y + Pane.VIEW_BOUNDS.height;
	}

}
