/*
 * Tests that drive a Game frame by frame and read or set private fields through Game.get and
 * Game.set, to check game rules. A killed hostile must score, drop a bonus and leave the hostile
 * list only after its shots are gone. A hostile at the end of its curve leaves for no score. Track
 * shots turn toward the target, and curve shots stop with their curve. The score table keeps the
 * best five, and the star speed stays within 0 to 8 and settles back to 1. Each test ends with
 * dispose.
 */
package cn.calvafen.powermanja;

import static org.junit.jupiter.api.Assertions.*;

import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.bullet.CurveBullet;
import cn.calvafen.powermanja.pane.roam.bullet.TrackBullet;
import cn.calvafen.powermanja.pane.roam.panel.Menu;
import cn.calvafen.powermanja.pane.roam.sprite.Bonus;
import cn.calvafen.powermanja.util.Arrow;
import cn.calvafen.powermanja.util.List;
import cn.calvafen.powermanja.util.Tempo;

import org.junit.jupiter.api.Test;

/**
 * Rules the jobs rest on: deaths and departures of hostiles, the shots, the table, the scroll.
 */
class RulesTest {

	Game game = new Game();

	@Test
	void aDeadHostileScoresDropsItsBonusAndGoesOnceItsShotsAreGone() throws Exception {
		game.startGame();
		game.frames(90);
		RoamPane roamPane = game.roamPane;
		List hostiles = roamPane.getHostiles();
		roamPane.addSpeciaux();
		roamPane.addSpeciaux();
		// Two specials are added, so the second-to-last entry is the first of them; the assertion
		// checks that the pair show different icons.
		Hostile special = (Hostile) hostiles.get(hostiles.size() - 2);
		assertNotEquals(special.getIcon(), ((Hostile) hostiles.get(hostiles.size() - 1)).getIcon());
		// A tempo of 1 and a place 100 px inside the view bounds let it shoot before it is killed,
		// which the bullet check below relies on.
		Game.set(special, "fireTempo", new Tempo(1));
		Game.set(special, "x", (float) Pane.VIEW_BOUNDS.x + 100);
		game.frames(2);
		special.damage(1000);
		game.frames(1);
		assertTrue(special.isDead());
		assertTrue(special.getBullets().size() > 0);
		assertTrue(game.vessel.getScore() > 0);
		List objects = Game.get(roamPane, "objects");
		// The last object in the roam pane is taken as the dropped bonus, and its type must fall
		// between ADD_SATELLITE and SCOREX.
		int bonus = Game.get(objects.get(objects.size() - 1), "type");
		assertTrue(bonus >= Bonus.ADD_SATELLITE && bonus <= Bonus.SCOREX);
		// The dead hostile must stay in the list while its shots fly; once they are gone, one more
		// frame removes it.
		game.until(300, () -> special.getBullets().size() == 0);
		game.frames(1);
		for (int i = 0; i < hostiles.size(); i++) {
			assertNotSame(special, hostiles.get(i));
		}

		// a hostile at the end of its curve is gone, for no score
		game.until(200, () -> hostiles.size() > 1);
		Hostile curver = (Hostile) hostiles.get(0);
		// Setting idx to the curve's length puts it past its last point, and clearing its bullets
		// keeps them from holding it in the list.
		Game.set(curver, "idx", ((Arrow[]) Game.get(curver, "curve")).length);
		curver.getBullets().clear();
		Hostile next = (Hostile) hostiles.get(1);
		// Recording next's idx checks that removing index 0 does not skip the following hostile in
		// that frame: its idx must rise by exactly one.
		int idx = Game.get(next, "idx");
		int score = game.vessel.getScore();
		game.frames(1);
		assertTrue(curver.isDead());
		assertEquals(score, game.vessel.getScore());
		// the first hostile went, and the next ones still ran in that frame
		assertSame(next, hostiles.get(0));
		assertEquals(idx + 1, (int) Game.get(next, "idx"));
		game.dispose();
	}

	@Test
	void curveShotsEndWithTheirCurveAndTrackShotsTurnToTheTarget() throws Exception {
		game.startGame();
		Vessel vessel = game.vessel;
		Arrow up = new Arrow(12, 0, 24);
		Bullet ahead = new TrackBullet(vessel, 56, 6, up, 4, 0.04f, Sprite.PI * 1.5f, 500);
		int x = ahead.getLocation().x;
		for (int i = 0; i < 10; i++) {
			ahead.run(false);
		}
		// With no target yet, the upward track shot keeps its x within 1 px over ten runs.
		assertEquals(x, ahead.getLocation().x, 1);

		game.frames(90);
		Bullet curve = new CurveBullet(vessel, 39, 0, 3, new Arrow(12, 12, 24), 59);
		int steps = 0;
		// run returns true when the shot ends, so steps counts the runs before that, which may not
		// exceed the steps of curve 59.
		while (!curve.run(false)) {
			steps++;
		}
		assertTrue(steps <= Arrow.CURVES[59].length - 1);

		game.until(200, () -> vessel.getTarget() != null);
		Hostile target = vessel.getTarget();
		Bullet tracking = new TrackBullet(vessel, 56, 6, up, 4, 0.04f, Sprite.PI * 1.5f, 500);
		x = tracking.getLocation().x;
		for (int i = 0; i < 20; i++) {
			tracking.run(false);
		}
		// After twenty runs the shot has moved to the same side of its start as the target's
		// centre.
		assertEquals(Integer.signum(target.getCenter().x - x), Integer.signum(tracking.getLocation().x - x));
		game.dispose();
	}

	@Test
	void theTableKeepsTheBestFiveInOrder() throws Exception {
		// Deleting the score file makes the table start empty, so offering 0 earns no rank.
		java.nio.file.Files.deleteIfExists(SWTBoard.USER_SCORE.toPath());
		game.frames(1);
		Menu menu = Game.get(game.roamPane, "menu");
		menu.offer(0);
		assertEquals(-1, (int) Game.get(menu, "rank"));
		// In this mixed order, 100 and 50 must drop out, leaving the five highest in descending
		// order.
		for (int score : new int[] {300, 100, 500, 200, 400, 600, 50}) {
			menu.offer(score);
			Game.set(menu, "rank", -1);
		}
		assertArrayEquals(new int[] {600, 500, 400, 300, 200}, Game.get(menu, "scores"));
		game.dispose();
	}

	@Test
	void starsRushUpToEightStopExactlyAndDriftBackToOne() throws Exception {
		game.frames(1);
		RoamPane roamPane = game.roamPane;
		for (int i = 0; i < 100; i++) {
			roamPane.moveFaster();
		}
		// A hundred calls leave the speed at its cap of 8.
		assertEquals(8, (float) Game.get(roamPane, "speed"));
		float speed = 8;
		while (speed > 0) {
			// moveSlower returns the new speed; the loop stops at the first value that is not
			// positive, and that value must be exactly 0.
			speed = roamPane.moveSlower();
		}
		assertEquals(0f, speed);
		// Within 30 frames the speed drifts back up to 1.
		game.frames(30);
		assertEquals(1, (float) Game.get(roamPane, "speed"));
		game.dispose();
	}
}
