package cn.calvafen.powermanja.pane.roam.vessel;

import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Vessel;

/**
 * 飞船的枪
 */
public abstract class Gun {
  /** 枪的类型 */
  protected int type;

  /** 枪的伤害加成 */
  protected int collision;

  /** 持有枪的飞船 */
  protected Vessel vessel;

  /**
   * 枪所用箭头的序号.
   */
  protected int arrNo;

  /**
   * 构造枪.
   *
   * @param v     拥有枪的飞船
   * @param t     枪的类型
   * @param c     枪的伤害加成
   * @param arrNo 枪所用箭头的序号
   */
  public Gun(Vessel v, int t, int c, int arrNo) {
    // The constructor only stores these values. Each subclass's getBullet() decides how they shape
    // a bullet.
    this.vessel = v;
    this.type = t;
    this.collision = c;
    this.arrNo = arrNo;
  }

  /**
   * 产生一颗子弹.
   */
  abstract public Bullet getBullet();
}
