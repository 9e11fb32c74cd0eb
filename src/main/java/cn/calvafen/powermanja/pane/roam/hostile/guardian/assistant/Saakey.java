/*
 * Moves an assistant on a circle round the guardian's current centre. The index a gives the angle
 * and b gives the varying radius, and both step through the shared PRE_SIN2 and PRE_COS2 tables.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant;

import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Assistant;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 环绕守护者飞行并射击.<br>
 */
public class Saakey extends Assistant
{
	/** 角度与半径在 PRE_SIN2 中的序号 */
	private int a,b;

	/**
	 * Uses the third icon row, then replaces the fire tempo with a Tempo built from fireVar.
	 */
	public Saakey(Guardian guardian,int fireVar,int a,int b)
	{
		this(guardian,ICONS[2],a,b);
		fireTempo=new Tempo(100,1,fireVar);
	}

	protected Saakey(Guardian guardian,Icon[] icons,int a,int b)
	{
		super(guardian,icons,0,6,8);
		this.a=a;
		this.b=b;
	}

	/**
	 * Both indices advance by one each frame and wrap at the table length. The radius is
	 * 50+20·PRE_SIN2[b], so a value of 0.5 gives 60. The method returns false, so the assistant
	 * never leaves on its own.
	 */
	protected boolean takeMove()
	{
		a=(a+1)%PRE_SIN2.length;
		b=(b+1)%PRE_SIN2.length;
		float r=50+20*PRE_SIN2[b];
		Point gc=guardian.getCenter();
		Point ct=getIcon().getCenter();
		x=gc.x+PRE_COS2[a]*r-ct.x;
		y=gc.y+PRE_SIN2[a]*r-ct.y;
		if(tempo.tick()) flipIcon();
		return false;
	}
}
