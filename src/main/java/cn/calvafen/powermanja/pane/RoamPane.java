package cn.calvafen.powermanja.pane;

import cn.calvafen.powermanja.Board;
import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.Stage;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.font.BigFont;
import cn.calvafen.powermanja.pane.roam.panel.Menu;
import cn.calvafen.powermanja.pane.roam.sprite.Star;
import cn.calvafen.powermanja.util.List;

/**
 * The playing field: stars, the stages and their hostiles, the vessel, the other objects and the
 * banners, or the menu between games. Only VIEW_BOUNDS of its buffer is shown.
 */
public class RoamPane extends Pane {

	private Star[] stars = new Star[48];

	/** The scroll speed of the stars. */
	private float speed = 1;

	/** True when moveFaster or moveSlower was called since the last frame. */
	private boolean moved;

	private Stage stage;

	private Vessel vessel;

	/** Explosions, bonuses and clasts. */
	private List objects = new List();

	private Menu menu;

	/** True while the game is paused. */
	private boolean blocked;

	private int level;

	/** Frames left to show the LEVEL banner. */
	private int levelVar;

	public RoamPane(Powermanja powermanja, Board.Image image) {
		super(powermanja, image);
		for (int i = 0; i < stars.length; i++) {
			stars[i] = new Star(this, i % 3, VIEW_BOUNDS.x + Powermanja.RAND.nextInt(VIEW_BOUNDS.width),
					VIEW_BOUNDS.y + Powermanja.RAND.nextInt(VIEW_BOUNDS.height));
		}
	}

	public void update(Board.Graphics g) {
		if (!moved) {
			speed = speed < 1 ? Math.min(1, speed + 0.05f) : Math.max(1, speed - 0.1f);
		}
		moved = false;
		for (int i = 0; i < stars.length; i++) {
			stars[i].run(blocked ? 0 : speed);
		}
		if (stage != null) {
			stage = stage.run(blocked);
		}
		if (vessel != null && !powermanja.isOver() && vessel.run(blocked)) {
			powermanja.gameOver();
		}
		for (Object o = objects.reset(); o != null; o = objects.next1()) {
			if (((Sprite) o).run(blocked)) objects.remove();
		}
		if (vessel == null) {
			menu.run();
		} else if (blocked) {
			BigFont.draw(this, "PAUSE", VIEW_BOUNDS.y + 92);
		} else if (powermanja.isOver()) {
			BigFont.draw(this, "GAME OVER", VIEW_BOUNDS.y + 92);
		} else if (levelVar > 0) {
			levelVar--;
			BigFont.draw(this, "LEVEL " + (level + 1), VIEW_BOUNDS.y + 92);
		}
		g.draw(image, -VIEW_BOUNDS.x, -VIEW_BOUNDS.y);
	}

	/**
	 * Starts a game with this vessel and first stage.
	 */
	public void play(Vessel vessel, Stage stage) {
		this.vessel = vessel;
		this.stage = stage;
		objects.clear();
		blocked = false;
	}

	/**
	 * Ends the game, if any, and shows the menu, which is offered the score of the game.
	 */
	public void showMenu() {
		if (menu == null) menu = new Menu(this);
		if (vessel != null) menu.offer(vessel.getScore());
		play(null, null);
	}

	public void togglePause() {
		blocked = !blocked;
	}

	public void addObject(Sprite object) {
		objects.add(object);
	}

	/**
	 * The hostiles of the current stage, or null.
	 */
	public List getHostiles() {
		return stage == null ? null : stage.getHostiles();
	}

	public void addSpeciaux() {
		if (stage != null) stage.addSpeciaux();
	}

	/**
	 * The stars rush while the vessel enters, up to a speed of 8.
	 */
	public void moveFaster() {
		moved = true;
		speed = Math.min(8, speed + 0.1f);
	}

	/**
	 * The stars slow down while the vessel leaves, and stop.
	 * 
	 * @return the new speed, 0 once stopped
	 */
	public float moveSlower() {
		moved = true;
		speed = Math.max(0, speed - 0.01f);
		return speed;
	}

	public void enterLevel(int level) {
		this.level = level;
		levelVar = 100;
	}
}
