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
    int length = 16;
    // Five satellite types with 16 frames each. The resource must hold 80 icons in type-major
    // order.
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
   */
  private static final int CIRCLEX[];

  /**
   * 环绕轨道上各位置的y偏移.
   */
  private static final int CIRCLEY[];

  static {
    // An 80-step circle of radius 30 starting on +x and turning toward +y. Index 20 is (0,30), 40
    // is (-30,0) and 60 is (0,-30). The length must equal PHASE_TOTAL.
    int[] cx = new int[80];
    cx[0] = 30;
    cx[1] = 29;
    cx[2] = 29;
    cx[3] = 29;
    cx[4] = 28;
    cx[5] = 27;
    cx[6] = 26;
    cx[7] = 25;
    cx[8] = 24;
    cx[9] = 22;
    cx[10] = 21;
    cx[11] = 19;
    cx[12] = 17;
    cx[13] = 15;
    cx[14] = 13;
    cx[15] = 11;
    cx[16] = 9;
    cx[17] = 7;
    cx[18] = 4;
    cx[19] = 2;
    cx[20] = 0;
    cx[21] = -2;
    cx[22] = -4;
    cx[23] = -7;
    cx[24] = -9;
    cx[25] = -11;
    cx[26] = -13;
    cx[27] = -15;
    cx[28] = -17;
    cx[29] = -19;
    cx[30] = -21;
    cx[31] = -22;
    cx[32] = -24;
    cx[33] = -25;
    cx[34] = -26;
    cx[35] = -27;
    cx[36] = -28;
    cx[37] = -29;
    cx[38] = -29;
    cx[39] = -29;
    cx[40] = -30;
    cx[41] = -29;
    cx[42] = -29;
    cx[43] = -29;
    cx[44] = -28;
    cx[45] = -27;
    cx[46] = -26;
    cx[47] = -25;
    cx[48] = -24;
    cx[49] = -22;
    cx[50] = -21;
    cx[51] = -19;
    cx[52] = -17;
    cx[53] = -15;
    cx[54] = -13;
    cx[55] = -11;
    cx[56] = -9;
    cx[57] = -7;
    cx[58] = -4;
    cx[59] = -2;
    cx[60] = 0;
    cx[61] = 2;
    cx[62] = 4;
    cx[63] = 7;
    cx[64] = 9;
    cx[65] = 11;
    cx[66] = 13;
    cx[67] = 15;
    cx[68] = 17;
    cx[69] = 19;
    cx[70] = 21;
    cx[71] = 22;
    cx[72] = 24;
    cx[73] = 25;
    cx[74] = 26;
    cx[75] = 27;
    cx[76] = 28;
    cx[77] = 29;
    cx[78] = 29;
    cx[79] = 29;

    CIRCLEX = cx;
  }

  static {
    // The same circle a quarter turn later: cy[k] equals cx[(k + 60) % 80], for example cy[20] =
    // cx[0] = 30.
    int[] cy = new int[80];
    cy[0] = 0;
    cy[1] = 2;
    cy[2] = 4;
    cy[3] = 7;
    cy[4] = 9;
    cy[5] = 11;
    cy[6] = 13;
    cy[7] = 15;
    cy[8] = 17;
    cy[9] = 19;
    cy[10] = 21;
    cy[11] = 22;
    cy[12] = 24;
    cy[13] = 25;
    cy[14] = 26;
    cy[15] = 27;
    cy[16] = 28;
    cy[17] = 29;
    cy[18] = 29;
    cy[19] = 29;
    cy[20] = 30;
    cy[21] = 29;
    cy[22] = 29;
    cy[23] = 29;
    cy[24] = 28;
    cy[25] = 27;
    cy[26] = 26;
    cy[27] = 25;
    cy[28] = 24;
    cy[29] = 22;
    cy[30] = 21;
    cy[31] = 19;
    cy[32] = 17;
    cy[33] = 15;
    cy[34] = 13;
    cy[35] = 11;
    cy[36] = 9;
    cy[37] = 7;
    cy[38] = 4;
    cy[39] = 2;
    cy[40] = 0;
    cy[41] = -2;
    cy[42] = -4;
    cy[43] = -7;
    cy[44] = -9;
    cy[45] = -11;
    cy[46] = -13;
    cy[47] = -15;
    cy[48] = -17;
    cy[49] = -19;
    cy[50] = -21;
    cy[51] = -22;
    cy[52] = -24;
    cy[53] = -25;
    cy[54] = -26;
    cy[55] = -27;
    cy[56] = -28;
    cy[57] = -29;
    cy[58] = -29;
    cy[59] = -29;
    cy[60] = -30;
    cy[61] = -29;
    cy[62] = -29;
    cy[63] = -29;
    cy[64] = -28;
    cy[65] = -27;
    cy[66] = -26;
    cy[67] = -25;
    cy[68] = -24;
    cy[69] = -22;
    cy[70] = -21;
    cy[71] = -19;
    cy[72] = -17;
    cy[73] = -15;
    cy[74] = -13;
    cy[75] = -11;
    cy[76] = -9;
    cy[77] = -7;
    cy[78] = -4;
    cy[79] = -2;

    CIRCLEY = cy;
  }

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
    // Type 0 starts at 50, type 4 at 90.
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
    // Multiplying before dividing keeps small ratios from collapsing to 0. For example n = 1,
    // total = 4 gives phase 20, a quarter turn.
    phase = PHASE_TOTAL * n / total;
  }

  public boolean run(boolean blocked) {
    // A destroyed satellite leaves one explosion at its position and reports itself finished.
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
      // The orbit advances only on unblocked ticks. A full loop takes 80 of them.
      phase = (phase + 1) % PHASE_TOTAL;
      Point vesselCenter = vessel.getCenter();
      Point center = getIcon().getCenter();
      // Subtracting the icon centre puts the satellite's centre, not its corner, on the orbit.
      this.x = vesselCenter.x + CIRCLEX[phase] - center.x;
      this.y = vesselCenter.y + CIRCLEY[phase] - center.y;

      // The post-increment compares the old count, so a volley leaves once every shootPeak + 1
      // unblocked ticks.
      if (shootVar++ == shootPeak) {
        shootVar = 0;
        // 按照Icon上的箭头方向发射子弹
        Arrow[] arrows = getIcon().getArrows();
        for (int i = 0; i < arrows.length; i++) {
          // Every satellite type fires with condition 1, unlike the per-type table in Cannon.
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
      // Body-contact damage is 15 for type 0 and 35 for type 4.
      return 15 + 5 * type;
    }
    return 0;
  }
}
