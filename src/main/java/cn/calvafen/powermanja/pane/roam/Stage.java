/*
 * Base for one level of play: it holds the list of live hostiles along with the pane, the player's
 * vessel, the level number and a counter for special hostiles. Each frame, run() advances every
 * hostile, drops those that report being done and hands back the stage to continue with.
 * addSpeciaux() inserts a hostile built by Speciaux.randomSpeciaux from the counter.
 */
package cn.calvafen.powermanja.pane.roam;

import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.hostile.Speciaux;
import cn.calvafen.powermanja.util.List;

public abstract class Stage {
  
  public static final int LEVEL_MAX = 41;
  
  protected List hostiles;
  
  protected RoamPane roamPane;
  
  protected Vessel vessel;
  
  protected int level;
  
  protected int speciaux;
  
  protected Stage next;
  
  protected boolean preloaded;
  
  public Stage(RoamPane roamPane, Vessel vessel, int level, int speciaux) {
    this.roamPane = roamPane;
    this.vessel = vessel;
    this.level = level;
    this.speciaux = speciaux;
    
    hostiles = new List();
  }
  
  /**
   * Returning this keeps the same stage, and the Stage return type lets overrides hand back a
   * different one.
   */
  public Stage run(boolean inPause) {
    for (Object o = hostiles.reset(); o != null; o = hostiles.next1()) {
      // A hostile whose run() returns true is removed during the walk, and the rest stay for the
      // next frame.
      if (((Hostile) o).run(inPause)) hostiles.remove();
    }
    return this;
  }
  
  /**
   * Use instead of List.add
   * 
   * @param hostile
   */
  public void addHostile(Hostile hostile) {
    hostiles.add(hostile);
  }
  
  public int getLevel() {
    return level;
  }
  
  public Vessel getVessel() {
    return vessel;
  }
  
  public RoamPane getRoamPane() {
    return roamPane;
  }
  
  public List getHostiles() {
    return hostiles;
  }
  
  public void addSpeciaux() {
    // Passes the current counter and then increments it, so the first call uses the value given to
    // the constructor and each later call uses the next one.
    hostiles.add(Speciaux.randomSpeciaux(this, speciaux++));
  }
  
}
