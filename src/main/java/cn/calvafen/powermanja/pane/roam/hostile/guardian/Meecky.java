/*
 * Drives a two-part guardian. The body uses row 0 of the icon table and follows the same entrance
 * and four-segment trajectory loop as the other guardians here. A separate Leg hostile uses row 1
 * and copies the body's position on each of its own ticks. Firing adds a pair of Soukee hostiles
 * on every tick of an eight-step tempo, with strength scaled by vessel type.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.LargeHostile;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Soukee;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Rectangle;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

public class Meecky extends Guardian
{
	public static final String RESOURCE="stage/gardian6.icn";
	private static final Icon[][] ICONS=new Icon[2][32];
	private static final Trajectory[] TRAJECTORY;
	static{
		ResourceReader in=new ResourceReader(RESOURCE);
		for(int i=0;i<ICONS.length;i++)
		for(int j=0;j<ICONS[i].length;j++)
		ICONS[i][j]=new Icon(in);
		in.close();
		
		TRAJECTORY=new Trajectory[4];
		TRAJECTORY[0]=new Trajectory(32,100,0);
		TRAJECTORY[1]=new Trajectory(0,400,1);
		TRAJECTORY[2]=new Trajectory(32,100,0);
		TRAJECTORY[3]=new Trajectory(16,400,1);
	}
	
	
	public Meecky(GuardianStage stage)
	{
		// Only row 0 goes to the body. Row 1 is read by Leg.
		super(stage,6,ICONS[0],15,4,80,0.5f,TRAJECTORY);
		// Leg is created after super, so the body's x, y and collision already hold values when
		// Leg copies them.
		stage.addHostile(new Leg(this));
	}
	
	private Tempo spec=new Tempo(8);
	
	protected boolean takeMove()
	{
		if(apparition)
		{
			y+=v;
			if(y>=Pane.VIEW_BOUNDS.y)
			{
				y=Pane.VIEW_BOUNDS.y;
				apparition=false;
				idx=0;
				t=trajectories[idx].t;
			}
			// Parity picks about half the ticks. The draw can beat condition plus fullCondition/8
			// only when the guardian is worn below roughly seven eighths.
			if(Powermanja.RAND.nextInt()%2==0 && Powermanja.RAND.nextInt(fullCondition+1)>(condition+(fullCondition/8)))
			{
				Rectangle[] colZones= getIcon().getCollisionZones();
				int i= Powermanja.RAND.nextInt(colZones.length);
				pane.addObject(new Explosion(this,0,
						x+ colZones[i].x+ Powermanja.RAND.nextInt(colZones[i].width+1),
						y+ colZones[i].y+ Powermanja.RAND.nextInt(colZones[i].height+1),
						8,-0.5f,0));
			}
			return false;
		}
		// t counts the current segment down. Reaching zero, by time or by an edge clamp, switches
		// segments.
		if(--t>0)
		{
			if(trajectories[idx].a<32)
			{
				// v and a index the shared displacement tables, giving one step per tick in the
				// segment's direction.
				x+=Sprite.DISPLACEX[trajectories[idx].v][trajectories[idx].a];
				y+=Sprite.DISPLACEY[trajectories[idx].v][trajectories[idx].a];
				
				Dimension size=getSize();
				// Edge hits clamp the position and zero t, which ends the segment.
				if(x<Pane.VIEW_BOUNDS.x)
				{
					x=Pane.VIEW_BOUNDS.x;
					t=0;
				}
				else if((x+size.width)>(Pane.VIEW_BOUNDS.x+Pane.VIEW_BOUNDS.width))
				{
					x=Pane.VIEW_BOUNDS.x+Pane.VIEW_BOUNDS.width-size.width;
					t=0;
				}
				if(y<Pane.VIEW_BOUNDS.y)
				{
					y=Pane.VIEW_BOUNDS.y;
					t=0;
				}
				else if((y+size.height)>(Pane.VIEW_BOUNDS.y+Pane.VIEW_BOUNDS.height))
				{
					y=(Pane.VIEW_BOUNDS.y+Pane.VIEW_BOUNDS.height-size.height);
					t=0;
				}
			}
			// The lean frame moves one step per tempo tick: toward 31, toward 0, or back to 15.
			switch(trajectories[idx].a)
			{
				case 0:
					if(tempo.tick() && iconIdx<31)iconIdx++;
					break;
				case 16:
					if(tempo.tick() && iconIdx>0)iconIdx--;
					break;
				case 32:
					if(tempo.tick())
					{
						if(iconIdx>15)iconIdx--;
						if(iconIdx<15)iconIdx++;
					}
			}
		}
		else
		{
			// The next segment is taken modulo the table length, so the loop never ends.
			idx=(idx+1)%(trajectories.length);
			t=trajectories[idx].t;
		}
		return false;
	}
	protected void takeFire()
	{
		super.takeFire();
		if(spec.tick())
		{
			// For example, vessel type 2 gives d=9 and a condition of 9/4=2 by integer division.
			int d=5+vessel.getType()*2;
			// The argument order is the one Nautee.Missile forwards as collision, condition, a, da
			// and v. The two shots differ only in starting angle, PI versus 0.
			stage.addHostile(new Soukee(this,d,d/4,PI,0.028f,2));
			stage.addHostile(new Soukee(this,d,d/4,0.0f,0.028f,2));
		}
	}

	public static class Leg extends LargeHostile
	{
		private Meecky master;
		private Tempo tempo;
		public Leg(Meecky meecky)
		{
			// Leg starts 63 below the body, and its collision values are derived from the body's
			// collision.
			super(meecky.getStage(),"MEECKY-LEG",ICONS[1],15,
					meecky.x,meecky.y+63,80,
					meecky.collision,meecky.collision*8/3);
			master=meecky;
			tempo=new Tempo(4);
		}
		protected boolean takeMove()
		{
			// The position is recomputed from the master on every tick, so Leg never drifts from
			// the body.
			x=master.x;
			y=master.y+63;
			
			// Leg frames cycle through all 32 of row 1 on their own four-step tempo.
			if(tempo.tick())iconIdx=(iconIdx+1)%icons.length;
			return false;
		}
	}
}
