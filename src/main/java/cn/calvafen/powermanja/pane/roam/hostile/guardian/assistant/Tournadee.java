/*
 * A whirl that drops 1.5 pixels a frame, swaying sideways by 40·PRE_SIN2 about its starting x. It
 * steps the index by two each frame and ends once y passes the view's bottom edge.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Assistant;

/**
 * 旋风: 离开守护者, 之字形向下飞出视图.<br>
 */
public class Tournadee extends Assistant
{
	/** 出发的横坐标 */
	private float x0;
	/** 摆动在 PRE_SIN2 中的序号 */
	private int a;

	public Tournadee(Guardian guardian)
	{
		super(guardian,ICONS[4],0,8,6);
		// x0 is read after super, which has already centred x on the guardian.
		x0=x;
	}

	protected boolean takeMove()
	{
		a=(a+2)%PRE_SIN2.length;
		x=x0+PRE_SIN2[a]*40;
		y+=1.5f;
		if(tempo.tick()) flipIcon();
		return y>Pane.VIEW_BOUNDS.y+Pane.VIEW_BOUNDS.height;
	}
}
