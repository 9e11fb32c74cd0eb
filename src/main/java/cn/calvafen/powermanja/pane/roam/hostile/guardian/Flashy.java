/*
 * Defines a guardian that descends into view, then cycles through an 18-entry leg table, swaying
 * vertically on horizontal legs, and launches Soukee helpers whose first two arguments grow with
 * the player's vessel type. While descending it also emits random explosion effects from its
 * collision zones, more often the further condition has dropped below fullCondition. takeMove
 * keeps the leg index idx and countdown t between calls, and takeFire paces helpers with the spec
 * tempo.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Soukee;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Rectangle;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 这是守护者之一.<br>
 * 它能发射<code>Soukee</code>来帮忙！<br>
 */
public class Flashy extends Guardian
{
	/** 资源文件*/
	public static final String RESOURCE="stage/gardian5.icn";
	/** icons 图片 共 64 张 */
	private static final Icon[] ICONS=new Icon[64];
	/** 轨迹 */
	private static final Trajectory[] TRAJECTORY;

	static
	{
		ResourceReader in=new ResourceReader(RESOURCE);
		for(int i=0;i<ICONS.length;i++) ICONS[i]=new Icon(in);
		in.close();
		// Unlike Baryboog's table this one does not strictly alternate: some 8 and 24 entries run
		// back to back with no 32 entry between them.
		TRAJECTORY=new Trajectory[]
		{
			new Trajectory(32,100,0),new Trajectory( 0,400,1),
			new Trajectory(32,100,0),new Trajectory(16,400,1),
			new Trajectory(32,100,0),new Trajectory( 8,400,3),
			new Trajectory(24,400,3),new Trajectory(32,100,0),
			new Trajectory( 0,400,1),new Trajectory(32,100,0),
			new Trajectory(16,400,1),new Trajectory(32,100,0),
			new Trajectory( 0,400,1),new Trajectory(32,100,0),
			new Trajectory( 8,400,3),new Trajectory(24,400,3),
			new Trajectory(32,100,0),new Trajectory(16,400,1)
		};
	}

	/** 特殊 */
	private Tempo spec=new Tempo(16);

	/**
	 * 构造器.<br>
	 *
	 */
	public Flashy(GuardianStage stage)
	{
		super(stage,1,ICONS,15,4,80,0.5f,TRAJECTORY);
	}

	protected boolean takeMove()
	{
		if(apparition)
		{
			//当出现时 就从上往下一点点的出现
			y+=v;
			// Entry ends exactly at the view's top edge, then leg 0 starts.
			if(y>=Pane.VIEW_BOUNDS.y)
			{
				y=Pane.VIEW_BOUNDS.y;
				apparition=false;
				idx=0;
				t=trajectories[idx].t;
			}
			//这是当受到攻击的时候 会从守护者机器身上冒出一团火 为了渲染的效果
			if(Powermanja.RAND.nextInt()%2==0
			&& Powermanja.RAND.nextInt(fullCondition+1)>condition+fullCondition/8)
			{
				// The test above passes about half the time on the parity check, then only when a
				// draw from 0 to fullCondition exceeds condition plus an eighth of fullCondition;
				// e.g. with fullCondition 80 and condition 40 the draw must exceed 50, while at
				// full condition it never can.
				Rectangle[] colZones=getIcon().getCollisionZones();
				int i=Powermanja.RAND.nextInt(colZones.length);
				// The spark lands at a random point inside a randomly chosen collision zone of the
				// current frame; offsets are drawn inclusively, so a zone of zero width still
				// works.
				pane.addObject(new Explosion(
					this,0,
					x+colZones[i].x+Powermanja.RAND.nextInt(colZones[i].width+1),
					y+colZones[i].y+Powermanja.RAND.nextInt(colZones[i].height+1),
					8f,-.5f,0)
				);
			}
		}
		else
		if(--t>0)
		{
			// Only legs with a=0 or a=16 move: horizontally by the displacement table, vertically
			// by 4 times the sine table indexed by the countdown, so other legs just animate in
			// place.
			if(trajectories[idx].a==0
			   ||
			   trajectories[idx].a==16)
			{
				x+=Sprite.DISPLACEX[trajectories[idx].v][trajectories[idx].a];
				y+=4*Sprite.PRE_SIN[t%Sprite.PRE_SIN.length];
				Dimension size=getSize();
				// The side edges are the exact view bounds and end the leg early through t=0; the
				// cap at 40 below the view top only clamps y without ending the leg.
				if(x<Pane.VIEW_BOUNDS.x)
					{x=Pane.VIEW_BOUNDS.x;t=0;}
				else
				if(x+size.width>Pane.VIEW_BOUNDS.x+Pane.VIEW_BOUNDS.width)
					{x=Pane.VIEW_BOUNDS.x+Pane.VIEW_BOUNDS.width-size.width;t=0;}
				if(y>Pane.VIEW_BOUNDS.y+40)
					{y=Pane.VIEW_BOUNDS.y+40;}
			}
			// Same frame-range animation as Baryboog: 0 to 31 around rest frame 15 for a=0 and
			// a=16, 32 to 63 for a=8 and a=24, with a=32 unwinding back to 15.
			switch(trajectories[idx].a)
			{
				case 0:
					if(iconIdx>31) iconIdx=15;
					if(tempo.tick())
						if(iconIdx<31) iconIdx++;
					break;
				case 8:
				case 24:
					if(iconIdx<32) iconIdx=32;
					if(tempo.tick())
						if(iconIdx<63) iconIdx++;
					break;
				case 16:
					if(iconIdx>31) iconIdx=15;
					if(tempo.tick())
						if(iconIdx>0) iconIdx--;
					break;
				case 32:
					if(iconIdx>31)
					{
						if(iconIdx--==32) iconIdx=15;
						break;
					}
					if(tempo.tick())
					{
						if(iconIdx>15) iconIdx--;
						if(iconIdx<15) iconIdx++;
					}
					break;
			}
		}
		else
		{
			// Next leg, wrapping to 0 after the last.
			idx=(idx+1)%trajectories.length;
			t=trajectories[idx].t;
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
		{
			//Soukee 的参数随玩家飞船类型而变
			int d=14+vessel.getType()*2;
			// d grows by 2 per vessel type, e.g. type 3 gives 20, and is passed as both of
			// Soukee's first two numeric arguments.
			stage.addHostile(new Soukee(this,d,d,PI/2,0.018f,2f));
		}
	}

}
