package cn.calvafen.powermanja.pane.roam.bullet;

import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.util.Arrow;

/**
 * A shot that goes straight in one of 32 directions.
 */
public class StraightBullet extends Bullet {
  
  private float vx, vy;
  
  /**
   * @param da
   *          turns the arrow's direction
   * @param speed
   *          a row of DISPLACEX and DISPLACEY
   */
  public StraightBullet(Sprite shooter, int type, int iconTempo, int collision, Arrow arrow, int da, int speed) {
    super(shooter, type, iconTempo, collision, arrow);
    int a = (arrow.a + da) & 31;
    vx = DISPLACEX[speed][a];
    vy = DISPLACEY[speed][a];
  }
  
  protected boolean move() {
    x += vx;
    y += vy;
    return false;
  }
  
}
