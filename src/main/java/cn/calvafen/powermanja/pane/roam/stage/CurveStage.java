/*
 * A stage whose hostiles enter one by one along up to five curves, each curve releasing its own
 * queue of Curver enemies at its own interval. The constructor reads a per-level file of
 * fixed-size tables, keeping the entries for the curves and hostiles in use and skipping the
 * padding. Each unblocked call of run advances the curve timers and spawns the next hostile on a
 * curve whose timer passes its interval. Once every queue is spent and no hostile remains, it
 * requests a GrilleStage for the same level and returns it once it is set.
 */
package cn.calvafen.powermanja.pane.roam.stage;

import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.Stage;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.hostile.Curver;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * 曲线关
 *
 */

public class CurveStage extends Stage {

	/** 最多曲线数 */
	public static final int MAX_CURVE = 5;

	/** 每条曲线最多敌机数 */
	public static final int MAX_HOSTILE = 16;

	/** 敌方曲线序号 */
	private int[] curveId;

	/** 间隔时长 */
	private int[] apparitionTempo;

	/** 敌方飞行物型号 */
	private int[][] hostileType;

	/** 敌方射击节奏 */
	private int[][] shotTempo;

	/** 每条曲线已出场的敌机数 */
	private int[] activedHostile;

	/** 每条曲线的出场计时 */
	private int[] apparition;

	/**
	 * Constructor
	 *
	 * @param roamPane
	 * @param vessel
	 */
	public CurveStage(RoamPane roamPane, Vessel vessel) {
		this(roamPane, vessel, 0, 0);
	}

	/**
	 * Constructor
	 *
	 * @param roamPane
	 * @param vessel
	 * @param level 当前关卡
	 * @param speciaux
	 */
	public CurveStage(RoamPane roamPane, Vessel vessel, int level, int speciaux) {
		super(roamPane, vessel, level, speciaux);
		// The level is zero-padded for the file name: level 7 gives "007", whose last two
		// characters make "curve.07".
		String s = "00" + level;
		ResourceReader in = new ResourceReader("stage/curve." + s.substring(s.length() - 2));
		// The file holds shorts in this order: a curve count, 5 curve ids, 5 hostile counts, 5
		// intervals, a 5 × 16 table of hostile types and a 5 × 16 table of shot tempos. Every
		// unused slot is skipped so each table starts at its fixed offset.
		curveId = new int[in.readShort()];
		for (int i = 0; i < curveId.length; i++)
			curveId[i] = in.readShort();
		in.skipBytes((MAX_CURVE - curveId.length) * 2);
		hostileType = new int[curveId.length][];
		for (int i = 0; i < hostileType.length; i++)
			hostileType[i] = new int[in.readShort()];
		in.skipBytes((MAX_CURVE - hostileType.length) * 2);
		apparitionTempo = new int[curveId.length];
		for (int i = 0; i < apparitionTempo.length; i++)
			apparitionTempo[i] = in.readShort();
		in.skipBytes((MAX_CURVE - apparitionTempo.length) * 2);
		for (int i = 0; i < hostileType.length; i++) {
			for (int j = 0; j < hostileType[i].length; j++)
				hostileType[i][j] = in.readShort();
			// This skips the unused part of the curve's 16-entry row, for example 4 bytes when the
			// curve has 14 hostiles.
			in.skipBytes((MAX_HOSTILE - hostileType[i].length) * 2);
		}
		// This skips whole rows for curves not in use, 32 bytes each.
		in.skipBytes((MAX_CURVE - hostileType.length) * MAX_HOSTILE * 2);
		shotTempo = new int[curveId.length][];
		for (int i = 0; i < shotTempo.length; i++) {
			shotTempo[i] = new int[hostileType[i].length];
			for (int j = 0; j < shotTempo[i].length; j++)
				shotTempo[i][j] = in.readShort();
			in.skipBytes((MAX_HOSTILE - shotTempo[i].length) * 2);
		}
		in.skipBytes((MAX_CURVE - shotTempo.length) * MAX_HOSTILE * 2);
		in.close();
		activedHostile = new int[curveId.length];
		apparition = new int[apparitionTempo.length];
	}

	public Stage run(boolean blocked) {
		// Levels beyond LEVEL_MAX make run return null.
		if (level > LEVEL_MAX)
			return null;

		if (!blocked) {
			boolean end = true;
			// Any curve with hostiles still queued keeps end false, so the stage waits until every
			// queue is empty.
			for (int i = 0; i < activedHostile.length; i++) {
				if (activedHostile[i] < hostileType[i].length) {
					apparition[i]++;
					end = false;
					// The counter must exceed the interval, so an interval of 10 spawns on every
					// 11th unblocked call.
					if (apparition[i] > apparitionTempo[i]) {
						apparition[i] = 0;
						hostiles.add(new Curver(this, hostileType[i][activedHostile[i]],
								shotTempo[i][activedHostile[i]], curveId[i]));
						activedHostile[i]++;
					}
				}
			}
			// The next stage is built through Powermanja.preload, and the preloaded flag stops a
			// second request. Until next is set, run falls through to super.run.
			if (end && hostiles.size() == 0) {
				if (next != null)
					return next;
				if (!preloaded) {
					preloaded = true;
					Powermanja.preload(new Runnable() {
						public void run() {
							next = new GrilleStage(roamPane, vessel, level, speciaux);
						}
					});
				}
			}
		}

		return super.run(blocked);
	}

}
