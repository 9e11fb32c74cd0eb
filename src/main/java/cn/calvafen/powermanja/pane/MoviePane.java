/*
 * Plays a full-screen movie (the preamble or the finale) with its sound in the pane's image,
 * moving one frame forward only on ticks where tempo.tick() returns true. During the preamble a
 * task passed to Powermanja.preload loads game classes and audio and raises progress as it goes.
 * update draws a 12-row progress bar at row 184 over the frame, saving the pixels it covers in tmp
 * and putting them back on the next tick before the movie moves on. Playback ends when
 * movie.play() returns true or, once loading is done, when a key is pressed; isPlaying then
 * reports false.
 */
package cn.calvafen.powermanja.pane;

import cn.calvafen.powermanja.Board;
import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.font.BigFont;
import cn.calvafen.powermanja.pane.roam.font.ScrollFont;
import cn.calvafen.powermanja.pane.roam.font.SmallFont;
import cn.calvafen.powermanja.pane.roam.hostile.BigGriller;
import cn.calvafen.powermanja.pane.roam.hostile.Curver;
import cn.calvafen.powermanja.pane.roam.hostile.Griller;
import cn.calvafen.powermanja.pane.roam.hostile.Speciaux;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Assistant;
import cn.calvafen.powermanja.pane.roam.panel.Menu;
import cn.calvafen.powermanja.pane.roam.panel.menu.Logo;
import cn.calvafen.powermanja.pane.roam.sprite.Bonus;
import cn.calvafen.powermanja.pane.roam.sprite.Clast;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.pane.roam.vessel.Cannon;
import cn.calvafen.powermanja.pane.roam.vessel.Chain;
import cn.calvafen.powermanja.pane.roam.vessel.Gun;
import cn.calvafen.powermanja.pane.roam.vessel.Satellite;
import cn.calvafen.powermanja.pane.roam.vessel.Shock;
import cn.calvafen.powermanja.util.Audio;
import cn.calvafen.powermanja.util.Movie;
import cn.calvafen.powermanja.util.Tempo;

import java.io.IOException;

public class MoviePane extends Pane {

	public static final String PREAMBLE = "preamble.gca";
	public static final String FINALE = "finale.gca";

	private Movie movie;
	private Board.Audio audio;
	private Tempo tempo;
	private boolean loading;
	private int progress;
	/**
	 * The 12 rows of frame pixels hidden under the progress bar, or null when nothing is covered.
	 */
	private byte[][] tmp;

	public MoviePane(Powermanja powermanja, Board.Image image) {
		super(powermanja, image);
		tempo = new Tempo(2);
	}

	public void showFinale(Board board) {
		try {
			movie = new Movie(this, FINALE);
			// The clip is also stored in the shared Audio.FINALE field as well as in this pane.
			audio = Audio.FINALE = board.createAudio("/cn/calvafen/powermanja/resource/audio/finale.mp3");
			audio.play();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadClass(String clsName) {
		try {
			// Twenty classes at 16 each plus the final 16 give a bar of 336 pixels; progress grows
			// before the lookup, so a failed load still advances it.
			progress += 16;
			// Class.forName initialises the class, which runs its static initialisers now instead
			// of during play.
			Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void showPreamble(Board board) {
		try {
			movie = new Movie(this, PREAMBLE);
			audio = Audio.PREAMBLE = board.createAudio("/cn/calvafen/powermanja/resource/audio/preamble.mp3");
			audio.play();
			// Set before the task starts, so a key press cannot skip the preamble until loading
			// finishes.
			loading = true;
			progress = 0;

			// preload some classes.
			Powermanja.preload(new Runnable() {
				public void run() {
					loadClass(Menu.class.getName());
					loadClass(Logo.class.getName());
					loadClass(SmallFont.class.getName());
					loadClass(BigFont.class.getName());
					loadClass(ScrollFont.class.getName());
					loadClass(Bullet.class.getName());
					loadClass(Cannon.class.getName());
					loadClass(Satellite.class.getName());
					loadClass(Explosion.class.getName());
					loadClass(Clast.class.getName());
					loadClass(Bonus.class.getName());
					loadClass(Gun.class.getName());
					loadClass(Curver.class.getName());
					loadClass(Griller.class.getName());
					loadClass(BigGriller.class.getName());
					loadClass(Speciaux.class.getName());
					loadClass(Assistant.class.getName());
					loadClass(Shock.class.getName());
					loadClass(Chain.class.getName());
					loadClass(Vessel.class.getName());
					Audio.loadAll(board);

					progress += 16; // finished.
					loading = false;
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		if (movie != null) return true;
		return false;
	}

	public void update(Board.Graphics g) throws IOException {
		if (movie != null && tempo.tick()) {
			byte[] buf = image.getBuffer();
			int width = image.getWidth();

			if (tmp != null) {
				// Puts the covered pixels back so the buffer holds only movie content before the
				// next frame is applied.
				int k = 184 * width;
				for (int i = 0; i < tmp.length; i++) {
					System.arraycopy(tmp[i], 0, buf, k, tmp[i].length);
					k += width;
				}
				tmp = null;
			}

			// stop playing when the movie ends or a key is pressed.
			if (movie.play() || !loading && powermanja.isKeyPressed()) {
				movie = null;
				audio.close();
			}

			// draw loading.
			if (loading) {
				int k = 184 * width;
				// Sized to the current progress, which the loading task may have raised since the
				// last tick.
				tmp = new byte[12][progress];
				for (int i = 0; i < tmp.length; i++) {
					System.arraycopy(buf, k, tmp[i], 0, tmp[i].length);
					for (int j = 0; j < progress; j++) {
						// The colour index rises by one every 20 pixels: pixels 0 to 19 use 1, 20
						// to 39 use 2, and pixel 335 uses 17.
						buf[k + j] = (byte) (j / 20 + 1);
					}
					k += width;
				}
			}

			g.draw(image, 0, 0);
		}
	}
}
