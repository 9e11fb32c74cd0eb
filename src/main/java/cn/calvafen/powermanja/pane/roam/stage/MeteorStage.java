/*
 * A stage that releases a fixed number of meteors one at a time, at an interval that depends on
 * the level. Each meteor uses a random one of three icon strips loaded for that level. When all
 * meteors have been released and no hostile remains, run requests a GuardianStage for the same
 * level and returns it once it is set.
 */
package cn.calvafen.powermanja.pane.roam.stage;

import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.Stage;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.hostile.Meteor;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * 陨石场景
 *
 */

public class MeteorStage extends Stage {

	/** 图标 */
	private Icon[][] ICONS;

	/** 间隔时长 */
	private int apparition;

	/** 已出场的陨石数量 */
	private int activedHostile;

	/**
	 * Constructor
	 *
	 * @param roamPane
	 * @param vessel
	 * @param level
	 * @param speciaux
	 */
	public MeteorStage(RoamPane roamPane, Vessel vessel, int level, int speciaux) {
		super(roamPane, vessel, level, speciaux);
		ICONS = new Icon[3][32];
		String s = "00" + level;
		// The level is padded to two digits, so level 5 reads "stage/meteor05.spr", which must
		// hold 3 × 32 icons in order.
		ResourceReader in = new ResourceReader("stage/meteor" + s.substring(s.length() - 2) + ".spr");
		for (int i = 0; i < ICONS.length; i++) {
			for (int j = 0; j < ICONS[i].length; j++)
				ICONS[i][j] = new Icon(in);
		}
		in.close();
	}

	public Stage run(boolean blocked) {
		// Blocked calls neither spawn meteors nor advance the interval.
		if (blocked)
			return super.run(blocked);

		// The meteor count grows with the level as 40 + 2 × level, for example 50 on level 5.
		if (activedHostile < 40 + level * 2) {
			// Because apparition starts at 0, the first unblocked call spawns. After reset to N,
			// the check sees N down to 0, so the next spawn comes N + 1 calls later. Higher levels
			// therefore spawn faster.
			if (apparition-- == 0) {
				apparition = LEVEL_MAX - level + 12;
				int type = Powermanja.RAND.nextInt(ICONS.length);
				hostiles.add(new Meteor(this, ICONS[type], type));
				activedHostile++;
			}
		} else if (hostiles.size() == 0) {
			if (next != null)
				return next;
			if (!preloaded) {
				preloaded = true;
				Powermanja.preload(new Runnable() {
					public void run() {
						next = new GuardianStage(roamPane, vessel, level, speciaux);
					}
				});
			}
		}

		return super.run(blocked);
	}

}
