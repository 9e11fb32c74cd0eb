/*
 * Runs a satellite sprite that circles its vessel's center on an 80-step orbit. It animates its
 * frames and fires straight bullets from the arrows of the current frame, and confront applies
 * damage to it. run advances the orbit only when not blocked. Once condition drops to zero or
 * below, run adds an explosion and returns true. setPhase spreads several satellites around the
 * same orbit before they run.
 */
package cn.calvafen.powermanja.pane.roam.vessel;

import cn.calvafen.powermanja.Pane;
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
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 卫星
 */
public class Satellite extends Sprite {
  /** 卫星资源文件*/
  public static final String RESOURCE = "image/satellites.icn";

  /**
   * 所有种类卫星的图形.
   */
  private static final Icon[][] ICONS;

  static {
    // Frames are read type by type, 16 for each of five types, so a type outside 0..4 fails in the
    // constructor.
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
   * 环绕轨道上各位置的x偏移.
   * An 80-step circle of radius 30 starting on +x and turning toward +y. Index 20 is (0,30), 40
   * is (-30,0) and 60 is (0,-30). The length must equal PHASE_TOTAL.
   */
  private static final int[] CIRCLEX = {
    30, 29, 29, 29, 28, 27, 26, 25, 24, 22, 21, 19, 17, 15, 13, 11,
    9, 7, 4, 2, 0, -2, -4, -7, -9, -11, -13, -15, -17, -19, -21, -22,
    -24, -25, -26, -27, -28, -29, -29, -29, -30, -29, -29, -29, -28, -27, -26, -25,
    -24, -22, -21, -19, -17, -15, -13, -11, -9, -7, -4, -2, 0, 2, 4, 7,
    9, 11, 13, 15, 17, 19, 21, 22, 24, 25, 26, 27, 28, 29, 29, 29
  };

  /**
   * 环绕轨道上各位置的y偏移.
   * The same circle a quarter turn later: CIRCLEY[k] equals CIRCLEX[(k + 60) % 80], for example
   * CIRCLEY[20] = CIRCLEX[0] = 30.
   */
  private static final int[] CIRCLEY = {
    0, 2, 4, 7, 9, 11, 13, 15, 17, 19, 21, 22, 24, 25, 26, 27,
    28, 29, 29, 29, 30, 29, 29, 29, 28, 27, 26, 25, 24, 22, 21, 19,
    17, 15, 13, 11, 9, 7, 4, 2, 0, -2, -4, -7, -9, -11, -13, -15,
    -17, -19, -21, -22, -24, -25, -26, -27, -28, -29, -29, -29, -30, -29, -29, -29,
    -28, -27, -26, -25, -24, -22, -21, -19, -17, -15, -13, -11, -9, -7, -4, -2
  };

  /**
   * 环绕一周的总步数.
   */
  public static final int PHASE_TOTAL = 80;

  /**
   * 此卫星目前在环绕轨道上的位置(0 - PHASE_TOTAL-1).
   */
  private int phase;

  /**
   * 卫星所在的Vessel.
   */
  private Vessel vessel;

  /**
   * 卫星的种类.
   */
  private int type;

  /**
   * 卫星发射计数的峰值.
   */
  private int shootPeak;

  /**
   * 卫星发射计数器.
   */
  private int shootVar;

  /**
   * 用于跳动一次图片的时钟.
   */
  private Tempo tempo;

  /** 卫星状态 */
  private int condition;

  public Satellite(Vessel v, int t) {
    super(v, ICONS[t], 0);
    this.vessel = v;
    this.type = t;
    // Type 0 starts with 50 condition and type 4 with 90, below a cannon of the same type.
    this.condition = 50 + 10 * t;
    this.tempo = new Tempo(8);
    // Higher types fire more often, as cannons do: type 0 every 25 unblocked ticks, type 4 every 17.
    this.shootPeak = 24 - 2 * t;
  }

  /**
   * 设置卫星所处位置. <br>
   * 将轨道分成total份, 取第n份.
   */
  public void setPhase(int n, int total) {
    // Integer scaling: with three satellites, n of 0, 1 and 2 gives phases 0, 26 and 53.
    phase = PHASE_TOTAL * n / total;
  }

  public boolean run(boolean blocked) {
    if (condition <= 0) {
      // 卫星被摧毁时爆炸
      vessel.addExplosion(
        new Explosion(this, 0, x, y, 8f, 0.3f, 0));
      return true;
    }

    // 每8个tick从icons数组中取下一个frame
    if (tempo.tick()) {
      iconIdx = (iconIdx + 1) % icons.length;
    }

    // 绕Vessel中心环绕并发射子弹
    if (!blocked) {
      // Phase advances before the position is set. Subtracting the icon center puts the sprite's
      // center on the circle, so at phase 20 it sits at +30 on y from the vessel's center.
      phase = (phase + 1) % PHASE_TOTAL;
      Point vesselCenter = vessel.getCenter();
      Point center = getIcon().getCenter();
      this.x = vesselCenter.x + CIRCLEX[phase] - center.x;
      this.y = vesselCenter.y + CIRCLEY[phase] - center.y;

      // shootVar counts from 0 up to shootPeak, fires on the call where the two are equal, then
      // restarts at 0, so shots come every shootPeak+1 unblocked ticks.
      if (shootVar++ == shootPeak) {
        shootVar = 0;
        // 按照Icon上的箭头方向发射子弹
        Arrow[] arrows = getIcon().getArrows();
        for (int i = 0; i < arrows.length; i++) {
          // Unlike a cannon's, every satellite bullet gets condition 1 whatever the type.
          vessel.addBullet(new StraightBullet(this, 17, 4, 1, 
            arrows[i], 0, 9));
        }
      }
    }

    // 只在视图内时绘制
    if (getBounds().intersects(Pane.VIEW_BOUNDS)) {
      drawIcon();
    }

    return false;
  }

  /**
   * 卫星与敌人碰撞. <br>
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
      // A body hit returns 15 for type 0 up to 35 for type 4. Enemy bullets that hit are removed
      // from the hostile's list as they are counted, but only body contact makes the result
      // nonzero.
      return 15 + 5 * type;
    }
    return 0;
  }
}
