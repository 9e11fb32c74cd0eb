/*
 * Drives the real game through the Game helper on the display thread, stepping it with frames or
 * until and sending keys with tap. Tests that start the game thread pump readAndDispatch
 * themselves, because that thread draws through this one. Game state is read by reflection, and
 * every test ends with dispose.
 */
package cn.calvafen.powermanja;

import static org.junit.jupiter.api.Assertions.*;

import cn.calvafen.powermanja.pane.MoviePane;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.panel.Menu;
import cn.calvafen.powermanja.pane.roam.stage.CurveStage;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Audio;

import java.io.FileOutputStream;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.Test;

/**
 * The window, the preamble, the menu, pause, music, the high scores, the finale and the sounds.
 */
class GameTest {

	@Test
	void windowIsDoubledWithTwoAndBackWithOne() throws Exception {
		Game game = new Game();
		assertEquals(new Point(320, 200), game.board.getSize());
		// Two frames first carry the fresh game past its first frame, which opens the menu.
		game.frames(2);
		game.key('2', true);
		// the rescale clears the canvas once the display thread handles its events, before the next frame
		while (Game.DISPLAY.readAndDispatch());
		game.frames(1);
		assertEquals(new Point(640, 400), game.board.getSize());
		// Only columns 512 to 640, beyond the old 320 width, are scanned, so a lit pixel shows
		// that drawing reached the enlarged area.
		assertTrue(lit(game, 512, 640, 400));
		game.key('2', false);
		game.key('1', true);
		while (Game.DISPLAY.readAndDispatch());
		game.frames(1);
		assertEquals(new Point(320, 200), game.board.getSize());
		// Back at 320 by 200, columns 256 to 320 are scanned for drawing.
		assertTrue(lit(game, 256, 320, 200));
		game.dispose();
	}

	/** Whether the canvas shows a pixel that isn't black in columns x to width, rows 0 to height. */
	private static boolean lit(Game game, int x, int width, int height) {
		GC gc = new GC(game.board);
		Image image = new Image(Game.DISPLAY, width, height);
		gc.copyArea(image, 0, 0);
		ImageData data = image.getImageData();
		gc.dispose();
		image.dispose();
		for (int y = 0; y < height; y++) {
			for (int i = x; i < width; i++) {
				// Only the low 24 bits of the pixel value are tested, and any of them set counts
				// as lit.
				if ((data.getPixel(i, y) & 0xffffff) != 0) return true;
			}
		}
		return false;
	}

	@Test
	void preamblePlaysWhileLoadingThenAKeySkipsItToTheMenu() throws Exception {
		Game game = new Game();
		MoviePane moviePane = Game.get(game.powermanja, "moviePane");
		// The up arrow held from here is what later skips the preamble.
		game.powermanja.start();
		game.key(SWT.ARROW_UP, true);
		boolean barSeen = false;
		// the game thread draws through the display thread, which is this one
		while ((Boolean) Game.get(moviePane, "loading")) {
			assertTrue(moviePane.isPlaying());
			// Index 184*320 is column 0 of row 184 in a buffer 320 wide; a value of 1 there is
			// taken as the loading bar being drawn.
			barSeen |= moviePane.getBuffer()[184 * 320] == 1;
			Game.DISPLAY.readAndDispatch();
		}
		assertTrue(barSeen);
		// Once loading ends, this explosion sound is no longer the dummy.
		assertNotSame(Audio.DUMMY, Audio.EXPLOSION[2][3]);
		// Waits up to two seconds of wall time for the held key to end the preamble.
		long end = System.currentTimeMillis() + 2000;
		while (moviePane.isPlaying() && System.currentTimeMillis() < end) {
			Game.DISPLAY.readAndDispatch();
		}
		assertFalse(moviePane.isPlaying());
		// The game thread is stopped before this thread runs frames itself.
		game.powermanja.stop();
		game.key(SWT.ARROW_UP, false);
		game.frames(1);
		assertNotNull(Game.get(game.roamPane, "menu"));
		game.dispose();
	}

	@Test
	void menuStartsAGameWithCtrlOrEnterAndQuitsWithEsc() throws Exception {
		Game game = new Game();
		game.frames(1);
		game.tap(SWT.ESC);
		// The overridden exit records status 0 instead of ending the process, so the same game can
		// then start with Enter.
		assertEquals(0, game.exit);
		game.tap(SWT.CR);
		RoamPane roamPane = game.roamPane;
		assertTrue(Game.get(roamPane, "stage") instanceof CurveStage);
		assertNotNull(Game.get(roamPane, "vessel"));
		game.dispose();
	}

	@Test
	void pauseHoldsTheGameMusicTogglesAndEscEndsIt() throws Exception {
		Game game = new Game();
		game.startGame();
		Vessel vessel = game.vessel;
		game.frames(100);
		game.tap('p');
		game.key(SWT.ARROW_LEFT, true);
		// Only x is kept, since the left arrow changes only x.
		org.eclipse.swt.graphics.Point before = new org.eclipse.swt.graphics.Point(vessel.getLocation().x, 0);
		game.frames(20);
		// While paused, 20 frames with left held must leave x unchanged.
		assertEquals(before.x, vessel.getLocation().x);
		game.tap('p');
		game.frames(20);
		assertTrue(vessel.getLocation().x < before.x);
		game.tap('m');
		assertFalse((Boolean) Game.get(game.board, "music"));
		game.tap(SWT.ESC);
		assertTrue(game.powermanja.isOver());
		// 160 frames carry the ended game back to the menu, where no vessel remains.
		game.frames(160);
		assertFalse(game.powermanja.isOver());
		assertNull(Game.get(game.roamPane, "vessel"));
		game.dispose();
	}

	@Test
	void aRankingScoreIsNamedSavedAndShownAfterARestart() throws Exception {
		// With no saved table, the 500 points rank first.
		Files.deleteIfExists(SWTBoard.USER_SCORE.toPath());
		Game game = new Game();
		game.startGame();
		game.vessel.addScore(500);
		game.tap(SWT.ESC);
		game.frames(160);
		Menu menu = Game.get(game.roamPane, "menu");
		// Rank 0 means the menu is waiting for a name for the top row.
		assertEquals(0, (int) Game.get(menu, "rank"));
		// The first Enter is ignored because the name is still empty. Then a and b give AB,
		// Backspace leaves A, c gives AC, and the last Enter saves the table and sets rank back to
		// -1.
		for (int key : new int[] {SWT.CR, 'a', 'b', SWT.BS, 'c', SWT.CR}) {
			game.tap(key);
		}
		assertEquals(-1, (int) Game.get(menu, "rank"));
		game.dispose();

		// A new Game reads the file the first one wrote.
		game = new Game();
		game.frames(1);
		menu = Game.get(game.roamPane, "menu");
		assertEquals("AC", ((String[]) Game.get(menu, "names"))[0]);
		assertEquals(500, ((int[]) Game.get(menu, "scores"))[0]);
		game.dispose();
	}

	@Test
	void aDamagedRecordGivesAnEmptyTable() throws Exception {
		SWTBoard.USER_SCORE.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(SWTBoard.USER_SCORE)) {
			// These three bytes end before the first record is complete, so reading fails and the
			// constructor fills the table with empty names.
			out.write(new byte[] {0, 3, 'A'});
		}
		Game game = new Game();
		game.frames(1);
		Menu menu = Game.get(game.roamPane, "menu");
		assertArrayEquals(new String[] {"", "", "", "", ""}, Game.get(menu, "names"));
		game.dispose();
	}

	@Test
	void afterTheLastGuardianTheVesselLeavesAndTheFinalePlays() throws Exception {
		Game game = new Game();
		game.startGame();
		RoamPane roamPane = game.roamPane;
		Vessel vessel = game.vessel;
		vessel.addScore(100);
		game.frames(100);
		// Puts the vessel into a GuardianStage built with 44 and 0; one frame later its guardian
		// is the first hostile, which is then given overwhelming damage.
		roamPane.play(vessel, new GuardianStage(roamPane, vessel, 44, 0));
		game.frames(1);
		((Hostile) roamPane.getHostiles().get(0)).damage(1000000);
		// Runs up to 2000 frames until the state field reads 4; by then the vessel must be above
		// the view.
		game.until(2000, () -> (int) Game.get(game.powermanja, "state") == 4);
		assertTrue(vessel.getLocation().y < Pane.VIEW_BOUNDS.y);
		MoviePane moviePane = Game.get(game.powermanja, "moviePane");
		assertTrue(moviePane.isPlaying());
		game.until(400, () -> !moviePane.isPlaying());
		game.frames(1);
		// Rank 0 means the 100 points ranked top, so the menu asks for a name.
		assertEquals(0, (int) Game.get(Game.get(roamPane, "menu"), "rank"));
		game.dispose();
	}

	@Test
	void soundsArePlayedWhereTheirNamesSay() throws Exception {
		Game game = new Game();
		// Loads every sound through the board, so each play goes through the counting wrapper in
		// Game.
		Audio.loadAll(game.board);
		game.startGame();
		assertEquals(1, game.played("playing.mp3"));
		RoamPane roamPane = game.roamPane;
		game.key(SWT.CTRL, true);
		// Holds Ctrl for up to 1000 frames until both fire1.wav and mgun.wav have played.
		game.until(1000, () -> game.played("fire1.wav") > 0 && game.played("mgun.wav") > 0);
		roamPane.addSpeciaux();
		assertEquals(1, game.played("speciaux.wav"));
		((Hostile) roamPane.getHostiles().get(0)).damage(1000);
		// One frame after the damage, exactly one of the four xploa sounds has played.
		game.frames(1);
		assertEquals(1, game.played("xploa0.wav") + game.played("xploa1.wav") + game.played("xploa2.wav")
				+ game.played("xploa3.wav"));
		assertTrue(game.played("fire1.wav") > 0);
		game.dispose();
	}
}
