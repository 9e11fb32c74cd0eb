/*
 * A missile that, each frame, lets track bend its direction toward the vessel's centre with turn
 * da and speed v. When ttl runs out, it aims at a point 64 pixels ahead on its own heading
 * instead. It ends once it leaves the view.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Assistant;
import cn.calvafen.powermanja.util.Point;

/**
 * 导弹: 从守护者的中心出发, 转向飞船, 一段时间后直飞出视图.<br>
 */
public class Soukee extends Assistant
{
	/** 方向, 转角, 速度 */
	private float a,da,v;
	/** 剩余追踪时长 */
	private int ttl=250;

	public Soukee(Guardian guardian,int collision,int condition,float a,float da,float v)
	{
		super(guardian,ICONS[1],0,collision,condition);
		this.a=a;
		this.da=da;
		this.v=v;
	}

	protected boolean takeMove()
	{
		Point c=getCenter();
		// ttl is decremented before the test, so starting from 250 the vessel is tracked for 249
		// frames.
		a=track(c,--ttl>0?vessel.getCenter():new Point(c.x+(int)(64*Math.cos(a)),c.y+(int)(64*Math.sin(a))),a,da,v);
		// 图标随方向
		iconIdx=(int)((a+2*PI)*icons.length/(2*PI))%icons.length;
		return !Pane.VIEW_BOUNDS.intersects(getBounds());
	}
}
