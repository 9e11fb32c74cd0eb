/*
 * Draws an expanding ring around a fixed center into the pane's byte buffer and reports whether
 * points lie on it. run fills the band between precomputed circles scale and scale+2 as
 * quadrilaterals, cycling the color and growing scale on unblocked calls. shocked tests against
 * the current scale. poly does the scanline fill, using per-row bound arrays sized to the pane
 * height.
 */
package cn.calvafen.powermanja.pane.roam.vessel;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.util.Point;

/**
 * 冲击波
 */
public class Shock {
  /** 预制的各半径圆环. */
  private static Point[][] CIRCLE;

  static {
    // There are 55 radii, from 30 to 300 in steps of 5, each sampled at 129 angles and truncated
    // toward zero.
    CIRCLE = new Point[55][129];
    for (int i = 0; i < CIRCLE.length; i++) {
      int radius = 30 + i * 5;
      for (int j = 0; j < CIRCLE[i].length; j++) {
        double angle = Math.PI * 2 * j / CIRCLE[i].length;
        CIRCLE[i][j] = new Point(
          (int) (Math.cos(angle) * radius),
          (int) (Math.sin(angle) * radius));
      }
    }
  }

  /** 预制的色彩 */
  private static byte[] SHOCK_COLOR = {
      16, 16, 15, 15, 14, 14, 13, 13, 12, 12,
      11, 11, 10, 10, 9, 9, 8, 8, 8, 7,
      7, 6, 6, 5, 5
  };

  /** 冲击波的色彩索引 */
  private int color;

  /** 冲击波的扩展大小 */
  private int scale;

  /** 冲击波的中心点 */
  private int x;

  private int y;

  /** 冲击波所在的pane */
  private RoamPane pane;

  /** pane的像素缓冲 */
  private byte[] buf;

  /** poly()每行的左边界 */
  private int[] leftBound;

  /** poly()每行的右边界 */
  private int[] rightBound;

  public Shock(RoamPane pane, int x, int y) {
    this.pane = pane;
    this.buf = pane.getBuffer();
    this.x = x;
    this.y = y;
    int paneHeight = pane.getHeight();
    this.leftBound = new int[paneHeight];
    this.rightBound = new int[paneHeight];
  }

  /**
   * 判断点ct是否位于冲击波圆环上.
   */
  public boolean shocked(Point ct) {
    int dx = ct.x - x;
    int dy = ct.y - y;
    int d = (int) Math.sqrt(dx * dx + dy * dy);
    // The drawn band spans radii 30+5*scale to 40+5*scale, and this test widens it by 3 on each
    // side, so at scale 0 distances 27 to 43 count.
    if (d >= 27 + scale * 5 && d <= 43 + scale * 5) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 运行冲击波.<br>
   * 冲击波往外扩散, 扩散完毕或已全部在视图外时返回true.
   */
  public boolean run(boolean blocked) {
    int cx = x;
    int cy = y;

    int[] tx = new int[5]; // 多边形顶点, 第4个与第0个相同
    int[] ty = new int[5];
    // This stays true only if no quad was drawn, and run also returns true once scale+2 reaches
    // 55, that is from scale 53 on.
    boolean closure = true;
    if (scale + 2 < CIRCLE.length) {
      for (int i = 0; i < CIRCLE[scale].length; i++) {
        tx[1] = cx + CIRCLE[scale][i].x;
        ty[1] = cy + CIRCLE[scale][i].y;
        // Only the inner vertex is tested, against the view grown by 5 pixels on each side.
        if ((tx[1] < Pane.VIEW_BOUNDS.x - 5)
          || (tx[1] > Pane.VIEW_BOUNDS.x
          + Pane.VIEW_BOUNDS.width + 5)
          || (ty[1] < Pane.VIEW_BOUNDS.y - 5)
          || (ty[1] > Pane.VIEW_BOUNDS.y
          + Pane.VIEW_BOUNDS.height + 5)) {
          continue; // 只绘制与视图相交的部分
        }
        int next = (i + 1) % CIRCLE[scale].length;

        // Vertices run outer i, inner i, inner next, outer next and back to outer i; next wraps to
        // 0, so the last quad closes the ring.
        tx[4] = tx[0] = cx + CIRCLE[scale + 2][i].x;
        ty[4] = ty[0] = cy + CIRCLE[scale + 2][i].y;

        tx[2] = cx + CIRCLE[scale][next].x;
        ty[2] = cy + CIRCLE[scale][next].y;

        tx[3] = cx + CIRCLE[scale + 2][next].x;
        ty[3] = cy + CIRCLE[scale + 2][next].y;

        poly(tx, ty, SHOCK_COLOR[color]);

        closure = false;
      }

      // Color still advances while blocked; only growth pauses.
      color = (color + 1) % SHOCK_COLOR.length;

      if (!blocked) {
        scale++;
      }
    }
    return closure;
  }

  /**
   * 以color填充由(x[i], y[i])围成的多边形. <br>
   */
  private void poly(int[] x, int[] y, byte color) {
    // Scanline fill: downward edges write leftBound and upward edges write rightBound. It assumes
    // each row crosses one edge of each kind, and every y must fall within
    // 0..paneHeight-1.
    int min = Integer.MAX_VALUE;
    int max = Integer.MIN_VALUE;

    for (int i = 0; i < y.length - 1; i++) {
      int dy = y[i + 1] - y[i];
      if (dy == 0) {
        continue;
      }
      if (y[i] < min) {
        min = y[i];
      }
      if (y[i] > max) {
        max = y[i];
      }
      int dx = x[i + 1] - x[i];

      int j;
      int k;
      int d;

      if (dy > 0) { // 向下的边记入左边界
        // The slope is 16.16 fixed point: an edge from (10,0) to (14,8) gives k 32768, so rows
        // 0..7 get x 10, 10, 11, 11, 12, 12, 13, 13.
        k = (dx << 16) / dy;
        d = x[i] << 16;
        for (j = y[i]; j < y[i + 1]; j++) {
          leftBound[j] = d >> 16;
          d += k;
        }
        continue; // next i
      }

      /* 向上的边记入右边界 */
      k = (dx << 16) / dy;
      d = x[i + 1] << 16;
      for (j = y[i + 1]; j < y[i]; j++) {
        rightBound[j] = d >> 16;
        d += k;
      }
    }

    int viewWidth = pane.getWidth();
    // Fills rows min to max-1, from leftBound inclusive to rightBound exclusive.
    for (int off = min * viewWidth, i = min; i < max; i++) {
      // Each row starts at off = row*width, so a scanline writes buf[row*width + x].
      for (int p = off + leftBound[i], q = off + rightBound[i];
           p < q; buf[p++] = color) {
      }
      off += viewWidth;
    }
  }
}
