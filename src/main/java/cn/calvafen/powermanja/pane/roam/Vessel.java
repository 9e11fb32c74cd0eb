/*
 * Models a keyboard-steered ship. It loads its 5x5 pose icons once, keeps an eleven-slot table of
 * upgrade levels with per-slot caps, and handles movement, firing and damage exchange. run is the
 * per-frame step: it moves and blinks the ship, fires its gun tables and advances its cannons,
 * satellites, shocks, chain and own bullets. confront settles one hostile at a time and returns
 * the damage dealt to it. The states array is shared by the frame logic, the upgrade paths
 * promoteState and demote, and the gun tables, which assembleGuns rebuilds whenever the type slot
 * changes, while each change is mirrored to the Powermanja panel.
 */
package cn.calvafen.powermanja.pane.roam;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.hostile.LargeHostile;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.pane.roam.vessel.Cannon;
import cn.calvafen.powermanja.pane.roam.vessel.Chain;
import cn.calvafen.powermanja.pane.roam.vessel.Gun;
import cn.calvafen.powermanja.pane.roam.vessel.Satellite;
import cn.calvafen.powermanja.pane.roam.vessel.Shock;
import cn.calvafen.powermanja.pane.roam.vessel.gun.CurveGun;
import cn.calvafen.powermanja.pane.roam.vessel.gun.StraightGun;
import cn.calvafen.powermanja.pane.roam.vessel.gun.TrackGun;
import cn.calvafen.powermanja.util.Audio;
import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.List;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.Rectangle;
import cn.calvafen.powermanja.util.ResourceReader;

public class Vessel extends Sprite {

	public static final String RESOURCE = "image/vessels.icn";
	/**
	 * Twenty-five icons are read in row order from RESOURCE. The row is the ship type
	 * (states[TYPE], 0 to 4) and the column is the pose index LEFT_BOOST to RIGHT_BOOST, so the
	 * resource must hold at least 25 icons in that order.
	 */
	private static final Icon[][] ICONS = new Icon[5][5];
	static {
		// One reader is passed to every Icon constructor, so each Icon reads on from where the
		// previous one stopped; the reader is closed once the table is full.
		ResourceReader in = new ResourceReader(RESOURCE);
		for (int i = 0; i < ICONS.length; i++) {
			for (int j = 0; j < ICONS[i].length; j++) {
				ICONS[i][j] = new Icon(in);
			}
		}
		in.close();
	}

	/**
	 * Column indices into an ICONS row; run picks one each frame from the sign and size of vx.
	 */
	public static final int LEFT_BOOST = 0;
	public static final int LEFT_MOVE = 1;
	public static final int MIDMOST = 2;
	public static final int RIGHT_MOVE = 3;
	public static final int RIGHT_BOOST = 4;

	/**
	 * Slot indices into states and stateBounds, which also serve as the panel option numbers.
	 * Slots FRONT_GUN to HIND_GUN_S hold gun levels 0 to 5: level n selects row n - 1 of that
	 * side's gun table, and 0 turns the gun off.
	 */
	public static final int BOOSTER = 0;
	public static final int CONDITION = 1;
	public static final int FRONT_GUN = 2;
	public static final int FRONT_GUN_S = 3;
	public static final int LEFT_GUN = 4;
	public static final int LEFT_GUN_S = 5;
	public static final int RIGHT_GUN = 6;
	public static final int RIGHT_GUN_S = 7;
	public static final int HIND_GUN = 8;
	public static final int HIND_GUN_S = 9;
	public static final int TYPE = 10;

	/**
	 * Helpers owned by the ship and advanced from run; confront asks the shocks, cannons and
	 * satellites for their damage against each hostile.
	 */
	private List shocks = new List();
	private List cannons = new List();
	private List satellites = new List();
	/**
	 * Set only when another satellite is requested while five already exist; resetSatellites drops
	 * it, so losing a satellite or changing type removes the chain.
	 */
	private Chain chain;
	/**
	 * The ship's own shots. confront removes a shot on its first hit, and run removes it when the
	 * shot's own run reports it finished.
	 */
	private List bullets = new List();
	/**
	 * Per-slot caps. The CONDITION cap is not fixed: promoteState raises it by 20 per type step
	 * and demote lowers it, so it is 20 at type 0 and 100 at type 4. The TYPE cap of 4 matches the
	 * five ICONS rows and the five assembleGuns cases.
	 */
	private int[] stateBounds = { 5, 20, 5, 5, 5, 5, 5, 5, 5, 5, 4 };
	private int[] states;
	/**
	 * Selected upgrade slot plus one, so 0 means nothing is selected; key 32 promotes slot bonus -
	 * 1.
	 */
	private int bonus;
	private int score;
	/**
	 * Left shift applied to scored points, kept between 0 and 2 by addScoreX.
	 */
	private int scoreX;
	/**
	 * Frames left before the main guns may fire again; it only counts down while key 16 is held.
	 * gunSVar counts the frames to the pending secondary volley, and 0 means none is pending.
	 */
	private int gunVar;
	private int gunSVar;
	/**
	 * Frames left of the entry glide started by apparition.
	 */
	private int apparitionVar;
	/**
	 * Set by disparition to glide the ship away; only apparition clears it again.
	 */
	private boolean disparition;
	/**
	 * invinciblePeak is both the number of blink cycles left and the base length of each
	 * visibility phase, and invincibleVar counts the current phase down. Damage is ignored while
	 * invinciblePeak is above 0.
	 */
	private int invinciblePeak;
	private int invincibleVar;
	/**
	 * Accumulator for the slow self-repair in run.
	 */
	private int restorationVar;
	/**
	 * Set on every type change; it blocks damage until the blinking that follows has ended.
	 */
	private boolean evolution;
	/**
	 * Velocity added to x and y on each unblocked frame, capped at states[BOOSTER] on both axes
	 * during normal flight.
	 */
	private float vx;
	private float vy;
	/**
	 * Indexed as guns[g][level - 1][k]. g runs 0 to 7 in slot order FRONT_GUN to HIND_GUN_S, so
	 * slot s maps to g = s - 2, and rows hold different gun counts per level.
	 */
	private Gun[][][] guns;

	/**
	 * Direction codes handed to the gun constructors in assembleGuns.
	 */
	public static final int FRONT = 0;
	public static final int LEFT = 9;
	public static final int RIGHT = 6;
	public static final int HIND = 3;

	public Vessel(RoamPane roamPane) {
		super(roamPane, ICONS[0], MIDMOST);
		// Start values: booster 2, full condition 20, front gun level 1, every other gun off, type
		// 0.
		states = new int[] { 2, 20, 1, 0, 0, 0, 0, 0, 0, 0, 0 };
		// Bonus 4 pre-selects slot 3, FRONT_GUN_S.
		bonus = 4;
		// powermanja must be set before updateAll, which reports every slot to it; updateAll also
		// builds guns, which run needs before the first shot.
		powermanja = roamPane.getPowermanja();
		updateAll();
		apparition();
	}

	private void updateAll() {
		assembleGuns();
		for (int i = 0; i < states.length; i++)
			powermanja.updateOption(i, states[i] < stateBounds[i]);
		// bonus 0 gives -1 here, the same value run passes to clear the selection.
		powermanja.activeOption(bonus - 1);
		powermanja.activeScoreX(scoreX - 1);
		powermanja.updateScore(score);
		powermanja.updateRightBar(states[CONDITION], stateBounds[CONDITION]);
	}

	public void apparition() {
		// The ship is centered horizontally in the roam area and starts 32 above the view's top
		// edge. A vy of 2.2 carries it toward increasing y into the view while apparitionVar runs
		// out its 90 frames.
		x = (Pane.ROAM_BOUNDS.width - getSize().width) / 2;
		y = Pane.VIEW_BOUNDS.y - 32;
		vx = 0;
		vy = 2.2f;
		apparitionVar = 90;
		disparition = false;
	}

	public void disparition() {
		disparition = true;
	}

	public void addExplosion(Explosion explosion) {
		pane.addObject(explosion);
	}

	public void addScore(int s) {
		// Points are multiplied by 1, 2 or 4 as scoreX is 0, 1 or 2: 100 points at scoreX 2 add
		// 400.
		score += s << scoreX;
		powermanja.updateScore(score);
	}

	public int getScore() {
		return score;
	}

	public void addBonus(int b) {
		// Past the last slot (bonus above 11, the length of states) the selection wraps to none
		// and a cannon is granted instead. For example, bonus 10 plus 2 gives 12, which resets it
		// to 0.
		bonus += b;
		if (bonus > states.length) {
			bonus = 0;
			addCannon();
		}
		powermanja.activeOption(bonus - 1);
	}

	public void addScoreX() {
		if (scoreX < 2) {
			scoreX++;
			powermanja.activeScoreX(scoreX - 1);
		}
	}

	private void addCannon() {
		// At most two cannons exist: the first is built from the ship and the second from the
		// first. With two already present the call adds nothing, although addBonus has still reset
		// the selection.
		int size = cannons.size();
		if (size == 0)
			cannons.add(new Cannon(this, states[TYPE]));
		else if (size == 1)
			cannons.add(new Cannon((Cannon)cannons.get(0),
					states[TYPE]));
	}

	public void addSatellite() {
		// Up to five satellites are kept, and each addition re-spaces all of them. A further
		// request creates a new Chain instead, replacing any existing one.
		if (satellites.size() < 5) {
			satellites.add(new Satellite(this, states[TYPE]));
			resetSatellites();
		} else
			chain = new Chain(this, pane);
	}

	private void resetSatellites() {
		// Each satellite receives its index and the current count. Clearing chain afterwards means
		// the chain only lives while the set of five is untouched.
		int size = satellites.size();
		if (size > 0) {
			for (int i = 0; i < size; i++)
				((Satellite)satellites.get(i))
						.setPhase(i, size);
		}
		chain = null;
	}

	public void addShock() {
		Audio.SHOCK.play();
		// The shock starts at the ship's current position, truncated to int.
		shocks.add(new Shock(pane, (int)x, (int)y));
	}

	public void addBullet(Bullet bullet) {
		bullets.add(bullet);
	}

	public Hostile getTarget() {
		// Returns the first hostile in list order that is alive and overlaps the visible area. It
		// returns null when none qualifies or the pane returns no list.
		List hostiles = pane.getHostiles();
		if (hostiles != null) {
			for (Object o = hostiles.reset(); o != null; o = hostiles.next1()) {
				Hostile hostile = (Hostile)o;
				if (!hostile.isDead()
						&& Pane.VIEW_BOUNDS.intersects(hostile.getBounds()))
					return hostile;
			}
		}
		return null;
	}

	private boolean heal(int cond) {
		// Returns false when condition is already full, so the caller can treat the pick as
		// unused. Otherwise it adds cond clamped to the cap: 15 of 20 plus 20 gives 20.
		if (states[CONDITION] == stateBounds[CONDITION])
			return false;
		states[CONDITION] = Math.min(states[CONDITION] + cond,
				stateBounds[CONDITION]);
		powermanja
				.updateRightBar(states[CONDITION], stateBounds[CONDITION]);
		powermanja.updateOption(CONDITION,
				states[CONDITION] < stateBounds[CONDITION]);
		return true;
	}

	/**
	 * Raises slot s by one if it is below its cap and returns whether anything changed, while
	 * CONDITION heals 20 points instead. s must be a slot index from 0 to 10.
	 */
	public boolean promoteState(int s) {
		if (s == CONDITION)
			return heal(20);
		if (states[s] == stateBounds[s])
			return false;
		states[s]++;
		powermanja.updateOption(s, states[s] < stateBounds[s]);
		// A type step is a trade: new icons, new gun tables and a condition cap 20 points higher,
		// at the cost of one booster level (not taken below 1) and one level on every gun slot.
		if (s == TYPE) {
			evolution = true;
			Audio.TYPE1.play();
			icons = ICONS[states[TYPE]];
			if (states[BOOSTER] > 1)
				states[BOOSTER]--;
			int gunLevels = 0;
			for (int i = FRONT_GUN; i <= HIND_GUN_S; i++) {
				if (states[i] > 0)
					states[i]--;
				gunLevels += states[i];
			}
			// If every gun slot dropped to 0, the front gun is restored to level 1, so at least
			// one gun slot stays above 0 after evolving.
			if (gunLevels == 0)
				states[FRONT_GUN] = 1;
			stateBounds[CONDITION] += 20;
			states[CONDITION] = stateBounds[CONDITION];
			// The selection, multiplier, cannons and satellites are all reset, and resetSatellites
			// on the now empty list also clears chain.
			bonus = 0;
			scoreX = 0;
			cannons.clear();
			satellites.clear();
			resetSatellites();
			// Fifteen blink cycles follow, and with evolution set the ship takes no damage until
			// they finish.
			invinciblePeak = 15;
			// Rebuilds guns for the new type and resends every slot to the panel.
			updateAll();
			return true;
		}
		return true;
	}

	/**
	 * Drops one type and refills condition to the lowered cap, leaving gun and booster levels as
	 * they are. run calls it when condition falls to zero, and a false return at type 0 is treated
	 * there as destruction.
	 */
	public boolean demote() {
		if (states[TYPE] > 0) {
			states[TYPE]--;
			evolution = true;
			icons = ICONS[states[TYPE]];
			stateBounds[CONDITION] -= 20;
			states[CONDITION] = stateBounds[CONDITION];
			bonus = 0;
			scoreX = 0;
			cannons.clear();
			satellites.clear();
			resetSatellites();
			invinciblePeak = 15;
			updateAll();
			return true;
		}
		return false;
	}

	public int getType() {
		return states[TYPE];
	}

	public int confront(Hostile hostile, float dx, float dy) {
		// A ship at or below zero condition neither deals nor takes damage here; run resolves that
		// state on its next step.
		if (states[CONDITION] <= 0)
			return 0;
		int damage = 0;
		if (!hostile.isDead()) {
			Point ct = hostile.getCenter();
			// Each shock that covers the living hostile's center adds 10000, regardless of type or
			// upgrades.
			for (Object o = shocks.reset(); o != null; o = shocks.next1()) {
				if (((Shock)o).shocked(ct))
					damage += 10000;
			}
		}
		for (Object o = cannons.reset(); o != null; o = cannons.next1())
			damage += ((Cannon)o).confront(hostile);
		for (Object o = satellites.reset(); o != null; o = satellites.next1())
			damage += ((Satellite)o).confront(hostile);
		// suffer sums what the ship takes in this call. Each hostile bullet that hits adds its
		// collision value, spawns an explosion at the bullet and is removed from the hostile's
		// list through that list's iterator.
		int suffer = 0;
		List bulletsH = hostile.getBullets();
		for (Object o = bulletsH.reset(); o != null; o = bulletsH.next1()) {
			Bullet bullet = (Bullet)o;
			if (bullet.collides(this)) {
				suffer += bullet.getCollision();
				Point pt = bullet.getLocation();
				addExplosion(new Explosion(bullet,
						0, pt.x, pt.y, 8, 0.35f,
						0));
				bulletsH.remove();
			}
		}
		// hostile.collides(this) counts for every hostile, and for a LargeHostile the test from
		// the ship's side also counts. Contact deals twice the ship's condition cap (40 at type 0)
		// and shoves the ship by dx, dy.
		if (!hostile.isDead() && (hostile instanceof LargeHostile && this
				.collides(hostile) || hostile.collides(this))) {
			damage += stateBounds[CONDITION] * 2;
			x += dx;
			y += dy;
			suffer += hostile.getCollision();
		}
		// Damage lands only outside invulnerability and type changes. The ship is masked white,
		// condition may drop below zero, and the condition option is shown as available again.
		if (suffer > 0 && invinciblePeak == 0 && !evolution) {
			mask(WHITE);
			states[CONDITION] -= suffer;
			powermanja.updateRightBar(
					states[CONDITION], stateBounds[CONDITION]);
			powermanja.updateOption(CONDITION, true);
		}
		// Own shots are checked only against a living hostile, and a shot that hits is removed so
		// it cannot count against another hostile.
		if (!hostile.isDead()) {
			for (Object o = bullets.reset(); o != null; o = bullets.next1()) {
				Bullet bullet = (Bullet)o;
				if (bullet.collides(hostile)) {
					bullets.remove();
					damage += bullet.getCollision();
				}
			}
		}
		return damage;
	}

	/**
	 * Per-frame step that returns true once the ship is destroyed and false otherwise. With
	 * blocked set, position, timers and input are frozen, but the ship is still drawn and its
	 * helpers still get run(blocked).
	 */
	public boolean run(boolean blocked) {
		if (!blocked) {
			// During the 90-frame entry the pane is sped up and invincibleVar is reset to 5 every
			// frame, so blinking cannot start until the entry ends; five blink cycles follow it.
			if (apparitionVar > 0) {
				apparitionVar--;
				pane.moveFaster();
				invinciblePeak = 5;
				invincibleVar = invinciblePeak;
			}
			if (invinciblePeak > 0) {
				// The test reads the value before decrementing, so a phase lasts invinciblePeak +
				// 2 frames: with a peak of 5 the checks see 5, 4, 3, 2, 1 and 0, then flip on -1.
				// The peak drops by one each time the ship reappears, so phases shorten until the
				// peak reaches 0, which ends both blinking and evolution.
				if (invincibleVar-- < 0) {
					if (visible) {
						visible = false;
						invincibleVar = invinciblePeak;
					} else {
						visible = true;
						if (!blocked)
							invinciblePeak--;
						if (invinciblePeak <= 0) {
							visible = true;
							evolution = false;
						} else
							invincibleVar = invinciblePeak;
					}
				}
				// While hidden, each frame adds one explosion at a random offset around x, y, from
				// -16 to width - 1 horizontally and from -16 to height - 1 vertically.
				if (!visible) {
					Dimension size = getSize();
					pane.addObject(new Explosion(this,
							3, x + Powermanja.RAND.nextInt(size.width + 16)
									- 16, y
									+ Powermanja.RAND.nextInt(size.height + 16) - 16, 8,
							0.7f, 0));
				}
			}
			// On exit the pane slows down. Once moveSlower reports 0 the ship stops; until then vy
			// falls by 0.15 per frame, carrying the ship toward decreasing y.
			if (disparition) {
				if (pane.moveSlower() == 0)
					vy = 0;
				else
					vy += -0.15f;
			}
			// Horizontal speed below 0.5 snaps to zero, because friction only acts at 0.5 or more
			// and would otherwise leave a slow drift.
			if (Math.abs(vx) < 0.5f) {
				vx = 0;
				iconIdx = MIDMOST;
			}
			// Running out of condition costs one type, and only at type 0 is the ship destroyed.
			// Then it explodes, the panel selection and all options are cleared, and run reports
			// true.
			if (states[CONDITION] <= 0) {
				if (!demote()) {
					takeExplode();
					powermanja.activeOption(-1);
					for (int i = 0; i < states.length; i++)
						powermanja.updateOption(i, false);
					return true;
				} else
					Audio.TYPE0.play();
			}
			// The repair rate depends on type, with a step of 4 - type + 1. At type 0, five per
			// frame reaches 150 in 30 frames; at type 4, one per frame takes 150 frames. Each time
			// the threshold is reached, one point is healed.
			if ((restorationVar += stateBounds[TYPE] - states[TYPE] + 1) >= 150) {
				restorationVar = 0;
				heal(1);
			}
			// Scripted glide: strong horizontal damping, vertical speed almost kept, no input and
			// no clamping to the view.
			if (apparitionVar > 0 || disparition) {
				if (vx >= 0.5f)
					vx -= 0.4f;
				if (vx <= -0.5f)
					vx += 0.4f;
				if (vy >= 0.5f)
					vy -= 0.01f;
				if (vy <= -0.5f)
					vy += 0.01f;
			} else {
				// Normal flight applies friction of 0.2 to speeds of 0.5 or more, and each held
				// direction key then adds 0.5. That is a net gain of 0.3 per frame until the
				// booster cap is reached.
				if (vx >= 0.5f)
					vx -= 0.2f;
				if (vx <= -0.5f)
					vx += 0.2f;
				if (vy >= 0.5f)
					vy -= 0.2f;
				if (vy <= -0.5f)
					vy += 0.2f;
				// Direction keys are ignored once the game reports it is over.
				if (!powermanja.isOver()) {
					if (powermanja.isKeyPressed(4))
						vx -= 0.5f;
					if (powermanja.isKeyPressed(8))
						vx += 0.5f;
					if (powermanja.isKeyPressed(1))
						vy -= 0.5f;
					if (powermanja.isKeyPressed(2))
						vy += 0.5f;
				}
				// Speed is capped at states[BOOSTER] on both axes. Reaching the cap horizontally
				// shows a boost pose, and any lower nonzero speed shows a move pose.
				if (vx >= states[BOOSTER]) {
					vx = states[BOOSTER];
					iconIdx = RIGHT_BOOST;
				} else if (vx > 0)
					iconIdx = RIGHT_MOVE;
				else if (vx <= -states[BOOSTER]) {
					vx = -states[BOOSTER];
					iconIdx = LEFT_BOOST;
				} else if (vx < 0)
					iconIdx = LEFT_MOVE;
				if (vy >= states[BOOSTER])
					vy = states[BOOSTER];
				if (vy <= -states[BOOSTER])
					vy = -states[BOOSTER];
				// While key code 3 is not held and vy is at most 0.2, vy creeps up by 0.025 per
				// frame, a slow drift toward increasing y.
				if (!powermanja.isKeyPressed(3)
						&& vy <= 0.2f)
					vy += 0.025f;
				// Keeps the ship inside the view and stops motion on whichever axis hit an edge.
				Dimension size = getSize();
				if (x < Pane.VIEW_BOUNDS.x) {
					x = Pane.VIEW_BOUNDS.x;
					vx = 0;
				} else if (x + size.width > Pane.VIEW_BOUNDS.x
						+ Pane.VIEW_BOUNDS.width) {
					x = Pane.VIEW_BOUNDS.x + Pane.VIEW_BOUNDS.width
							- size.width;
					vx = 0;
				}
				if (y < Pane.VIEW_BOUNDS.y) {
					y = Pane.VIEW_BOUNDS.y;
					vy = 0;
				} else if (y + size.height > Pane.VIEW_BOUNDS.y
						+ Pane.VIEW_BOUNDS.height) {
					y = Pane.VIEW_BOUNDS.y + Pane.VIEW_BOUNDS.height
							- size.height;
					vy = 0;
				}
				// Key 32, read through clearKeyPressed, spends the selection on slot bonus - 1. On
				// success the selection is cleared; if the slot is already capped, the selection
				// stays and a different sound plays.
				if (bonus > 0 && powermanja.clearKeyPressed(32)) {
					int s = bonus - 1;
					if (promoteState(s)) {
						bonus = 0;
						powermanja.activeOption(-1);
						Audio.SELECT1.play();
					} else
						Audio.SELECT0.play();
				}
				if (powermanja.isKeyPressed(16)) {
					// The test reads gunVar before decrementing, so the first frame with the key
					// held fires when gunVar is 0. The reload is 50 - (type * 5 + 5), which is 45
					// frames at type 0 and 25 at type 4, and the secondary volley is scheduled
					// half that long later, 22 frames at type 0.
					if (gunVar-- <= 0) {
						gunVar = 50 - (states[TYPE] * 5 + 5);
						gunSVar = gunVar / 2;
						boolean fired = false;
						// main guns sit at the even indices, their secondary guns at the odd ones
						for (int i = 0; i < 8; i += 2) {
							// states[i + 2] is the level of the matching gun slot; level 0 gives
							// -1 and skips that side.
							int idx = states[i + 2] - 1;
							if (idx >= 0) {
								for (int j = 0; j < guns[i][idx].length; j++) {
									addBullet(guns[i][idx][j]
											.getBullet());
									fired = true;
								}
							}
						}
						// One sound plays per volley, and only if some gun fired.
						if (fired)
							Audio.GUN.play();
					}
				}
				// secondary guns fire half a reload period after the main guns
				if (gunSVar > 0 && --gunSVar <= 0) {
					boolean fired = false;
					for (int i = 1; i < 8; i += 2) {
						int idx = states[i + 2] - 1;
						if (idx >= 0) {
							for (int j = 0; j < guns[i][idx].length; j++) {
								addBullet(guns[i][idx][j]
										.getBullet());
								fired = true;
							}
						}
					}
					if (fired)
						Audio.GUNS.play();
				}
			}
			// Velocity applies during the glides too; the only limit then is this floor 100 above
			// the view's top edge.
			x += vx;
			y += vy;
			if (y < Pane.VIEW_BOUNDS.y - 100)
				y = Pane.VIEW_BOUNDS.y - 100;
		}
		// The ship is drawn on every call, blocked or not.
		drawIcon();
		for (Object o = cannons.reset(); o != null; o = cannons.next1()) {
			if (((Cannon)o).run(blocked))
				cannons.remove();
		}
		// Losing a satellite re-spaces the rest and drops the chain.
		for (Object o = satellites.reset(); o != null; o = satellites.next1()) {
			if (((Satellite)o).run(blocked)) {
				satellites.remove();
				resetSatellites();
			}
		}
		for (Object o = shocks.reset(); o != null; o = shocks.next1()) {
			if (((Shock)o).run(blocked))
				shocks.remove();
		}
		for (Object o = bullets.reset(); o != null; o = bullets.next1()) {
			if (((Bullet)o).run(blocked))
				bullets.remove();
		}
		// The chain only runs while the fire key 16 is held.
		if (chain != null && powermanja.isKeyPressed(16))
			chain.run(blocked);
		return false;
	}

	/**
	 * Spreads staggered explosions over the ship's bounds. type is a bitmask with 2 set when wider
	 * than 32 and 4 set when taller than 32, so cases 0, 2, 4 and 6 cover every size.
	 */
	protected void takeExplode() {
		Rectangle bounds = getBounds();
		int type = 0;
		if (bounds.width > 32)
			type |= 2;
		if (bounds.height > 32)
			type |= 4;
		// These locals shadow the fields and hold the integer corner of the bounds.
		int x = bounds.x;
		int y = bounds.y;
		// Each range is the bounds size minus 32, 16 or 8, used for kind 2, 1 and 0 explosions. It
		// is 1 when the ship is not larger, because Random.nextInt needs a positive bound and
		// nextInt(1) gives 0. For example, width 48 gives w32 = 16, so a kind 2 explosion lands 0
		// to 15 right of x.
		int h32 = (bounds.height > 32) ? bounds.height - 32 : 1;
		int h16 = (bounds.height > 16) ? bounds.height - 16 : 1;
		int h8 = (bounds.height > 8) ? bounds.height - 8 : 1;
		int w32 = (bounds.width > 32) ? bounds.width - 32 : 1;
		int w16 = (bounds.width > 16) ? bounds.width - 16 : 1;
		int w8 = (bounds.width > 8) ? bounds.width - 8 : 1;
		switch (type) {
		// With both sides 32 or less, one kind 2 explosion goes at the corner, then two of kind 1
		// and two of kind 0 go at random points, with the last argument stepping 0, 10, 20, 30,
		// 40.
		case 0:
			pane.addObject(new Explosion(
					this, 2, x, y, 8, 0.3f, 0));
			pane.addObject(new Explosion(this,
					1, x + Powermanja.RAND.nextInt(w16), y
							+ Powermanja.RAND.nextInt(h16), 8, 0.3f, 10));
			pane.addObject(new Explosion(this,
					1, x + Powermanja.RAND.nextInt(w16), y
							+ Powermanja.RAND.nextInt(h16), 8, 0.3f, 20));
			pane.addObject(new Explosion(this,
					0, x + Powermanja.RAND.nextInt(w8), y
							+ Powermanja.RAND.nextInt(h8), 8, 0.3f, 30));
			pane.addObject(new Explosion(this,
					0, x + Powermanja.RAND.nextInt(w8), y
							+ Powermanja.RAND.nextInt(h8), 8, 0.3f, 40));
			break;
		// Wide only: the two kind 2 explosions are spread along x at the top edge, then four
		// smaller ones follow, with the last argument stepping by 10 from 0 to 50.
		case 2:
			pane.addObject(new Explosion(this,
					2, x + Powermanja.RAND.nextInt(w32), y, 8, 0.3f, 0));
			pane.addObject(new Explosion(this,
					2, x + Powermanja.RAND.nextInt(w32), y, 8, 0.3f, 10));
			pane.addObject(new Explosion(this,
					1, x + Powermanja.RAND.nextInt(w16), y
							+ Powermanja.RAND.nextInt(h16), 8, 0.3f, 20));
			pane.addObject(new Explosion(this,
					1, x + Powermanja.RAND.nextInt(w16), y
							+ Powermanja.RAND.nextInt(h16), 8, 0.3f, 30));
			pane.addObject(new Explosion(this,
					0, x + Powermanja.RAND.nextInt(w8), y
							+ Powermanja.RAND.nextInt(h8), 8, 0.3f, 40));
			pane.addObject(new Explosion(this,
					0, x + Powermanja.RAND.nextInt(w8), y
							+ Powermanja.RAND.nextInt(h8), 8, 0.3f, 50));
			break;
		// Tall only: the kind 2 pair is spread along y at the left edge.
		case 4:
			pane.addObject(new Explosion(this,
					2, x, y + Powermanja.RAND.nextInt(h32), 8, 0.3f, 0));
			pane.addObject(new Explosion(this,
					2, x, y + Powermanja.RAND.nextInt(h32), 8, 0.3f, 10));
			pane.addObject(new Explosion(this,
					1, x + Powermanja.RAND.nextInt(w16), y
							+ Powermanja.RAND.nextInt(h16), 8, 0.3f, 20));
			pane.addObject(new Explosion(this,
					1, x + Powermanja.RAND.nextInt(w16), y
							+ Powermanja.RAND.nextInt(h16), 8, 0.3f, 30));
			pane.addObject(new Explosion(this,
					0, x + Powermanja.RAND.nextInt(w8), y
							+ Powermanja.RAND.nextInt(h8), 8, 0.3f, 40));
			pane.addObject(new Explosion(this,
					0, x + Powermanja.RAND.nextInt(w8), y
							+ Powermanja.RAND.nextInt(h8), 8, 0.3f, 50));
			break;
		// Both sides large: the kind 2 pair is spread over both axes.
		case 6:
			pane.addObject(new Explosion(this,
					2, x + Powermanja.RAND.nextInt(w32), y
							+ Powermanja.RAND.nextInt(h32), 8, 0.3f, 0));
			pane.addObject(new Explosion(this,
					2, x + Powermanja.RAND.nextInt(w32), y
							+ Powermanja.RAND.nextInt(h32), 8, 0.3f, 10));
			pane.addObject(new Explosion(this,
					1, x + Powermanja.RAND.nextInt(w16), y
							+ Powermanja.RAND.nextInt(h16), 8, 0.3f, 20));
			pane.addObject(new Explosion(this,
					1, x + Powermanja.RAND.nextInt(w16), y
							+ Powermanja.RAND.nextInt(h16), 8, 0.3f, 30));
			pane.addObject(new Explosion(this,
					0, x + Powermanja.RAND.nextInt(w8), y
							+ Powermanja.RAND.nextInt(h8), 8, 0.3f, 40));
			pane.addObject(new Explosion(this,
					0, x + Powermanja.RAND.nextInt(w8), y
							+ Powermanja.RAND.nextInt(h8), 8, 0.3f, 50));
			break;
		}
	}

	/**
	 * Rebuilds guns from states[TYPE], with each Gun given this ship as its owner; run later asks
	 * them for bullets. Every side holds five rows, so any gun level from 1 to 5 selects a valid
	 * row.
	 */
	private void assembleGuns() {
		guns = null;
		// Type stays within 0 to 4 through the TYPE cap and demote's check, so one case always
		// matches.
		switch (states[TYPE]) {
		case 0:
			// Type 0 uses only StraightGun. The front and hind main rows grow from one to five
			// guns, and each secondary side keeps a single gun whose third argument rises 2, 4, 6,
			// 8, 10.
			guns = new Gun[][][] {
					{
							{ new StraightGun(this, 17, 3, 1, FRONT, 0, 8) },
							{ new StraightGun(this, 18, 3, 1, FRONT, 1, 8),
									new StraightGun(this, 18, 3, 1, FRONT, -1, 8) },
							{ new StraightGun(this, 19, 3, 1, FRONT, 1, 8),
									new StraightGun(this, 19, 3, 1, FRONT, 0, 8),
									new StraightGun(this, 19, 3, 1, FRONT, -1, 8) },
							{ new StraightGun(this, 19, 3, 1, FRONT, 2, 8),
									new StraightGun(this, 19, 3, 1, FRONT, 1, 8),
									new StraightGun(this, 19, 3, 1, FRONT, -1, 8),
									new StraightGun(this, 19, 3, 1, FRONT, -2, 8) },
							{ new StraightGun(this, 19, 3, 1, FRONT, 2, 8),
									new StraightGun(this, 19, 3, 1, FRONT, 1, 8),
									new StraightGun(this, 19, 3, 1, FRONT, 0, 8),
									new StraightGun(this, 19, 3, 1, FRONT, -1, 8),
									new StraightGun(this, 19, 3, 1, FRONT, -2, 8) } },
					{
							{ new StraightGun(this, 5, 0, 2, FRONT, 0, 8) },
							{ new StraightGun(this, 6, 0, 4, FRONT, 0, 8) },
							{ new StraightGun(this, 7, 0, 6, FRONT, 0, 8) },
							{ new StraightGun(this, 8, 0, 8, FRONT, 0, 8) },
							{ new StraightGun(this, 9, 0, 10, FRONT, 0, 8) } },
					{
							{ new StraightGun(this, 20, 4, 1, LEFT, 0, 8) },
							{ new StraightGun(this, 21, 4, 1, LEFT, 1, 8),
									new StraightGun(this, 21, 4, 1, LEFT, -1, 8) },
							{ new StraightGun(this, 21, 4, 1, LEFT, 1, 8),
									new StraightGun(this, 22, 4, 1, LEFT, 0, 8),
									new StraightGun(this, 21, 4, 1, LEFT, -1, 8) },
							{ new StraightGun(this, 21, 4, 1, LEFT, 2, 8),
									new StraightGun(this, 21, 4, 1, LEFT, -2, 8) },
							{ new StraightGun(this, 21, 4, 1, LEFT, 2, 8),
									new StraightGun(this, 22, 4, 1, LEFT, 0, 8),
									new StraightGun(this, 21, 4, 1, LEFT, -2, 8) } },
					{
							{ new StraightGun(this, 10, 0, 2, LEFT, 0, 8) },
							{ new StraightGun(this, 11, 0, 4, LEFT, 0, 8) },
							{ new StraightGun(this, 12, 0, 6, LEFT, 0, 8) },
							{ new StraightGun(this, 13, 0, 8, LEFT, 0, 8) },
							{ new StraightGun(this, 14, 0, 10, LEFT, 0, 8) } },
					{
							{ new StraightGun(this, 23, 4, 1, RIGHT, 0, 8) },
							{ new StraightGun(this, 24, 4, 1, RIGHT, 1, 8),
									new StraightGun(this, 24, 4, 1, RIGHT, -1, 8) },
							{ new StraightGun(this, 24, 4, 1, RIGHT, 1, 8),
									new StraightGun(this, 25, 4, 1, RIGHT, 0, 8),
									new StraightGun(this, 24, 4, 1, RIGHT, -1, 8) },
							{ new StraightGun(this, 24, 4, 1, RIGHT, -2, 8),
									new StraightGun(this, 24, 4, 1, RIGHT, 2, 8) },
							{ new StraightGun(this, 24, 4, 1, RIGHT, -2, 8),
									new StraightGun(this, 25, 4, 1, RIGHT, 0, 8),
									new StraightGun(this, 24, 4, 1, RIGHT, 2, 8) } },
					{
							{ new StraightGun(this, 10, 0, 2, RIGHT, 0, 8) },
							{ new StraightGun(this, 11, 0, 4, RIGHT, 0, 8) },
							{ new StraightGun(this, 12, 0, 6, RIGHT, 0, 8) },
							{ new StraightGun(this, 13, 0, 8, RIGHT, 0, 8) },
							{ new StraightGun(this, 14, 0, 10, RIGHT, 0, 8) } },
					{
							{ new StraightGun(this, 1, 0, 1, HIND, 0, 8) },
							{ new StraightGun(this, 1, 0, 1, HIND, 1, 8),
									new StraightGun(this, 1, 0, 1, HIND, -1, 8) },
							{ new StraightGun(this, 1, 0, 1, HIND, 1, 8),
									new StraightGun(this, 1, 0, 1, HIND, 0, 8),
									new StraightGun(this, 1, 0, 1, HIND, -1, 8) },
							{ new StraightGun(this, 1, 0, 1, HIND, 2, 8),
									new StraightGun(this, 1, 0, 1, HIND, 1, 8),
									new StraightGun(this, 1, 0, 1, HIND, -1, 8),
									new StraightGun(this, 1, 0, 1, HIND, -2, 8) },
							{ new StraightGun(this, 1, 0, 1, HIND, 2, 8),
									new StraightGun(this, 1, 0, 1, HIND, 1, 8),
									new StraightGun(this, 1, 0, 1, HIND, 0, 8),
									new StraightGun(this, 1, 0, 1, HIND, -1, 8),
									new StraightGun(this, 1, 0, 1, HIND, -2, 8) } },
					{
							{ new StraightGun(this, 5, 0, 2, HIND, 0, 8) },
							{ new StraightGun(this, 6, 0, 4, HIND, 0, 8) },
							{ new StraightGun(this, 7, 0, 6, HIND, 0, 8) },
							{ new StraightGun(this, 8, 0, 8, HIND, 0, 8) },
							{ new StraightGun(this, 9, 0, 10, HIND, 0, 8) } } };
			break;
		case 1:
			// From type 1 on, main sides mix StraightGun and CurveGun, and each secondary side is
			// a TrackGun whose angle argument follows the side: PI * 1.5f for FRONT, PI for LEFT,
			// 0 for RIGHT and PI * 0.5f for HIND.
			guns = new Gun[][][] {
					{
							{ new StraightGun(this, 35, 4, 3, FRONT, 0, 9) },
							{ new CurveGun(this, 36, 4, 2, FRONT, 105),
									new CurveGun(this, 36, 4, 2, FRONT, 106) },
							{ new CurveGun(this, 36, 4, 1, FRONT, 105),
									new StraightGun(this, 37, 4, 3, FRONT, 0, 9),
									new CurveGun(this, 36, 4, 1, FRONT, 106) },
							{ new CurveGun(this, 35, 4, 1, FRONT, 108),
									new CurveGun(this, 36, 4, 2, FRONT, 105),
									new CurveGun(this, 36, 4, 2, FRONT, 106),
									new CurveGun(this, 35, 4, 1, FRONT, 107) },
							{ new CurveGun(this, 35, 4, 1, FRONT, 108),
									new CurveGun(this, 36, 4, 2, FRONT, 105),
									new StraightGun(this, 37, 4, 3, FRONT, 0, 9),
									new CurveGun(this, 36, 4, 2, FRONT, 106),
									new CurveGun(this, 35, 4, 1, FRONT, 107) } },
					{
							{ new TrackGun(this, 41, 4, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 42, 6, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 43, 8, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 44, 10, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 45, 12, FRONT, 4,
									0.04f, PI * 1.5f, 500) } },
					{
							{ new StraightGun(this, 29, 4, 3, LEFT, 0, 9) },
							{ new CurveGun(this, 30, 4, 2, LEFT, 117),
									new CurveGun(this, 30, 4, 2, LEFT, 118) },
							{ new CurveGun(this, 30, 4, 1, LEFT, 117),
									new StraightGun(this, 31, 4, 3, LEFT, 0, 9),
									new CurveGun(this, 30, 4, 1, LEFT, 118) },
							{ new CurveGun(this, 30, 4, 1, LEFT, 119),
									new CurveGun(this, 30, 4, 2, LEFT, 117),
									new CurveGun(this, 30, 4, 2, LEFT, 118),
									new CurveGun(this, 30, 4, 1, LEFT, 120) },
							{ new CurveGun(this, 30, 4, 1, LEFT, 119),
									new CurveGun(this, 30, 4, 1, LEFT, 117),
									new StraightGun(this, 31, 4, 3, LEFT, 0, 9),
									new CurveGun(this, 30, 4, 1, LEFT, 118),
									new CurveGun(this, 30, 4, 1, LEFT, 120) } },
					{
							{ new TrackGun(this, 41, 4, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 42, 6, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 43, 8, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 44, 10, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 45, 12, LEFT, 4,
									0.04f, PI, 500) } },
					{
							{ new StraightGun(this, 32, 4, 3, RIGHT, 0, 9) },
							{ new CurveGun(this, 33, 4, 2, RIGHT, 113),
									new CurveGun(this, 33, 4, 2, RIGHT, 114) },
							{ new CurveGun(this, 33, 4, 1, RIGHT, 113),
									new StraightGun(this, 34, 4, 3, RIGHT, 0, 9),
									new CurveGun(this, 33, 4, 1, RIGHT, 114) },
							{ new CurveGun(this, 33, 4, 1, RIGHT, 115),
									new CurveGun(this, 33, 4, 2, RIGHT, 113),
									new CurveGun(this, 33, 4, 2, RIGHT, 114),
									new CurveGun(this, 33, 4, 1, RIGHT, 116) },
							{ new CurveGun(this, 33, 4, 1, RIGHT, 115),
									new CurveGun(this, 33, 4, 1, RIGHT, 113),
									new StraightGun(this, 34, 4, 3, RIGHT, 0, 9),
									new CurveGun(this, 33, 4, 1, RIGHT, 114),
									new CurveGun(this, 33, 4, 1, RIGHT, 116) } },
					{
							{ new TrackGun(this, 41, 4, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 42, 6, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 43, 8, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 44, 10, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 45, 12, RIGHT, 4,
									0.04f, 0, 500) } },
					{
							{ new StraightGun(this, 15, 0, 3, HIND, 0, 9) },
							{ new CurveGun(this, 15, 0, 2, HIND, 109),
									new CurveGun(this, 15, 0, 2, HIND, 110) },
							{ new CurveGun(this, 15, 0, 1, HIND, 109),
									new StraightGun(this, 15, 0, 3, HIND, 0, 9),
									new CurveGun(this, 15, 0, 1, HIND, 110) },
							{ new CurveGun(this, 15, 0, 1, HIND, 109),
									new CurveGun(this, 15, 0, 2, HIND, 111),
									new CurveGun(this, 15, 0, 2, HIND, 112),
									new CurveGun(this, 15, 0, 1, HIND, 110) },
							{ new CurveGun(this, 15, 0, 1, HIND, 109),
									new CurveGun(this, 15, 0, 1, HIND, 111),
									new StraightGun(this, 15, 0, 3, HIND, 0, 9),
									new CurveGun(this, 15, 0, 1, HIND, 112),
									new CurveGun(this, 15, 0, 1, HIND, 110) } },
					{
							{ new TrackGun(this, 41, 4, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 42, 6, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 43, 8, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 44, 10, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 45, 12, HIND, 4,
									0.04f, PI * 0.5f, 500) } } };
			break;
		case 2:
			// Type 2 keeps that layout, with a main first-row third argument of 5 and a TrackGun
			// second argument rising from 6 to 14.
			guns = new Gun[][][] {
					{
							{ new StraightGun(this, 38, 0, 5, FRONT, 0, 9) },
							{ new CurveGun(this, 39, 0, 3, FRONT, 59),
									new CurveGun(this, 39, 0, 3, FRONT, 61) },
							{ new CurveGun(this, 39, 0, 2, FRONT, 59),
									new StraightGun(this, 38, 0, 3, FRONT, 0, 9),
									new CurveGun(this, 39, 0, 2, FRONT, 61) },
							{ new CurveGun(this, 39, 0, 2, FRONT, 59),
									new CurveGun(this, 40, 0, 2, FRONT, 60),
									new CurveGun(this, 40, 0, 2, FRONT, 62),
									new CurveGun(this, 39, 0, 2, FRONT, 61) },
							{ new CurveGun(this, 39, 0, 1, FRONT, 59),
									new CurveGun(this, 40, 0, 2, FRONT, 60),
									new StraightGun(this, 38, 0, 3, FRONT, 0, 9),
									new CurveGun(this, 40, 0, 2, FRONT, 62),
									new CurveGun(this, 39, 0, 1, FRONT, 61) } },
					{
							{ new TrackGun(this, 56, 6, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 57, 8, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 58, 10, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 59, 12, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 60, 14, FRONT, 4,
									0.04f, PI * 1.5f, 500) } },
					{
							{ new StraightGun(this, 54, 0, 5, LEFT, 0, 9) },
							{ new CurveGun(this, 53, 0, 3, LEFT, 81),
									new CurveGun(this, 53, 0, 3, LEFT, 82) },
							{ new CurveGun(this, 53, 0, 2, LEFT, 81),
									new StraightGun(this, 54, 0, 3, LEFT, 0, 9),
									new CurveGun(this, 53, 0, 2, LEFT, 82) },
							{ new CurveGun(this, 53, 0, 2, LEFT, 81),
									new CurveGun(this, 54, 0, 2, LEFT, 83),
									new CurveGun(this, 54, 0, 2, LEFT, 84),
									new CurveGun(this, 53, 0, 2, LEFT, 82) },
							{ new CurveGun(this, 53, 0, 1, LEFT, 81),
									new CurveGun(this, 54, 0, 2, LEFT, 83),
									new StraightGun(this, 55, 0, 3, LEFT, 0, 9),
									new CurveGun(this, 54, 0, 2, LEFT, 84),
									new CurveGun(this, 53, 0, 1, LEFT, 82) } },
					{
							{ new TrackGun(this, 56, 6, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 57, 8, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 58, 10, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 59, 12, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 60, 14, LEFT, 4,
									0.04f, PI, 500) } },
					{
							{ new StraightGun(this, 51, 0, 5, RIGHT, 0, 9) },
							{ new CurveGun(this, 50, 0, 3, RIGHT, 77),
									new CurveGun(this, 50, 0, 3, RIGHT, 78) },
							{ new CurveGun(this, 50, 0, 2, RIGHT, 77),
									new StraightGun(this, 51, 0, 3, RIGHT, 0, 9),
									new CurveGun(this, 50, 0, 2, RIGHT, 78) },
							{ new CurveGun(this, 50, 0, 2, RIGHT, 77),
									new CurveGun(this, 51, 0, 2, RIGHT, 79),
									new CurveGun(this, 51, 0, 2, RIGHT, 80),
									new CurveGun(this, 50, 0, 2, RIGHT, 78) },
							{ new CurveGun(this, 50, 0, 1, RIGHT, 77),
									new CurveGun(this, 51, 0, 2, RIGHT, 79),
									new StraightGun(this, 52, 0, 3, RIGHT, 0, 9),
									new CurveGun(this, 51, 0, 2, RIGHT, 80),
									new CurveGun(this, 50, 0, 1, RIGHT, 78) } },
					{
							{ new TrackGun(this, 56, 6, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 57, 8, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 58, 10, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 59, 12, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 60, 14, RIGHT, 4,
									0.04f, 0, 500) } },
					{
							{ new StraightGun(this, 48, 0, 5, HIND, 0, 9) },
							{ new CurveGun(this, 47, 0, 3, HIND, 85),
									new CurveGun(this, 47, 0, 3, HIND, 86) },
							{ new CurveGun(this, 47, 0, 2, HIND, 85),
									new StraightGun(this, 48, 0, 3, HIND, 0, 9),
									new CurveGun(this, 47, 0, 2, HIND, 86) },
							{ new CurveGun(this, 47, 0, 2, HIND, 85),
									new CurveGun(this, 48, 0, 2, HIND, 87),
									new CurveGun(this, 48, 0, 2, HIND, 88),
									new CurveGun(this, 47, 0, 2, HIND, 86) },
							{ new CurveGun(this, 47, 0, 1, HIND, 85),
									new CurveGun(this, 48, 0, 2, HIND, 87),
									new StraightGun(this, 49, 0, 3, HIND, 0, 9),
									new CurveGun(this, 48, 0, 2, HIND, 88),
									new CurveGun(this, 47, 0, 1, HIND, 86) } },
					{
							{ new TrackGun(this, 56, 6, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 57, 8, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 58, 10, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 59, 12, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 60, 14, HIND, 4,
									0.04f, PI * 0.5f, 500) } } };
			break;
		case 3:
			// Type 3 raises the main first-row third argument to 7, and the TrackGun second
			// argument rises from 8 to 16.
			guns = new Gun[][][] {
					{
							{ new StraightGun(this, 62, 0, 7, FRONT, 0, 9) },
							{ new CurveGun(this, 61, 0, 4, FRONT, 89),
									new CurveGun(this, 61, 0, 4, FRONT, 90) },
							{ new CurveGun(this, 61, 0, 3, FRONT, 89),
									new StraightGun(this, 62, 0, 3, FRONT, 0, 9),
									new CurveGun(this, 61, 0, 3, FRONT, 90) },
							{ new CurveGun(this, 61, 0, 3, FRONT, 89),
									new CurveGun(this, 62, 0, 2, FRONT, 91),
									new CurveGun(this, 62, 0, 2, FRONT, 92),
									new CurveGun(this, 61, 0, 3, FRONT, 90) },
							{ new CurveGun(this, 61, 0, 2, FRONT, 89),
									new CurveGun(this, 62, 0, 2, FRONT, 91),
									new StraightGun(this, 63, 0, 3, FRONT, 0, 9),
									new CurveGun(this, 62, 0, 2, FRONT, 92),
									new CurveGun(this, 61, 0, 2, FRONT, 90) } },
					{
							{ new TrackGun(this, 73, 8, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 74, 10, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 75, 12, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 76, 14, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 77, 16, FRONT, 4,
									0.04f, PI * 1.5f, 500) } },
					{
							{ new StraightGun(this, 71, 0, 7, LEFT, 0, 9) },
							{ new CurveGun(this, 70, 0, 4, LEFT, 93),
									new CurveGun(this, 70, 0, 4, LEFT, 94) },
							{ new CurveGun(this, 70, 0, 3, LEFT, 93),
									new StraightGun(this, 71, 0, 3, LEFT, 0, 9),
									new CurveGun(this, 70, 0, 3, LEFT, 94) },
							{ new CurveGun(this, 70, 0, 3, LEFT, 93),
									new CurveGun(this, 71, 0, 2, LEFT, 95),
									new CurveGun(this, 71, 0, 2, LEFT, 96),
									new CurveGun(this, 70, 0, 3, LEFT, 94) },
							{ new CurveGun(this, 70, 0, 2, LEFT, 93),
									new CurveGun(this, 71, 0, 2, LEFT, 95),
									new StraightGun(this, 72, 0, 3, LEFT, 0, 9),
									new CurveGun(this, 71, 0, 2, LEFT, 96),
									new CurveGun(this, 70, 0, 2, LEFT, 94) } },
					{
							{ new TrackGun(this, 73, 8, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 74, 10, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 75, 12, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 76, 14, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 77, 16, LEFT, 4,
									0.04f, PI, 500) } },
					{
							{ new StraightGun(this, 68, 0, 7, RIGHT, 0, 9) },
							{ new CurveGun(this, 67, 0, 4, RIGHT, 97),
									new CurveGun(this, 67, 0, 4, RIGHT, 98) },
							{ new CurveGun(this, 67, 0, 3, RIGHT, 97),
									new StraightGun(this, 68, 0, 3, RIGHT, 0, 9),
									new CurveGun(this, 67, 0, 3, RIGHT, 98) },
							{ new CurveGun(this, 67, 0, 3, RIGHT, 97),
									new CurveGun(this, 68, 0, 2, RIGHT, 99),
									new CurveGun(this, 68, 0, 2, RIGHT, 100),
									new CurveGun(this, 67, 0, 3, RIGHT, 98) },
							{ new CurveGun(this, 67, 0, 2, RIGHT, 97),
									new CurveGun(this, 68, 0, 2, RIGHT, 99),
									new StraightGun(this, 69, 0, 3, RIGHT, 0, 9),
									new CurveGun(this, 68, 0, 2, RIGHT, 100),
									new CurveGun(this, 67, 0, 2, RIGHT, 98) } },
					{
							{ new TrackGun(this, 73, 8, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 74, 10, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 75, 12, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 76, 14, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 77, 16, RIGHT, 4,
									0.04f, 0, 500) } },
					{
							{ new StraightGun(this, 65, 0, 7, HIND, 0, 9) },
							{ new CurveGun(this, 64, 0, 4, HIND, 101),
									new CurveGun(this, 64, 0, 4, HIND, 102) },
							{ new CurveGun(this, 64, 0, 3, HIND, 101),
									new StraightGun(this, 65, 0, 3, HIND, 0, 9),
									new CurveGun(this, 64, 0, 3, HIND, 102) },
							{ new CurveGun(this, 64, 0, 3, HIND, 101),
									new CurveGun(this, 65, 0, 2, HIND, 103),
									new CurveGun(this, 65, 0, 2, HIND, 104),
									new CurveGun(this, 64, 0, 3, HIND, 102) },
							{ new CurveGun(this, 64, 0, 2, HIND, 101),
									new CurveGun(this, 65, 0, 2, HIND, 103),
									new StraightGun(this, 66, 0, 3, HIND, 0, 9),
									new CurveGun(this, 65, 0, 2, HIND, 104),
									new CurveGun(this, 64, 0, 2, HIND, 102) } },
					{
							{ new TrackGun(this, 73, 8, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 74, 10, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 75, 12, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 76, 14, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 77, 16, HIND, 4,
									0.04f, PI * 0.5f, 500) } } };
			break;
		case 4:
			// At type 4 the left and right main rows use only CurveGun, the main first-row third
			// argument is 9, and the TrackGun second argument rises from 10 to 18.
			guns = new Gun[][][] {
					{
							{ new StraightGun(this, 28, 0, 9, FRONT, 0, 9) },
							{ new CurveGun(this, 27, 0, 5, FRONT, 55),
									new CurveGun(this, 27, 0, 5, FRONT, 57) },
							{ new CurveGun(this, 27, 0, 3, FRONT, 55),
									new StraightGun(this, 28, 0, 5, FRONT, 0, 9),
									new CurveGun(this, 27, 0, 3, FRONT, 57) },
							{ new CurveGun(this, 27, 0, 4, FRONT, 55),
									new CurveGun(this, 27, 0, 2, FRONT, 56),
									new CurveGun(this, 27, 0, 2, FRONT, 58),
									new CurveGun(this, 27, 0, 4, FRONT, 57) },
							{ new CurveGun(this, 27, 0, 2, FRONT, 55),
									new CurveGun(this, 27, 0, 2, FRONT, 56),
									new StraightGun(this, 28, 0, 5, FRONT, 0, 9),
									new CurveGun(this, 27, 0, 2, FRONT, 58),
									new CurveGun(this, 27, 0, 2, FRONT, 57) } },
					{
							{ new TrackGun(this, 41, 10, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 0, 12, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 42, 14, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 43, 16, FRONT, 4,
									0.04f, PI * 1.5f, 500) },
							{ new TrackGun(this, 44, 18, FRONT, 4,
									0.04f, PI * 1.5f, 500) } },
					{
							{ new CurveGun(this, 29, 0, 9, LEFT, 67) },
							{ new CurveGun(this, 30, 0, 5, LEFT, 65),
									new CurveGun(this, 30, 0, 5, LEFT, 66) },
							{ new CurveGun(this, 30, 0, 3, LEFT, 65),
									new CurveGun(this, 31, 0, 5, LEFT, 67),
									new CurveGun(this, 30, 0, 3, LEFT, 66) },
							{ new CurveGun(this, 30, 0, 4, LEFT, 65),
									new CurveGun(this, 30, 0, 2, LEFT, 63),
									new CurveGun(this, 30, 0, 2, LEFT, 64),
									new CurveGun(this, 30, 0, 4, LEFT, 66) },
							{ new CurveGun(this, 30, 0, 3, LEFT, 65),
									new CurveGun(this, 30, 0, 2, LEFT, 63),
									new CurveGun(this, 31, 0, 3, LEFT, 67),
									new CurveGun(this, 30, 0, 2, LEFT, 64),
									new CurveGun(this, 30, 0, 3, LEFT, 66) } },
					{
							{ new TrackGun(this, 41, 10, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 0, 12, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 42, 14, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 43, 16, LEFT, 4,
									0.04f, PI, 500) },
							{ new TrackGun(this, 44, 18, LEFT, 4,
									0.04f, PI, 500) } },
					{
							{ new CurveGun(this, 34, 0, 9, RIGHT, 72) },
							{ new CurveGun(this, 33, 0, 5, RIGHT, 70),
									new CurveGun(this, 33, 0, 5, RIGHT, 71) },
							{ new CurveGun(this, 33, 0, 3, RIGHT, 70),
									new CurveGun(this, 34, 0, 5, RIGHT, 72),
									new CurveGun(this, 33, 0, 3, RIGHT, 71) },
							{ new CurveGun(this, 33, 0, 4, RIGHT, 70),
									new CurveGun(this, 33, 0, 2, RIGHT, 68),
									new CurveGun(this, 33, 0, 2, RIGHT, 69),
									new CurveGun(this, 33, 0, 4, RIGHT, 71) },
							{ new CurveGun(this, 33, 0, 3, RIGHT, 70),
									new CurveGun(this, 33, 0, 2, RIGHT, 68),
									new CurveGun(this, 34, 0, 3, RIGHT, 72),
									new CurveGun(this, 33, 0, 2, RIGHT, 69),
									new CurveGun(this, 33, 0, 3, RIGHT, 71) } },
					{
							{ new TrackGun(this, 41, 10, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 0, 12, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 42, 14, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 43, 16, RIGHT, 4,
									0.04f, 0, 500) },
							{ new TrackGun(this, 44, 18, RIGHT, 4,
									0.04f, 0, 500) } },
					{
							{ new StraightGun(this, 15, 0, 9, HIND, 0, 9) },
							{ new CurveGun(this, 15, 0, 5, HIND, 73),
									new CurveGun(this, 15, 0, 5, HIND, 74) },
							{ new CurveGun(this, 15, 0, 3, HIND, 73),
									new StraightGun(this, 15, 0, 5, HIND, 0, 9),
									new CurveGun(this, 15, 0, 3, HIND, 74) },
							{ new CurveGun(this, 15, 0, 4, HIND, 73),
									new CurveGun(this, 15, 0, 2, HIND, 75),
									new CurveGun(this, 15, 0, 2, HIND, 76),
									new CurveGun(this, 15, 0, 4, HIND, 74) },
							{ new CurveGun(this, 15, 0, 2, HIND, 73),
									new CurveGun(this, 15, 0, 2, HIND, 75),
									new StraightGun(this, 15, 0, 5, HIND, 0, 9),
									new CurveGun(this, 15, 0, 2, HIND, 76),
									new CurveGun(this, 15, 0, 2, HIND, 74) } },
					{
							{ new TrackGun(this, 41, 10, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 0, 12, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 42, 14, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 43, 16, HIND, 4,
									0.04f, PI * 0.5f, 500) },
							{ new TrackGun(this, 44, 18, HIND, 4,
									0.04f, PI * 0.5f, 500) } } };
			break;
		}
	}
}
