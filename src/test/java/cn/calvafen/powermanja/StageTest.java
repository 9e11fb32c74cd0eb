/*
 * Tests of the stage order in a level and of the guardians, on a game whose vessel has its
 * condition and its bound raised so it survives. play() fills the shared roamPane and vessel
 * fields and must run first. The first test clears each stage's hostiles every frame to
 * fast-forward, and records the stage classes until level 1. The second plays a GuardianStage for
 * each listed level. It checks the guardian's class, that it moves down, its shots and its extras,
 * that its assistants die with it, and that the next level follows.
 */
package cn.calvafen.powermanja;

import static org.junit.jupiter.api.Assertions.*;

import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.Stage;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Assistant;
import cn.calvafen.powermanja.pane.roam.stage.CurveStage;
import cn.calvafen.powermanja.pane.roam.stage.GrilleStage;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.pane.roam.stage.MeteorStage;
import cn.calvafen.powermanja.util.List;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The stages of a level and the guardians.
 */
class StageTest {

	Game game = new Game();
	RoamPane roamPane;
	Vessel vessel;

	/** A game whose vessel can't be destroyed. */
	void play() throws Exception {
		game.startGame();
		roamPane = game.roamPane;
		vessel = game.vessel;
		((int[]) Game.get(vessel, "states"))[Vessel.CONDITION] = 1000000;
		((int[]) Game.get(vessel, "stateBounds"))[Vessel.CONDITION] = 1000000;
		// The 90 frames let the vessel enter before a test starts.
		game.frames(90);
	}

	@Test
	void aLevelIsCurvesGridMeteorsAndGuardianThenTheNextLevel() throws Exception {
		play();
		java.util.List<Class<?>> stages = new ArrayList<>();
		game.until(8000, () -> {
			Stage stage = Game.get(roamPane, "stage");
			// A class is appended only when it differs from the last one, so the list holds one
			// entry per stage in order of play.
			if (stages.isEmpty() || stages.get(stages.size() - 1) != stage.getClass()) stages.add(stage.getClass());
			// Clearing the hostiles each frame lets each stage end without combat.
			stage.getHostiles().clear();
			return stage.getLevel() == 1;
		});
		assertEquals(java.util.List.of(CurveStage.class, GrilleStage.class, MeteorStage.class, GuardianStage.class,
				CurveStage.class), stages);
		assertEquals(1, (int) Game.get(roamPane, "level"));
		game.dispose();
	}

	@Test
	void eachGuardianEntersFiresBringsItsExtrasAndDiesWithThem() throws Exception {
		play();
		// The arrays are parallel: index i gives a level, the guardian's class name and the class
		// names of the extras expected there.
		int[] levels = {7, 19, 23, 31, 39, 41, 42, 44};
		String[] names = {"Baryboog", "Flashy", "Meecky", "Mathydee", "Gatleeny", "Nautee", "Kameamea", "Ghotten"};
		String[][] extras = {{"Shuriky"}, {"Soukee"}, {"Leg", "Soukee"}, {"Naggys", "Tournadee", "Speciaux"},
				{"Cannon", "Naggys", "Speciaux"}, {"Naggys", "Missile"}, {"ETB"}, {"Saakey"}};
		for (int i = 0; i < levels.length; i++) {
			GuardianStage stage = new GuardianStage(roamPane, vessel, levels[i], 0);
			roamPane.play(vessel, stage);
			List hostiles = stage.getHostiles();
			Guardian guardian = null;
			for (int j = 0; j < hostiles.size(); j++) {
				// The last Guardian found in the list is the one checked.
				if (hostiles.get(j) instanceof Guardian) guardian = (Guardian) hostiles.get(j);
			}
			assertEquals(names[i], guardian.getClass().getSimpleName());
			float y = guardian.getLocation().y;
			Guardian g = guardian;
			Set<String> seen = new HashSet<>();
			Set<String> expected = new HashSet<>(Set.of(extras[i]));
			// The pseudo-name "shots" marks that the guardian has fired at least once.
			expected.add("shots");
			game.until(3000, () -> {
				for (int j = 0; j < hostiles.size(); j++) {
					seen.add(hostiles.get(j).getClass().getSimpleName());
				}
				if (g.getBullets().size() > 0) seen.add("shots");
				// contact with the vessel would end it early
				Game.set(g, "condition", 1 << 30);
				// Waiting ends once apparition is false and every expected name has been seen.
				return !(Boolean) Game.get(g, "apparition") && seen.containsAll(expected);
			});
			assertTrue(g.getLocation().y > y, names[i]);
			assertTrue(seen.containsAll(expected), names[i] + seen);
			guardian.damage(1 << 30);
			game.frames(2);
			for (int j = 0; j < hostiles.size(); j++) {
				Hostile hostile = (Hostile) hostiles.get(j);
				// Two frames after the guardian is hit, each Assistant must already be dead.
				assertTrue(hostile.isDead() || !(hostile instanceof Assistant), names[i] + hostile);
				// the leg, the cannon and special ships are shot on their own
				hostile.damage(1000000);
			}
			// For every level but 44, the test waits for the stage to change and expects the next
			// level number.
			if (levels[i] < 44) {
				game.until(4000, () -> Game.get(roamPane, "stage") != stage);
				assertEquals(levels[i] + 1, ((Stage) Game.get(roamPane, "stage")).getLevel());
				// the vessel enters again
				game.frames(90);
			}
		}
		game.dispose();
	}
}
