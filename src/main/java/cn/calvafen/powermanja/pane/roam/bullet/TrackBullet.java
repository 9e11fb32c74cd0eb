package cn.calvafen.powermanja.pane.roam.bullet;

import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.util.Arrow;
import cn.calvafen.powermanja.util.Point;

/**
 * A shot of the vessel that turns toward the vessel's target.
 */
public class TrackBullet extends Bullet {
  
  private Vessel vessel;
  
  private float v, da, angle;
  
  /** Frames left. */
  private int ttl;
  
  /**
   * @param shooter
   *          the vessel
   * @param v
   *          speed
   * @param da
   *          turn per frame
   * @param angle
   *          heading, 0 east, -PI/2 north
   * @param ttl
   *          frames to live
   */
  public TrackBullet(Sprite shooter, int type, int collision, Arrow arrow, float v, float da, float angle, int ttl) {
    super(shooter, type, 0, collision, arrow);
    vessel = (Vessel) shooter;
    this.v = v;
    this.da = da;
    this.angle = angle;
    this.ttl = ttl;
  }
  
  protected boolean move() {
    Hostile target = vessel.getTarget();
    Point c = getCenter();
    // Without a target it keeps its heading.
    angle = track(c, target != null ? target.getCenter()
        : new Point(c.x + (int) (64 * Math.cos(angle)), c.y + (int) (64 * Math.sin(angle))), angle, da, v);
    return --ttl < 0;
  }
  
}
