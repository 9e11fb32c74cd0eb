/*
 * Base class for anything that moves on the roam pane. It keeps a float position, a cycling array
 * of icons and a visibility flag, and it draws the current icon only when that icon overlaps the
 * view. Subclasses implement run() once per frame and call drawIcon() from it. mask() arms a
 * one-shot tinted draw for the next drawIcon(). Collision tests shift this sprite's icon points
 * into the target's icon zones, and the static tables supply angles, unit vectors and speed-scaled
 * steps so that movement and aiming need no trigonometric calls at run time.
 */
package cn.calvafen.powermanja.pane.roam;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.Rectangle;

public abstract class Sprite {
  
  /**
   * 255 for white
   */
  public static final byte WHITE = (byte) 0xFF;
  
  public static final float PI = (float) Math.PI;
  
  /**
   * Drawing target; the constructors also read the Powermanja instance from it, so it must be
   * non-null.
   */
  protected RoamPane pane;
  
  protected Icon[] icons;
  
  /**
   * Index into icons of the frame currently shown; getIcon() and the size, centre, bounds and
   * collision methods all read icons[iconIdx].
   */
  protected int iconIdx;
  
  /**
   * Position kept as floats so that sub-pixel steps add up; it is truncated to int for drawing and
   * for collisions.
   */
  protected float x, y;
  
  protected Powermanja powermanja;
  
  protected boolean visible;
  
  /**
   * Set by mask() and cleared by the next drawIcon() that actually draws, so the masked look lasts
   * one frame.
   */
  private boolean masking;
  
  private byte mask;
  
  public Sprite(RoamPane pane, Icon[] icons, int iconIdx, float x, float y) {
    this.pane = pane;
    this.icons = icons;
    this.iconIdx = iconIdx;
    this.x = x;
    this.y = y;
    powermanja = pane.getPowermanja();
    visible = true;
  }
  
  /**
   * Builds a sprite on the same pane as an existing one.
   */
  public Sprite(Sprite sprite, Icon[] icons, int iconIdx, float x, float y) {
    this(sprite.pane, icons, iconIdx, x, y);
  }
  
  public Sprite(RoamPane roamPane, Icon[] icons, int iconIdx) {
    this(roamPane, icons, iconIdx, 0, 0);
  }
  
  public Sprite(Sprite sprite, Icon[] icons, int iconIdx) {
    this(sprite, icons, iconIdx, 0, 0);
  }
  
  /**
   * Use drawIcon() when drawing
   * 
   * @param inPause
   *          (was paused)
   * @return true if done
   */
  public abstract boolean run(boolean inPause);
  
  public Icon getIcon() {
    return icons[iconIdx];
  }
  
  /**
   * Steps to the next frame and wraps to 0 after the last; with 3 icons, index 2 becomes 0.
   */
  public void flipIcon() {
    iconIdx = (iconIdx + 1) % icons.length;
  }
  
  public Point getLocation() {
    return new Point((int) x, (int) y);
  }
  
  /**
   * Adds the icon's own centre offset to the truncated top-left position.
   */
  public Point getCenter() {
    Point cp = getIcon().getCenter();
    return new Point((int) x + cp.x, (int) y + cp.y);
  }
  
  public Dimension getSize() {
    return getIcon().getSize();
  }
  
  public Rectangle getBounds() {
    return new Rectangle(getLocation(), getSize());
  }
  
  /**
   * Tests this sprite's collision points against the target's collision zones, and d shifts the
   * points from this icon's coordinates into the target's. With this sprite at (110,50) and the
   * target at (100,40), point (2,3) is tested as (12,13). It returns on the first hit and gives
   * false if either array is empty. The test is one-way, so a.collides(b) can differ from
   * b.collides(a).
   */
  public boolean collides(Sprite target) {
    Point[] collisionPoints = getIcon().getCollisionPoints();
    Rectangle[] collisionZones = target.getIcon().getCollisionZones();
    Point d = new Point((int) (x - target.x), (int) (y - target.y));
    for (int i = 0; i < collisionZones.length; i++) {
      for (int j = 0; j < collisionPoints.length; j++) {
        if (collisionZones[i].contains(collisionPoints[j].x + d.x, collisionPoints[j].y + d.y)) {
          return true;
        }
      }
    }
    return false;
  }
  
  public void drawIcon() {
    // Skips hidden sprites and those wholly outside Pane.VIEW_BOUNDS; in that case a pending mask
    // stays armed until a later frame that draws.
    if (visible && Pane.VIEW_BOUNDS.intersects(getBounds())) {
      if (masking) {
        getIcon().mask(pane, (int) x, (int) y, mask);
        // Clearing the flag here makes the mask a single-frame effect, so mask() has to be called
        // again for every frame that should stay tinted.
        masking = false;
      } else {
        getIcon().draw(pane, (int) x, (int) y);
      }
    }
  }
  
  /**
   * @param c
   *          (sprite)
   * @param target
   * @return angle - 0 east, -PI/2 north
   */
  protected float track(Point c, Point target) {
    float dx = target.x - c.x, dy = target.y - c.y;
    float d = (float) Math.sqrt(dx * dx + dy * dy);
    // When the two points coincide (d == 0), the result is 0 (east) and no division by zero
    // happens.
    float angle = 0;
    if (d > 0) {
      // Since + binds tighter than >>, the index is (ATLEN + trunc(ATLEN*cos)) / 2, which maps cos
      // from -1..1 onto 0..ATLEN of the acos table. A target straight right gives cos 1, index
      // ATLEN and angle 0; one straight up or down gives cos 0, index ATLEN/2 and about PI/2.
      angle = PRE_ACOS2[ATLEN + (int) (ATLEN * dx / d) >> 1];
      // acos only covers 0..PI, so the sign of dy picks the half: a target above (smaller y) gets
      // a negative angle, which fits -PI/2 for north.
      if (dy / d < 0) {
        angle = -angle;
      }
    }
    return angle;
  }
  
  /**
   * @param c
   *          (sprite)
   * @param target
   * @param angle
   *          - 0 east, -PI/2 north
   * @param deltaAngle
   * @param speed
   * @return angle
   */
  protected float track(Point c, Point target, float angle, float deltaAngle, float speed) {
    // diff is how far the current heading is from the direct bearing, in the range -2PI..2PI.
    float diff = angle - track(c, target);
    // Turns by deltaAngle toward the bearing the shorter way round. A diff of -PI/2 turns up; a
    // diff above PI means the short way crosses the ±PI seam, so the heading also turns up and
    // wraps past PI to the negative side, e.g. heading 3 toward -3.
    if (diff < 0 && diff > -PI || diff > PI) {
      angle += deltaAngle;
      if (angle > PI) {
        angle -= 2 * PI;
      }
    }
    // Mirror case that turns down; a diff of exactly 0 or ±PI matches neither test and keeps the
    // heading.
    if (diff > 0 && diff < PI || diff < -PI) {
      angle -= deltaAngle;
      if (angle < -PI) {
        angle += 2 * PI;
      }
    }
    // Adding 2PI keeps the value non-negative for angles in -PI..PI before it is scaled to table
    // slots and wrapped with %. An angle of -PI/2 lands three quarters into the table, where cos
    // is 0 and sin is -1, so the sprite moves up by speed pixels.
    int index = (int) ((2 * PI + angle) * PRE_COS2.length / 2 / PI) % PRE_COS2.length;
    x += PRE_COS2[index] * speed;
    y += PRE_SIN2[index] * speed;
    return angle;
  }
  
  /**
   * Arms a one-shot masked draw in the given colour for the next visible drawIcon().
   */
  protected void mask(byte color) {
    mask = color;
    masking = true;
  }
  
  /**
   * Sine of 32 evenly spaced angles around the circle, step PI/16, starting at angle 0; it is used
   * to build DISPLACEY.
   */
  public static final float[] PRE_SIN = new float[]{
    0f, 0.19509032f, 0.38268343f, 0.55557024f, 0.70710677f, 0.8314696f, 0.9238795f, 0.98078525f,
    1f, 0.98078525f, 0.9238795f, 0.8314696f, 0.70710677f, 0.55557024f, 0.38268343f, 0.19509032f,
    0f, -0.19509032f, -0.38268343f, -0.55557024f, -0.70710677f, -0.8314696f, -0.9238795f,
    -0.98078525f, -1f, -0.98078525f, -0.9238795f, -0.8314696f, -0.70710677f, -0.55557024f,
    -0.38268343f, -0.19509032f};
  
  /**
   * Cosine over the same 32 angles as PRE_SIN; it is used to build DISPLACEX.
   */
  public static final float[] PRE_COS = new float[]{
    1f, 0.98078525f, 0.9238795f, 0.8314696f, 0.70710677f, 0.55557024f, 0.38268343f, 0.19509032f,
    0f, -0.19509032f, -0.38268343f, -0.55557024f, -0.70710677f, -0.8314696f, -0.9238795f,
    -0.98078525f, -1f, -0.98078525f, -0.9238795f, -0.8314696f, -0.70710677f, -0.55557024f,
    -0.38268343f, -0.19509032f, 0f, 0.19509032f, 0.38268343f, 0.55557024f, 0.70710677f,
    0.8314696f, 0.9238795f, 0.98078525f};
  
  /**
   * Finer sine table indexed with the same index as PRE_COS2 in track(), so the two tables must
   * keep the same length.
   */
  public static final float[] PRE_SIN2 = new float[]{
    0f, 0.0491f, 0.098f, 0.1467f, 0.1951f, 0.243f, 0.2903f, 0.3369f, 0.3827f, 0.4275f, 0.4714f,
    0.5141f, 0.5556f, 0.5957f, 0.6344f, 0.6716f, 0.7071f, 0.7409f, 0.773f, 0.8032f, 0.8315f,
    0.8577f, 0.8819f, 0.904f, 0.9239f, 0.9415f, 0.9569f, 0.97f, 0.9808f, 0.9892f, 0.9952f,
    0.9988f, 1.0f, 0.9988f, 0.9952f, 0.9892f, 0.9808f, 0.97f, 0.9569f, 0.9416f, 0.9239f,
    0.904f, 0.8819f, 0.8577f, 0.8315f, 0.8032f, 0.773f, 0.741f, 0.7071f, 0.6716f, 0.6344f,
    0.5957f, 0.5556f, 0.5141f, 0.4714f, 0.4276f, 0.3827f, 0.3369f, 0.2903f, 0.243f, 0.1951f,
    0.1468f, 0.0981f, 0.0491f, 0.0f, -0.049f, -0.098f, -0.1467f, -0.195f, -0.2429f, -0.2902f,
    -0.3368f, -0.3826f, -0.4275f, -0.4714f, -0.5141f, -0.5555f, -0.5957f, -0.6344f, -0.6715f,
    -0.7071f, -0.7409f, -0.773f, -0.8032f, -0.8314f, -0.8577f, -0.8819f, -0.904f, -0.9239f,
    -0.9415f, -0.9569f, -0.97f, -0.9808f, -0.9892f, -0.9952f, -0.9988f, -1.0f, -0.9988f,
    -0.9952f, -0.9892f, -0.9808f, -0.97f, -0.957f, -0.9416f, -0.9239f, -0.904f, -0.882f,
    -0.8578f, -0.8315f, -0.8033f, -0.7731f, -0.741f, -0.7072f, -0.6716f, -0.6345f, -0.5958f,
    -0.5556f, -0.5142f, -0.4715f, -0.4276f, -0.3828f, -0.337f, -0.2904f, -0.2431f, -0.1952f,
    -0.1468f, -0.0981f, -0.0492f};
  
  public static final float[] PRE_COS2 = new float[]{
    1f, 0.9988f, 0.9952f, 0.9892f, 0.9808f, 0.97f, 0.9569f, 0.9415f, 0.9239f, 0.904f, 0.8819f,
    0.8577f, 0.8315f, 0.8032f, 0.773f, 0.741f, 0.7071f, 0.6716f, 0.6344f, 0.5957f, 0.5556f,
    0.5141f, 0.4714f, 0.4276f, 0.3827f, 0.3369f, 0.2903f, 0.243f, 0.1951f, 0.1467f, 0.098f,
    0.0491f, 0.0f, -0.049f, -0.098f, -0.1467f, -0.1951f, -0.243f, -0.2903f, -0.3369f,
    -0.3827f, -0.4275f, -0.4714f, -0.5141f, -0.5555f, -0.5957f, -0.6344f, -0.6715f, -0.7071f,
    -0.7409f, -0.773f, -0.8032f, -0.8315f, -0.8577f, -0.8819f, -0.904f, -0.9239f, -0.9415f,
    -0.9569f, -0.97f, -0.9808f, -0.9892f, -0.9952f, -0.9988f, -1.0f, -0.9988f, -0.9952f,
    -0.9892f, -0.9808f, -0.97f, -0.957f, -0.9416f, -0.9239f, -0.904f, -0.8819f, -0.8578f,
    -0.8315f, -0.8032f, -0.773f, -0.741f, -0.7071f, -0.6716f, -0.6344f, -0.5957f, -0.5556f,
    -0.5142f, -0.4714f, -0.4276f, -0.3827f, -0.3369f, -0.2903f, -0.243f, -0.1952f, -0.1468f,
    -0.0981f, -0.0491f, 0.0f, 0.049f, 0.098f, 0.1467f, 0.195f, 0.2429f, 0.2902f, 0.3368f,
    0.3826f, 0.4275f, 0.4713f, 0.514f, 0.5555f, 0.5956f, 0.6343f, 0.6715f, 0.7071f, 0.7409f,
    0.773f, 0.8032f, 0.8314f, 0.8577f, 0.8819f, 0.904f, 0.9238f, 0.9415f, 0.9569f, 0.97f,
    0.9808f, 0.9892f, 0.9952f, 0.9988f};
  
  /**
   * Arc cosine sampled from PI down to 0 as the cosine goes from -1 to 1; track() reads it at
   * (ATLEN + ATLEN*cos)/2.
   */
  public static final float[] PRE_ACOS2 = new float[]{
    3.1415927f, 2.964585f, 2.890937f, 2.8341975f, 2.7861714f, 2.743688f, 2.7051237f, 2.6695142f,
    2.6362321f, 2.6048424f, 2.5750284f, 2.5465508f, 2.5192242f, 2.492901f, 2.467462f, 2.4428086f,
    2.4188583f, 2.3955417f, 2.3727992f, 2.350579f, 2.3288372f, 2.3075337f, 2.2866344f, 2.2661083f,
    2.2459278f, 2.2260685f, 2.2065077f, 2.187225f, 2.1682026f, 2.1494234f, 2.1308715f, 2.1125333f,
    2.0943952f, 2.0764449f, 2.0586715f, 2.041064f, 2.023613f, 2.0063088f, 1.9891427f, 1.9721068f,
    1.955193f, 1.9383944f, 1.9217037f, 1.9051143f, 1.88862f, 1.8722148f, 1.8558928f, 1.8396485f,
    1.8234766f, 1.807372f, 1.7913296f, 1.7753447f, 1.7594128f, 1.743529f, 1.7276891f, 1.711889f,
    1.6961242f, 1.6803906f, 1.6646842f, 1.649001f, 1.6333371f, 1.6176885f, 1.6020514f, 1.586422f,
    1.5707964f, 1.5551707f, 1.5395412f, 1.5239041f, 1.5082556f, 1.4925916f, 1.4769084f, 1.461202f,
    1.4454685f, 1.4297037f, 1.4139035f, 1.3980637f, 1.38218f, 1.3662479f, 1.3502631f, 1.3342208f,
    1.3181161f, 1.3019441f, 1.2856998f, 1.2693778f, 1.2529726f, 1.2364783f, 1.2198889f, 1.2031983f,
    1.1863996f, 1.1694859f, 1.15245f, 1.135284f, 1.1179798f, 1.1005286f, 1.0829211f, 1.0651478f,
    1.0471976f, 1.0290594f, 1.010721f, 0.99216926f, 0.9733899f, 0.95436746f, 0.93508506f, 0.91552424f,
    0.8956648f, 0.8754844f, 0.8549583f, 0.83405894f, 0.8127556f, 0.79101354f, 0.7687935f, 0.7460509f,
    0.7227343f, 0.698784f, 0.6741305f, 0.64869153f, 0.6223685f, 0.59504193f, 0.5665643f, 0.5367502f,
    0.5053605f, 0.4720786f, 0.43646902f, 0.3979045f, 0.35542122f, 0.30739504f, 0.25065565f, 0.17700769f,
    0.0f};
  
  /**
   * Largest valid index of PRE_ACOS2, which track() reaches when the cosine is 1.
   */
  public static final int ATLEN = PRE_ACOS2.length - 1;
  
  /**
   * DISPLACEX[s][j] is the x step for PRE_COS direction j at speed 0.5*(s+1), so the rows cover
   * speeds 0.5 to 6.5; for example DISPLACEX[3][0] = 1 * 0.5 * 4 = 2.
   */
  public static final float[][] DISPLACEX = new float[13][32];
  
  /**
   * Y counterpart of DISPLACEX, built from PRE_SIN with the same speeds.
   */
  public static final float[][] DISPLACEY = new float[13][32];
  
  static {
    // Static initialisers run in textual order, so PRE_COS and PRE_SIN, declared above, are
    // already filled when this block reads them.
    for (int i = 0; i < DISPLACEX.length; i++) {
      for (int j = 0; j < DISPLACEX[i].length; j++) DISPLACEX[i][j] = PRE_COS[j] * 0.5f * (i + 1);
      for (int j = 0; j < DISPLACEY[i].length; j++) DISPLACEY[i][j] = PRE_SIN[j] * 0.5f * (i + 1);
    }
  }
  
}
