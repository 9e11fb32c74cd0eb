package cn.calvafen.powermanja.pane.roam.vessel.gun;

import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.bullet.TrackBullet;
import cn.calvafen.powermanja.pane.roam.vessel.Gun;

/**
 * The track gun of a vessel.
 */
public class TrackGun extends Gun {

    /** The velocity of the gun bullet. */
    protected float v;

    /** The delta angle of the gun. */
    protected float da;

    /** The initial heading of the bullets, 0 east, -PI/2 north. */
    protected float angle;

    /** The time to live of the bullet. */
    protected int ttl;

    /**
     * Constructor.
     * @param vessel The vessel of the gun.
     * @param type The type of the gun.
     * @param collision the collision point of the gun, relative to arrow.
     * @param arrNo The arrow ID of the gun.
     * @param v velocity.
     * @param da change of angle
     * @param angle initial heading
     * @param ttl time to live
     */
    public TrackGun(Vessel vessel, int type, int collision, int arrNo,
                    float v, float da, float angle, int ttl) {

        // Velocity, angle change, heading and time to live are kept as given and passed
        // unchanged to every bullet this gun creates.
        super(vessel, type, collision, arrNo);
        this.v = v;
        this.da = da;
        this.angle = angle;
        this.ttl = ttl;
    }

    /**
     * Each call makes a new bullet aimed from arrow arrNo of the vessel's current icon; an arrNo
     * not below that icon's arrow count throws ArrayIndexOutOfBoundsException.
     */
    public Bullet getBullet() {

        return new TrackBullet(vessel, type, collision,
                vessel.getIcon().getArrows()[arrNo], v, da, angle, ttl);
    }

}
