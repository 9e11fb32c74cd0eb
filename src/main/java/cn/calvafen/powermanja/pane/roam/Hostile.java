package cn.calvafen.powermanja.pane.roam;

import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.bullet.StraightBullet;
import cn.calvafen.powermanja.pane.roam.sprite.Bonus;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.util.Arrow;
import cn.calvafen.powermanja.util.Audio;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.List;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.Tempo;

/**
 * An enemy of the vessel. It moves, fires, is confronted with the vessel every frame, and dies
 * once its condition is spent; its shots fly on after its death.
 */
public abstract class Hostile extends Sprite {
  
  /**
   * Rows of Bullet.ICONS for the shots of small, medium, large and huge hostiles.
   */
  private static final int[] FIRE_TYPES = {2, 3, 4, 16};
  
  protected Stage stage;
  
  protected Vessel vessel;
  
  /** Damage dealt to the vessel on contact. */
  protected int collision;
  
  protected int condition;
  
  /** Icon animation. */
  protected Tempo tempo;
  
  protected Tempo fireTempo;
  
  protected List bullets = new List();
  
  /** Score for its death. */
  protected int points;
  
  /** True once dead or gone. */
  private boolean dead;
  
  public Hostile(Stage stage, Icon[] icons, int iconIdx, float x, float y, int fireTempo, int collision,
      int condition) {
    super(stage.getRoamPane(), icons, iconIdx, x, y);
    this.stage = stage;
    this.vessel = stage.getVessel();
    this.fireTempo = new Tempo(fireTempo);
    this.tempo = new Tempo(4);
    this.collision = collision;
    this.condition = condition;
    points = 10 * condition;
  }
  
  /**
   * @return true once it has left for good
   */
  protected abstract boolean takeMove();
  
  /**
   * One shot from the centre, aimed at the vessel.
   */
  protected void takeFire() {
    Point ct = getIcon().getCenter();
    fire(new Arrow(ct.x, ct.y, aim()));
  }
  
  /**
   * Fires one shot of this hostile's kind, which goes with its width.
   */
  protected void fire(Arrow arrow) {
    int kind = Math.min(3, (getSize().width - 1) / 16);
    bullets.add(new StraightBullet(this, FIRE_TYPES[kind], 4, 2 + stage.getLevel() / 8, arrow, 0, 3));
    (kind == 0 ? Audio.FIRE1 : kind == 1 ? Audio.FIRE2 : kind == 2 ? Audio.FIRE3 : Audio.FIRE4).play();
  }
  
  /**
   * @return the direction (0 to 31) from the centre to the vessel
   */
  protected int aim() {
    return (int) ((track(getCenter(), vessel.getCenter()) + 2 * PI) * 16 / PI + 0.5f) & 31;
  }
  
  /**
   * One explosion sized like the hostile, with its sound.
   */
  protected void takeExplode() {
    int width = getSize().width;
    int size = width > 32 ? 2 : width > 16 ? 1 : 0;
    Point c = getCenter();
    pane.addObject(new Explosion(this, size, c.x - (4 << size), c.y - (4 << size), 8, 0.3f, 0));
    Audio.EXPLOSION[size][Powermanja.RAND.nextInt(Audio.EXPLOSION[size].length)].play();
  }
  
  /**
   * @return the bonus dropped at death, or -1: now and then ADD_1 or ADD_2
   */
  protected int bonus() {
    return Powermanja.RAND.nextInt(6) == 0 ? Bonus.ADD_1 + Powermanja.RAND.nextInt(2) : -1;
  }
  
  public boolean run(boolean blocked) {
    if (!blocked) {
      if (!dead) {
        dead = takeMove();
        if (!dead && fireTempo.tick()) {
          takeFire();
        }
      }
      Point c = getCenter(), vc = vessel.getCenter();
      damage(vessel.confront(this, vc.x < c.x ? -2 : 2, vc.y < c.y ? -2 : 2));
      if (condition <= 0 && !dead) {
        dead = true;
        takeExplode();
        vessel.addScore(points);
        int bonus = bonus();
        if (bonus >= 0) {
          pane.addObject(new Bonus(vessel, bonus, c.x, c.y));
        }
      }
    }
    if (!dead) {
      drawIcon();
    }
    for (Object o = bullets.reset(); o != null; o = bullets.next1()) {
      if (((Bullet) o).run(blocked)) bullets.remove();
    }
    return dead && bullets.size() == 0;
  }
  
  /**
   * Takes damage, with a white flash.
   */
  public void damage(int damage) {
    if (damage > 0) {
      condition -= damage;
      mask(WHITE);
    }
  }
  
  public boolean isDead() {
    return dead;
  }
  
  public Stage getStage() {
    return stage;
  }
  
  public List getBullets() {
    return bullets;
  }
  
  public int getCollision() {
    return collision;
  }
  
}
