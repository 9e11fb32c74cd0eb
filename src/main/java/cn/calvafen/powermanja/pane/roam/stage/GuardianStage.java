/*
 * A boss stage holding one guardian chosen by level, followed by a delay and the move to the next
 * stage. Once no hostile remains, t1 counts 300 calls. After that, t2 counts 180 more before next
 * is returned, or before the finale is shown on level 44. The following stage is a CurveStage of
 * the next level, or one of the extra guardian levels 42 to 44.
 */
package cn.calvafen.powermanja.pane.roam.stage;

import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.Stage;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;

/**
 * Boss级场景
 */

public class GuardianStage extends Stage {

	/** 各关卡的关底守卫型号 */
	private static int[] GUARDIAN_TYPE = {
		0, 0, 0,  1,
		0, 0, 0,  2,
		0, 0, 0,  3,
		0, 0, 0,  4,
		0, 0, 0,  5,
		0, 0, 0,  6,
		0, 0, 0,  7,
		0, 0, 0,  8,
		0, 0, 0,  9,
		0, 0, 0, 10,
		0, 11, 12, 13, 14,
	};

	/** 关底守卫 */
	private Guardian guardian;

	/** 守卫被消灭后的倒计时 */
	private int t1;

	/** 切换关卡倒计时 */
	private int t2;

	/**
	 * Constructor
	 *
	 * @param roamPane
	 * @param vessel
	 * @param level
	 * @param speciaux
	 */
	public GuardianStage(RoamPane roamPane, Vessel vessel, int level, int speciaux) {
		super(roamPane, vessel, level, speciaux);
		t1 = 300;
		t2 = 180;
		// level indexes GUARDIAN_TYPE, so 0 to 44. Levels 3, 7, … 39 get types 1 to 10 and levels
		// 42 to 44 get 12 to 14. A null guardian leaves the stage with no hostiles.
		guardian = Guardian.createGuardian(this, GUARDIAN_TYPE[level]);
		if (guardian != null)
			hostiles.add(guardian);
	}

	public Stage run(boolean blocked) {
		// Because && short-circuits, t1 counts down only while hostiles is empty, and it starts at
		// once if no guardian was created.
		if (hostiles.size() == 0 && --t1  < 0) {
			// 最后一关
			if (level == 44) {
				vessel.disparition();
				if (--t2  < 0) {
					// 用户胜利
					roamPane.getPowermanja().showFinale();
					return null;
				}
			}
			// t2 counts down here only once next exists. When it runs out, t2 is held at 0,
			// enterLevel is called only below LEVEL_MAX, and the vessel reappears as next is
			// returned.
			if (next != null && --t2  < 0) {
				t2 = 0;
				if (level < LEVEL_MAX) {
					// 进入下一关
					roamPane.enterLevel(level + 1);
				}
				vessel.apparition();
				return next;
			}
			if (!preloaded) {
				preloaded = true;
				// The vessel is hidden as soon as the next stage is requested.
				vessel.disparition();
				Powermanja.preload(new Runnable() {
					public void run() {
						// Level LEVEL_MAX leads to levels 42, 43 and 44 in turn, and lower levels
						// continue with a CurveStage of the next level.
						if (level == LEVEL_MAX) {
							next = new GuardianStage(roamPane, vessel, 42, speciaux);
						} else if (level == 42) {
							next = new GuardianStage(roamPane, vessel, 43, speciaux);
						} else if (level == 43) {
							next = new GuardianStage(roamPane, vessel, 44, speciaux);
						} else if (level < LEVEL_MAX) {
							next = new CurveStage(roamPane, vessel, level + 1, speciaux);
						}
					}
				});
			}
		}

		return super.run(blocked);
	}

}
