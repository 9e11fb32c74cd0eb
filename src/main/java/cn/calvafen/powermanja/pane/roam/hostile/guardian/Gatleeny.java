/*
 * Defines a guardian that descends into view, then crawls one pixel per call around the view
 * border, carrying a Cannon turret that rides on it and turns toward the player, plus a Naggys
 * helper; the constructor adds both to the stage. The 2x32 frame table is split by row: row 0
 * holds the body frames and row 1 the turret's 32 rotation frames. takeFire calls
 * stage.addSpeciaux whenever the spec tempo ticks.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.LargeHostile;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Naggys;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Rectangle;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 这是守护者之一.<br>
 * 它有一个<code>Cannon</code>类.<br>
 */
public class Gatleeny extends Guardian
{
	/** 资源文件*/
	public static final String RESOURCE="stage/gardian10.icn";
	/** icons 图片 共 2x32 张 */
	private static final Icon[][] ICONS=new Icon[2][32];

	static
	{
		ResourceReader in=new ResourceReader(RESOURCE);
		// Row 0 is filled first, then row 1, all from one stream.
		for(int i=0;i<ICONS.length;i++)
			for(int j=0;j<ICONS[i].length;j++) ICONS[i][j]=new Icon(in);
		in.close();
	}

	/** 朝左 */
	public static final int LEFT=0;
	/** 朝右 */
	public static final int RIGHT=16;
	/** 朝上 */
	public static final int UP=24;
	/** 朝下 */
	public static final int DOWN=8;

	/** 特殊 */
	private Tempo spec=new Tempo(40);
	/** 方向 */
	private int dir;

	/**
	 * 构造器.<br>
	 *
	 */
	public Gatleeny(GuardianStage stage)
	{
		// No trajectory table is passed; movement is driven by dir instead.
		super(stage,10,ICONS[0],15,1,60,0.5f,null);
		dir=DOWN;
		// Cannon copies this guardian's x, y, collision and condition, so it must be built after
		// super has set them.
		stage.addHostile(new Cannon(this));
		stage.addHostile(new Naggys(this));
	}

	protected boolean takeMove()
	{
		if(apparition)
		{
			y+=v;
			if(y>=Pane.VIEW_BOUNDS.y)
			{
				y=Pane.VIEW_BOUNDS.y;
				apparition=false;
			}
			if(Powermanja.RAND.nextInt()%2==0
			&& Powermanja.RAND.nextInt(fullCondition+1)>condition+fullCondition/8)
			{
				Rectangle[] colZones=getIcon().getCollisionZones();
				int i=Powermanja.RAND.nextInt(colZones.length);
				pane.addObject(new Explosion(
					this,0,
					x+colZones[i].x+Powermanja.RAND.nextInt(colZones[i].width+1),
					y+colZones[i].y+Powermanja.RAND.nextInt(colZones[i].height+1),
					8f,-.5f,0)
				);
			}
		}
		else
		{
			// Moves one pixel per call along dir.
			switch(dir)
			{
				case LEFT:x-=1;break;
				case RIGHT:x+=1;break;
				case UP:y-=1;break;
				case DOWN:y+=1;break;
			}
			Dimension size=getSize();
			// Turning at edges 16 pixels outside the view makes a loop: the bottom turns LEFT, the
			// left edge UP, the top RIGHT and the right edge DOWN, i.e. clockwise on screen after
			// the first downward leg; the y check runs last, so at a corner its turn wins.
			if(x<Pane.VIEW_BOUNDS.x-16)
				{x=Pane.VIEW_BOUNDS.x-16;dir=UP;}
			else
			if(x+size.width>Pane.VIEW_BOUNDS.x+Pane.VIEW_BOUNDS.width+16)
				{x=Pane.VIEW_BOUNDS.x+Pane.VIEW_BOUNDS.width+16-size.width;dir=DOWN;}
			if(y<Pane.VIEW_BOUNDS.y-16)
				{y=Pane.VIEW_BOUNDS.y-16;dir=RIGHT;}
			else
			if(y+size.height>Pane.VIEW_BOUNDS.y+Pane.VIEW_BOUNDS.height+16)
				{y=Pane.VIEW_BOUNDS.y+Pane.VIEW_BOUNDS.height+16-size.height;dir=LEFT;}
		}
		return false;
	}

	/**
	 * 针对 Guardian 的 takeFire 方法<br>
	 */
	protected void takeFire()
	{
		super.takeFire();
		if(spec.tick())  //隔多长时间执行一次
			stage.addSpeciaux();
	}

	/**
	 * 内部炮塔.<br>
	 */
	public static class Cannon extends LargeHostile
	{
		/** 主 */
		private Gatleeny master;
		/** 时间顺序 */
		private Tempo tempo;
		/** 图标增量 */
		private int iconInc;
		/** 角度 */
		private int a;

		/**
		 * 构造器.<br>
		 *
		 */
		public Cannon(Gatleeny gatleeny)
		{
			// Takes the master's position, collision and condition values, and uses row 1 of the
			// frame table.
			super(gatleeny.getStage(),"GATLEENY-CANNON",
				Gatleeny.ICONS[1],8,
				gatleeny.x,gatleeny.y,65,
				gatleeny.collision,gatleeny.condition);
			master=gatleeny;
			tempo=new Tempo(4);
			iconInc=1;
			// The target frame starts at 8, and iconIdx moves toward it one step per tempo tick.
			a=8;
		}

		protected boolean takeMove()
		{
			// Follows the master exactly on each call rather than moving on its own.
			x=master.x;
			y=master.y;
			// Steps one frame toward a using the iconInc from the last call; adding icons.length
			// keeps the modulo non-negative, so 0 minus 1 wraps to 31.
			if(iconIdx!=a && tempo.tick())
			    iconIdx=(iconIdx+iconInc+icons.length)%icons.length;
			int da=a-iconIdx;
			// Picks the shorter way round the 32-frame circle, e.g. a=2 and iconIdx=30 give
			// da=-28, so +1 and four steps 31, 0, 1, 2 instead of 28 back.
			iconInc=(0<da && da<=16) || (-32<=da && da<-16)?1:-1;
			// Turns the angle to the player into one of 32 steps of pi/16; adding 2pi keeps angles
			// down to -2pi non-negative, e.g. pi/2 gives 40, and 40 mod 32 is 8. It is set after
			// the step, so the turret trails by one call.
			a=(int)((track(getCenter(),vessel.getCenter())+2*Math.PI)*16/Math.PI)%icons.length;
			return false;
		}
	}

}
