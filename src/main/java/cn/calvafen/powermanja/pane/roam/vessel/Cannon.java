/*
 * Runs a cannon sprite fixed to one side of a vessel. run animates it, places it beside the
 * vessel's bounds and fires one straight bullet per arrow of the current frame. confront lowers
 * the shared condition when enemy bullets or the enemy's body hit it. Once condition is zero or
 * below, run returns true and draws nothing.
 */
package cn.calvafen.powermanja.pane.roam.vessel;

import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.bullet.StraightBullet;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.util.Arrow;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.List;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.Rectangle;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 炮台
 */
public class Cannon extends Sprite {
  /** 炮台资源文件*/
  public static final String RESOURCE = "image/canons.icn";

  /**
   * 所有种类炮台的图形.
   */
  private static final Icon[][] ICONS;

  /** 0代表左边 */
  public static final int LEFT = 0;

  /** 1代表右边 */
  public static final int RIGHT = 1;

  static {
    // Frames are read type by type, 16 for each of five types, so a type outside 0..4 fails when
    // indexing ICONS.
    int length = 16;
    ICONS = new Icon[5][length];

    ResourceReader reader = new ResourceReader(RESOURCE);
    for (int i = 0; i < ICONS.length; i++) {
      for (int j = 0; j < ICONS[i].length; j++) {
        ICONS[i][j] = new Icon(reader);
      }
    }
    reader.close();
  }

  /**
   * 每种类型的炮台器能发射的子弹的状态
   */
  private static final int[] BULLET_CONDITION = {2, 3, 4, 3, 4};

  /** 炮台位于Vessel的左边还是右边 */
  private int side;

  /** 炮台所位于的Vessel */
  private Vessel vessel;

  /** 炮台的类型 */
  private int type;

  /** 用于跳动一次图片的时钟 */
  private Tempo tempo;

  /** 发射炮弹时钟 */
  private Tempo fireTempo;

  /** 炮台的状态 */
  private int condition;

  public Cannon(Vessel v, int t) {
    super(v, ICONS[t], 0);

    this.vessel = v;
    this.type = t;
    // Condition grows with type, from 100 for type 0 to 140 for type 4.
    this.condition = 100 + 10 * t;
    this.tempo = new Tempo(8);
    this.fireTempo = new Tempo(25 - 2 * t);
  }

  /**
   * 以已有炮台为模型, 在同一Vessel的另一侧构造炮台
   */
  public Cannon(Cannon model, int t) {
    this(model.vessel, t);

    // LEFT is 0 and RIGHT is 1, so 1 - side puts the new cannon opposite the model.
    this.side = 1 - model.side;
    this.tempo.reset();
    this.iconIdx = 0;
  }

  // 运行炮台，把炮弹逐个发出
  public boolean run(boolean blocked) {
    if (condition <= 0) {
      return true;
    }

    // 每8个tick从icons数组中取下一个frame
    if (tempo.tick()) {
      iconIdx = (iconIdx + 1) % icons.length;
    }

    // 左右一对炮台的位置(x, y)可以通过Vessel的位置(x, y)来确定
    Rectangle vBound = vessel.getBounds();
    Rectangle myBound = getBounds();

    if (!blocked) {
      // The left cannon ends where the vessel begins and the right one starts at its right edge,
      // with bottoms aligned: vessel x 100, width 40 and cannon width 12 give x 88 or 140. While
      // blocked, the position and the fire clock hold still, but the frame is still drawn.
      this.x = vBound.x + (side == LEFT ? -myBound.width : vBound.width);
      this.y = vBound.y + vBound.height - myBound.height;

      if (fireTempo.tick()) {
        // 按照Icon上的箭头方向发射子弹
        Arrow[] arrows = getIcon().getArrows();
        for (int i = 0; i < arrows.length; i++) {
          vessel.addBullet(new StraightBullet(this, 17, 4, 
              BULLET_CONDITION[type], arrows[i], 0, 9));
        }
      }
    }

    drawIcon();

    return false;
  }

  /**
   * 炮台与敌人碰撞. <br>
   * 与敌人相撞时返回非零值, 否则返回0. <br>
   */
  public int confront(Hostile h) {
    List ballList = h.getBullets();
    for (Object obj = ballList.reset(); obj != null; obj = ballList.next1()) {
      Bullet ball = (Bullet) obj;
      if (ball.collides(this)) {
        condition -= ball.getCollision();
        mask(WHITE);
        Point pt = ball.getLocation();
        vessel.addExplosion(
            new Explosion(ball, 0, pt.x, pt.y, 8f, 0.35f, 0));
        ballList.remove();
      }
    }

    if (!h.isDead() && collides(h)) {
      condition -= h.getCollision();
      mask(WHITE);
      // Only body contact gives a nonzero result, from 30 for type 0 up to 50 for type 4.
      return 30 + 5 * type;
    }
    return 0;
  }
}
