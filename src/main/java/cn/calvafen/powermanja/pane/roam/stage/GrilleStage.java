/*
 * A stage with a formation of enemies laid out on a 16 × 10 grid that slides down into view, then
 * drifts while swinging left and right. The constructor reads the speeds and the type and shot
 * tempo of each cell from a per-level file, and creates a Griller or BigGriller for each occupied
 * cell at its grid offset. getLocation returns the current formation origin as integers. When no
 * hostile remains, run requests a MeteorStage for the same level and returns it once it is set.
 */
package cn.calvafen.powermanja.pane.roam.stage;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.Stage;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.hostile.BigGriller;
import cn.calvafen.powermanja.pane.roam.hostile.Griller;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * 网格状Stage
 *
 */

public class GrilleStage extends Stage {

	/** 网格列数 */
	public static final int WIDTH = 16;

	/** 网格行数 */
	public static final int HEIGHT = 10;

	/** 小型敌机的型号数，之后的型号为大型敌机 */
	public static final int SMALL_GRILLERS = 21;

	/** 敌机型号 */
	private int[][] hostileType =  new int[WIDTH][HEIGHT];

	/** 敌机射击节奏 */
	private int[][] shootTempo =  new int[WIDTH][HEIGHT];

	/** 横移速度 */
	private float vx;

	/** 纵移速度 */
	private float vy;

	/** 是否仍在入场 */
	private boolean apparition;

	/** 横坐标 */
	private float x;

	/** 纵坐标 */
	private float y;

	/**
	 * Constructor
	 *
	 * @param roamPane
	 * @param vessel
	 * @param level
	 * @param speciaux
	 */
	public GrilleStage(RoamPane roamPane, Vessel vessel, int level, int speciaux) {
		super(roamPane, vessel, level, speciaux);
		apparition = true;
		x = Pane.VIEW_BOUNDS.x;
		// The starting y is the view height minus 360. The entry phase then moves it down 1 per
		// call until it reaches VIEW_BOUNDS.y.
		y = Pane.VIEW_BOUNDS.height - 360;
		String s = "00" + level;
		ResourceReader in = new ResourceReader("stage/grid." + s.substring(s.length() - 2));
		// The speed from the file gets a random sign. nextInt() % 2 is 0, 1 or -1, and any
		// non-zero remainder gives -1.
		vx = in.readFloat() * (Powermanja.RAND.nextInt() % 2 == 0 ? 1 : -1);
		vy = in.readFloat();
		// Both tables are stored column-major, as 16 columns of 10 shorts each.
		for (int i = 0; i < hostileType.length; i++) {
			for (int j = 0; j < hostileType[i].length; j++)
				hostileType[i][j] = in.readShort();
		}
		for (int i = 0; i < shootTempo.length; i++) {
			shootTempo[i] = new int[hostileType[i].length];
			for (int j = 0; j < shootTempo[i].length; j++)
				shootTempo[i][j] = in.readShort();
		}
		in.close();
		for (int i = 0; i < hostileType.length; i++) {
			for (int j = 0; j < hostileType[i].length; j++) {
				// A negative type marks an empty cell. Types below 21 become Grillers, and higher
				// ones become BigGrillers numbered from 0, so type 23 is BigGriller 2. Cells sit
				// at 16-pixel steps, so cell (3, 2) is placed at (48, 32).
				if (hostileType[i][j] >= 0) {
					if (hostileType[i][j] < SMALL_GRILLERS) {
						hostiles.add(new Griller(this, hostileType[i][j],
							shootTempo[i][j], i * 16, j * 16));
					} else {
						hostiles.add(new BigGriller(this, hostileType[i][j] - SMALL_GRILLERS,
							shootTempo[i][j], i * 16, j * 16));
					}
				}
			}
		}
	}

	public Point getLocation() {
		return new Point((int)x, (int)y);
	}

	public Stage run(boolean blocked) {
		// While blocked the formation neither moves nor checks whether it is finished.
		if (blocked)
			return super.run(blocked);

		if (apparition) {
			y += 1f;
			// The entry phase ends on the first call where y is no longer above VIEW_BOUNDS.y, and
			// from then on vx and vy apply.
			apparition = y < Pane.VIEW_BOUNDS.y;
		} else {
			y += vy;
			x += vx;
			// The swing stays within 32 pixels either side of VIEW_BOUNDS.x. On crossing a limit,
			// x is pinned to that limit and vx is reversed.
			if (vx < 0) {
				if (x < Pane.VIEW_BOUNDS.x - 32) {
					x = Pane.VIEW_BOUNDS.x - 32;
					vx = -vx;
				}
			} else {
				if (x > Pane.VIEW_BOUNDS.x + 32) {
					x = Pane.VIEW_BOUNDS.x + 32;
					vx = -vx;
				}
			}
		}

		if (hostiles.size() == 0) {
			if (next != null)
				return next;
			if (!preloaded) {
				preloaded = true;
				Powermanja.preload(new Runnable() {
					public void run() {
						next = new MeteorStage(roamPane, vessel, level, speciaux);
					}
				});
			}
		}

		return super.run(blocked);
	}

}
