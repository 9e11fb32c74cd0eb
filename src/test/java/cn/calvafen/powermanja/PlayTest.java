/*
 * Exercises a running game. play starts it and waits 90 frames, and then each test steers, fires,
 * catches bonuses through pick, takes contact damage or samples the score panel buffer. Private
 * state is read and forced with Game.get and Game.set.
 */
package cn.calvafen.powermanja;

import static org.junit.jupiter.api.Assertions.*;

import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.ScorePane;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.sprite.Bonus;
import cn.calvafen.powermanja.pane.roam.stage.GrilleStage;
import cn.calvafen.powermanja.pane.roam.vessel.Satellite;
import cn.calvafen.powermanja.util.List;
import cn.calvafen.powermanja.util.Point;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

/**
 * A game at play: flight, firing, options, damage and the score panel.
 */
class PlayTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh Game.
	 */
	Game game = new Game();
	RoamPane roamPane;
	Vessel vessel;

	/** A game whose vessel has entered. */
	void play() throws Exception {
		game.startGame();
		roamPane = game.roamPane;
		vessel = game.vessel;
		// Ninety frames let the vessel finish entering before a test acts.
		game.frames(90);
	}

	int[] states() {
		return Game.get(vessel, "states");
	}

	@Test
	void arrowsMoveTheVesselUpToItsBoosterAndKeepItInTheView() throws Exception {
		play();
		game.key(SWT.ARROW_RIGHT, true);
		game.key(SWT.ARROW_UP, true);
		int x = vessel.getLocation().x;
		for (int i = 0; i < 200; i++) {
			game.frames(1);
			// On every frame, the step to the right must not exceed the vessel's BOOSTER state.
			assertTrue(vessel.getLocation().x - x <= states()[Vessel.BOOSTER]);
			x = vessel.getLocation().x;
		}
		// After 200 frames, the vessel rests against the view's right edge and top edge.
		assertEquals(Pane.VIEW_BOUNDS.x + Pane.VIEW_BOUNDS.width, x + vessel.getSize().width);
		assertEquals(Pane.VIEW_BOUNDS.y, vessel.getLocation().y);
		game.key(SWT.ARROW_UP, false);
		game.key(SWT.ARROW_RIGHT, false);
		game.key(SWT.ARROW_LEFT, true);
		game.frames(10);
		// Ten frames holding left show the LEFT_BOOST icon.
		assertEquals(Vessel.LEFT_BOOST, (int) Game.get(vessel, "iconIdx"));
		game.dispose();
	}

	@Test
	void ctrlFiresAndShotsKillHostilesForScore() throws Exception {
		play();
		// A GrilleStage supplies targets, and four promotions each of FRONT_GUN and FRONT_GUN_S
		// strengthen the front fire.
		roamPane.play(vessel, new GrilleStage(roamPane, vessel, 0, 0));
		for (int i = 0; i < 4; i++) {
			vessel.promoteState(Vessel.FRONT_GUN);
			vessel.promoteState(Vessel.FRONT_GUN_S);
		}
		game.key(SWT.CTRL, true);
		// until stops when the score turns positive or after 3000 frames; the assert that follows
		// catches the second case.
		game.until(3000, () -> vessel.getScore() > 0);
		assertTrue(vessel.getScore() > 0);
		assertTrue(((List) Game.get(vessel, "bullets")).size() > 0);
		assertNotNull(((List) Game.get(roamPane, "objects")).get(0));
		game.dispose();
	}

	/** A bonus of the type caught at the vessel's centre. */
	void pick(int type) throws Exception {
		Point c = vessel.getCenter();
		// Placed at the vessel's centre, the bonus is caught on the next frame.
		roamPane.addObject(new Bonus(vessel, type, c.x, c.y));
		game.frames(1);
	}

	@Test
	void bonusesMoveTheOptionCursorAndEnterBuysTheLitOption() throws Exception {
		play();
		ScorePane scorePane = Game.get(game.powermanja, "scorePane");
		// ADD_1 lights LEFT_GUN; Enter buys it, and the cursor returns to -1.
		pick(Bonus.ADD_1);
		assertEquals(Vessel.LEFT_GUN, (int) Game.get(scorePane, "active"));
		game.tap(SWT.CR);
		assertEquals(1, states()[Vessel.LEFT_GUN]);
		assertEquals(-1, (int) Game.get(scorePane, "active"));
		for (int i = 0; i < 5; i++) {
			pick(Bonus.ADD_2);
		}
		// Five ADD_2 and then one ADD_1 bring the cursor to TYPE, and buying it gives type 1 with
		// condition 40.
		pick(Bonus.ADD_1);
		assertEquals(Vessel.TYPE, (int) Game.get(scorePane, "active"));
		game.tap(SWT.CR);
		assertEquals(1, vessel.getType());
		assertEquals(40, states()[Vessel.CONDITION]);
		for (int i = 0; i < 6; i++) {
			pick(Bonus.ADD_2);
		}
		assertEquals(1, ((List) Game.get(vessel, "cannons")).size());
		// Six catches of ADD_SATELLITE leave five satellites.
		for (int i = 0; i < 6; i++) {
			pick(Bonus.ADD_SATELLITE);
		}
		assertEquals(5, ((List) Game.get(vessel, "satellites")).size());
		// a satellite fires a volley, then waits
		Satellite satellite = (Satellite) ((List) Game.get(vessel, "satellites")).get(0);
		List bullets = Game.get(vessel, "bullets");
		// Setting shootVar to shootPeak makes the next run fire a volley; the run right after it
		// adds no bullets.
		Game.set(satellite, "shootVar", Game.get(satellite, "shootPeak"));
		int n = bullets.size();
		satellite.run(false);
		assertTrue(bullets.size() > n);
		n = bullets.size();
		satellite.run(false);
		assertEquals(n, bullets.size());
		assertNotNull(Game.get(vessel, "chain"));
		// POWER_UP adds one shock, and SPECIAL_SHIP raises the stage's speciaux count to 1.
		pick(Bonus.POWER_UP);
		assertEquals(1, ((List) Game.get(vessel, "shocks")).size());
		pick(Bonus.SCOREX);
		assertEquals(0, (int) Game.get(scorePane, "scoreX"));
		pick(Bonus.SPECIAL_SHIP);
		assertEquals(1, (int) Game.get(Game.get(roamPane, "stage"), "speciaux"));
		game.dispose();
	}

	@Test
	void contactLowersTheConditionDemotesTheVesselAndEndsTheGameAtTypeZero() throws Exception {
		play();
		// Promoting TYPE first gives the vessel a type above zero to lose.
		vessel.promoteState(Vessel.TYPE);
		game.until(100, () -> roamPane.getHostiles().size() > 0);
		Hostile hostile = (Hostile) roamPane.getHostiles().get(0);
		// A huge condition keeps this hostile alive while it stays on the vessel.
		Game.set(hostile, "condition", 1000000);
		// glued moves the hostile onto the vessel and sets idx to 0 every time until tests. It
		// returns false, so only the other condition ends the wait.
		java.util.function.BooleanSupplier glued = () -> {
			Game.set(hostile, "x", (float) vessel.getLocation().x);
			Game.set(hostile, "y", (float) vessel.getLocation().y);
			Game.set(hostile, "idx", 0);
			return false;
		};
		game.until(400, () -> glued.getAsBoolean() || vessel.getType() == 0);
		// Contact brings the vessel down to type 0 with condition 20; more contact then ends the
		// game.
		assertEquals(0, vessel.getType());
		assertEquals(20, states()[Vessel.CONDITION]);
		game.until(600, () -> glued.getAsBoolean() || game.powermanja.isOver());
		assertTrue(game.powermanja.isOver());
		game.dispose();
	}

	@Test
	void scorePanelShowsDigitsBarOptionsAndMultiplier() throws Exception {
		play();
		ScorePane scorePane = Game.get(game.powermanja, "scorePane");
		byte[] buf = scorePane.getBuffer();
		vessel.addScore(11);
		game.frames(40);
		// Buffer rows are 64 bytes, and pixels 8 apart sample one digit cell each in row 9. With a
		// score of 11, cells 6 and 7 match while cell 5 differs.
		int row = 9 * 64;
		assertEquals(buf[row + 6 * 8 + 4], buf[row + 7 * 8 + 4]);
		assertNotEquals(buf[row + 5 * 8 + 4], buf[row + 6 * 8 + 4]);
		// bar is column 4 of row 22, and its ends agree until updateRightBar(10, 20) draws part of
		// the bar.
		int bar = 22 * 64 + 4;
		assertEquals(buf[bar + 55], buf[bar]);
		game.powermanja.updateRightBar(10, 20);
		game.frames(1);
		assertNotEquals(buf[bar + 55], buf[bar]);
		// option samples column 30 of row 102 (32+13·5+5), and mark samples row 185. Both change
		// after activeOption(5) and addScoreX.
		int option = (32 + 13 * 5 + 5) * 64 + 30, mark = 185 * 64 + 30;
		byte off = buf[option], none = buf[mark];
		game.powermanja.activeOption(5);
		vessel.addScoreX();
		game.frames(1);
		assertNotEquals(off, buf[option]);
		assertNotEquals(none, buf[mark]);
		game.dispose();
	}
}
