/*
 * Draws a jagged bolt from a vessel to its target and damages the target on a four-call cycle.
 * draw consumes and rewrites the random words that run reseeds, splitting the segment recursively,
 * so the shape changes on every call. line rasterises each leaf segment into the pane's buffer.
 */
package cn.calvafen.powermanja.pane.roam.vessel;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.util.Point;

/**
 * 链子
 */
public class Chain {
  /**
   * 链子所依附的飞船
   */
  private Vessel vessel;

  private int cycle;

  private int r1;

  private int r2;

  private int r3;

  /**
   * 链子所存在的pane.
   */
  private RoamPane pane;

  private byte[] buf;

  public Chain(Vessel vessel, RoamPane pane) {
    this.vessel = vessel;
    this.pane = pane;
    this.buf = pane.getBuffer();
  }

  /**
   * 在vessel与视图内的target之间绘制链子, <br>
   * 每4次运行对target造成一次伤害.<br>
   */
  public void run(boolean blocked) {
    Hostile target = vessel.getTarget();
    if (target != null) {
      Point tc = target.getCenter();
      if (Pane.VIEW_BOUNDS.contains(tc)) {
        Point vc = vessel.getCenter();
        // While the target stays in view it takes 1 damage on calls 1, 5, 9 and so on. Leaving
        // view resets cycle, so it is hit again as soon as it returns.
        if (cycle == 0) {
          r1 = Powermanja.RAND.nextInt() * Powermanja.RAND.nextInt();
          r2 = Powermanja.RAND.nextInt() * Powermanja.RAND.nextInt();
          r3 = Powermanja.RAND.nextInt() * Powermanja.RAND.nextInt();
          if (!blocked) {
            target.damage(1);
          }
        }
        cycle = (cycle + 1) % 4; // 四次tick后重新初始化参数来连线
        draw(tc, vc, 4);
      } else {
        cycle = 0;
      }
    }
  }

  private void draw(Point tc, Point vc, int n) {
    if (n > 0) {
      int a = r1, b = r2, c = r3;
      a = (a << 13) | (a >> 3);
      a ^= c;
      b ^= c;
      b = (b >> 7) | (b << 9);
      c += 27;
      a ^= c;
      b ^= c;
      r1 = c;
      r2 = a;
      r3 = b;
      // t is the signed top byte of c, and the midpoint is pushed sideways by t/256 of the
      // half-vector. With vc (0,0), tc (100,0) and t 64 the point is (50,-12); depth 4 yields 16
      // segments.
      int t = c / 0x01000000;
      int dx = (tc.x - vc.x) / 2;
      int dy = (tc.y - vc.y) / 2;
      int x = vc.x + dx + dy * t / 256;
      int y = vc.y + dy - dx * t / 256;
      draw(tc, new Point(x, y), n - 1);
      draw(new Point(x, y), vc, n - 1);
    } else {
      int paneWidth = pane.getWidth();
      int dx = Math.abs(tc.x - vc.x);
      int dy = Math.abs(tc.y - vc.y);

      int p = vc.x;
      int q = vc.y * paneWidth;
      int dp = vc.x > tc.x ? -1 : 1;
      int dq = vc.y > tc.y ? -paneWidth : paneWidth;

      // q is the row offset y*width, so swapping the pairs lets line step along whichever axis is
      // longer.
      if (dx >= dy) {
        line(p, q, dp, dq, dx, dy);
      } else {
        line(q, p, dq, dp, dy, dx);
      }
    }
  }

  private void line(int p, int q, int dp, int dq, int d, int f) {
    int df = f << 1;
    int du = df - (d << 1);
    int pu = df - d;
    while (d-- > 0) {
      // Each step sets three pixels across the minor axis with no clipping, so every point must
      // keep p+q±dq inside buf.
      buf[p + q - dq] = -106;
      buf[p + q] = -45;
      buf[p + q + dq] = -106;
      p += dp;
      if (pu > 0) {
        q += dq;
        pu += du;
      } else {
        pu += df;
      }
    }
  }

}
