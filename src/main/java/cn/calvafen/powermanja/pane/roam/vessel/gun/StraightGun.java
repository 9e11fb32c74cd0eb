package cn.calvafen.powermanja.pane.roam.vessel.gun;

import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.bullet.StraightBullet;
import cn.calvafen.powermanja.pane.roam.vessel.Gun;

/**
 * The straight gun of a vessel.
 */
public class StraightGun extends Gun {

    /** The time of the gun icon display. */
    protected int iconTempo;

    /** The turn of the arrow's direction. */
    protected int da;

    /** The speed of the bullet, a row of the displacement tables. */
    protected int speed;

    /**
     * Constructor.
     * @param vessel The vessel of the gun.
     * @param type The type of the gun.
     * @param iconTempo The time of the gun icon display.
     * @param collision The collision point of the gun.
     * @param arrNo The arrow number of the gun.
     * @param da The turn of the arrow's direction.
     * @param speed The speed of the bullet.
     */
    public StraightGun(Vessel vessel, int type, int iconTempo, int collision,
                int arrNo, int da, int speed) {

        super(vessel, type, collision, arrNo);
        this.iconTempo = iconTempo;
        this.da = da;
        this.speed = speed;
    }

    public Bullet getBullet() {

        return new StraightBullet(vessel, type, iconTempo,
                    collision, vessel.getIcon().getArrows()[arrNo], da, speed);
    }

}
