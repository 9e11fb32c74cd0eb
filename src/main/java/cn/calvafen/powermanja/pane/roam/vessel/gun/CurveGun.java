package cn.calvafen.powermanja.pane.roam.vessel.gun;

import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Vessel;
import cn.calvafen.powermanja.pane.roam.bullet.CurveBullet;
import cn.calvafen.powermanja.pane.roam.vessel.Gun;

/**
 * The curve gun of a vessel.
 */
public class CurveGun extends Gun {

    /** The time of the gun icon display. */
    protected int iconTempo;

    /** The curved id of the gun. */
    protected int  curveId;

    /**
     * Constructor.
     * @param vessel The vessel of the gun.
     * @param type The type of the gun.
     * @param iconTempo The time of the gun icon display.
     * @param collision The collision point of the gun.
     * @param arrNo The arrow number of the gun.
     * @param curveId The curve id of the gun.
     */
    public CurveGun(Vessel vessel, int type, int iconTempo, int collision,
                int arrNo, int curveId) {

        super(vessel, type, collision, arrNo);

        this.iconTempo = iconTempo;
        this.curveId = curveId;
    }

    /**
     * Each call makes a new bullet that starts from arrow arrNo of the vessel's current icon, so
     * arrNo must stay below that icon's arrow count or the array index throws.
     */
    public Bullet getBullet() {

        return new CurveBullet(vessel, type, iconTempo,
                    collision, vessel.getIcon().getArrows()[arrNo], curveId);

    }

}
