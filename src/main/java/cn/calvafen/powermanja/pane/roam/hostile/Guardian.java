/*
 * The base class of stage-end guardians. The constructor places a guardian centred just above the
 * view and sets its stats from its type and the level. createGuardian maps a type number to one of
 * eight subclasses, and takeFire shoots from every arrow of the current icon.
 */
package cn.calvafen.powermanja.pane.roam.hostile;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Baryboog;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Flashy;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Gatleeny;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Ghotten;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Kameamea;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Mathydee;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Meecky;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.Nautee;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Arrow;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 守护者: 关底的大型敌机.<br>
 * 从视图上方正中入场, 由子类决定如何移动.<br>
 */
public abstract class Guardian extends LargeHostile
{
	/**
	 * 轨迹的一段: 方向 a (0-31, 32 为停留), 时长 t, 速度 v (DISPLACE 的行).<br>
	 */
	public static class Trajectory
	{
		/**
		 * These are the direction, the duration in frames and the speed row of one segment.
		 */
		public int a,t,v;
		public Trajectory(int a,int t,int v)
		{
			this.a=a;this.t=t;this.v=v;
		}
	}

	/** 入场中 */
	protected boolean apparition=true;
	/** 轨迹 */
	protected Trajectory[] trajectories;
	/** 当前段 */
	protected int idx;
	/** 当前段剩余时长 */
	protected int t;
	/** 入场速度 */
	protected float v;
	/** 满状态 */
	protected int fullCondition;

	public Guardian(GuardianStage stage,int type,Icon[] icons,int iconIdx,int iconTempo,int fireTempo,float v,Trajectory[] trajectories)
	{
		// The icon's bottom edge starts at the view's top, y 128. The collision is 10 + type and
		// the condition is 150 + 25·type + level, so type 5 at level 3 gets 278.
		super(stage,"GUARDIAN-"+type,icons,iconIdx,
			Pane.VIEW_BOUNDS.x+(Pane.VIEW_BOUNDS.width-icons[iconIdx].getSize().width)/2,
			Pane.VIEW_BOUNDS.y-icons[iconIdx].getSize().height,
			fireTempo,10+type,150+25*type+stage.getLevel());
		// This replaces the fixed icon tempo of 4 set by Hostile.
		this.tempo=new Tempo(iconTempo);
		this.v=v;
		this.trajectories=trajectories;
		// The starting condition is kept as the full value.
		fullCondition=condition;
	}

	/**
	 * 按型号创建守护者, 没有此型号时返回 null.<br>
	 */
	public static Guardian createGuardian(GuardianStage stage,int type)
	{
		// Only types 2, 5, 6, 8, 10, 11, 12 and 14 have a guardian, so callers must handle null
		// for any other type.
		switch(type)
		{
			case 2:return new Baryboog(stage);
			case 5:return new Flashy(stage);
			case 6:return new Meecky(stage);
			case 8:return new Mathydee(stage);
			case 10:return new Gatleeny(stage);
			case 11:return new Nautee(stage);
			case 12:return new Kameamea(stage);
			case 14:return new Ghotten(stage);
			default:return null;
		}
	}

	/**
	 * 从图标的每个箭头向飞船射击.<br>
	 */
	protected void takeFire()
	{
		Arrow[] arrows=getIcon().getArrows();
		// Each arrow fires its own shot with its own sound. Every shot takes the direction from
		// aim(), which measures from the guardian's centre rather than from the arrow.
		for(int i=0;i<arrows.length;i++) fire(new Arrow(arrows[i].x,arrows[i].y,aim()));
	}
}
