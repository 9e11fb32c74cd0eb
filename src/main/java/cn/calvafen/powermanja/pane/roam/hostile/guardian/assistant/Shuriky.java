/*
 * A blade that aims once, at construction, along the line from its centre to the vessel's. It then
 * moves 2 pixels a frame along that fixed angle until its bounds no longer meet the view.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Assistant;

/**
 * 飞刀: 从守护者掷向飞船, 旋转着飞出视图.<br>
 */
public class Shuriky extends Assistant
{
	/** 方向 */
	private float a;

	/**
	 * Collision is 5 plus twice the vessel type, so type 1 gives 7, and condition is two less.
	 */
	public Shuriky(Guardian guardian)
	{
		this(guardian,5+2*guardian.getStage().getVessel().getType());
	}

	private Shuriky(Guardian guardian,int collision)
	{
		super(guardian,ICONS[0],0,collision,collision-2);
		a=track(getCenter(),vessel.getCenter());
	}

	protected boolean takeMove()
	{
		if(tempo.tick()) flipIcon();
		x+=2*Math.cos(a);
		y+=2*Math.sin(a);
		return !Pane.VIEW_BOUNDS.intersects(getBounds());
	}
}
