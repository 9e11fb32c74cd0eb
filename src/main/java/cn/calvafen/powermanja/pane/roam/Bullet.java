package cn.calvafen.powermanja.pane.roam;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.util.Arrow;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * A shot, of the vessel or of a hostile. It lives until it leaves the view.
 */
public abstract class Bullet extends Sprite {
  
  public static final String RESOURCE = "image/bullets.icn";
  
  /**
   * One row of frames per shot type.
   */
  public static final Icon[][] ICONS = new Icon[78][8];
  
  static {
    ResourceReader in = new ResourceReader(RESOURCE);
    for (int i = 0; i < ICONS.length; i++) {
      for (int j = 0; j < ICONS[i].length; j++) {
        ICONS[i][j] = new Icon(in);
      }
    }
    in.close();
  }
  
  /** Damage dealt to what it hits. */
  protected int collision;
  
  /** Icon animation, never with 0. */
  protected Tempo tempo;
  
  /**
   * The shot is centred on the shooter's location plus the arrow.
   */
  public Bullet(Sprite shooter, int type, int iconTempo, int collision, Arrow arrow) {
    super(shooter, ICONS[type], 0);
    Point p = shooter.getLocation();
    Point ct = getIcon().getCenter();
    x = p.x + arrow.x - ct.x;
    y = p.y + arrow.y - ct.y;
    this.collision = collision;
    tempo = new Tempo(iconTempo);
  }
  
  /**
   * Moves one step.
   * 
   * @return true when the shot ends before leaving the view
   */
  protected abstract boolean move();
  
  public boolean run(boolean blocked) {
    if (!blocked) {
      if (move()) {
        return true;
      }
      if (tempo.tick()) {
        flipIcon();
      }
    }
    if (!Pane.VIEW_BOUNDS.intersects(getBounds())) {
      return true;
    }
    drawIcon();
    return false;
  }
  
  public int getCollision() {
    return collision;
  }
  
}
