package cn.calvafen.powermanja.pane.roam.bullet;

import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.util.Arrow;

/**
 * A shot that follows the steps of a curve.
 */
public class CurveBullet extends Bullet {
  
  private Arrow[] curve;
  
  /** The next step; index 0 holds the curve's start. */
  private int idx = 1;
  
  public CurveBullet(Sprite shooter, int type, int iconTempo, int collision, Arrow arrow, int curveId) {
    super(shooter, type, iconTempo, collision, arrow);
    curve = Arrow.CURVES[curveId];
  }
  
  protected boolean move() {
    if (idx >= curve.length) {
      return true;
    }
    x += curve[idx].x;
    y += curve[idx++].y;
    return false;
  }
  
}
