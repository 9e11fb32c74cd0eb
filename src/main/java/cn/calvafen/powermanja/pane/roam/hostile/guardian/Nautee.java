/*
 * Drives a guardian that descends into view with damage explosions and then cycles endlessly
 * through four trajectory segments. It moves, clamps at the view edges and tilts its frame as each
 * segment directs. A Naggys companion is added when it is built. Alongside Guardian's firing,
 * every tick of an eight-step tempo launches two Missile hostiles. These are Soukee variants that
 * draw a bullet icon and start centred on the guardian.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Bullet;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Naggys;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Soukee;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.Rectangle;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

public class Nautee extends Guardian
{
	public static final String RESOURCE="stage/gardian11.icn";
	private static final Icon[] ICONS=new Icon[32];
	private static final Trajectory[] TRAJECTORY;
	static{
		ResourceReader in=new ResourceReader(RESOURCE);
		for(int i=0;i<ICONS.length;i++)ICONS[i]=new Icon(in);
		in.close();
		
		TRAJECTORY=new Trajectory[4];
		TRAJECTORY[0]=new Trajectory(32,100,0);
		TRAJECTORY[1]=new Trajectory(0,400,1);
		TRAJECTORY[2]=new Trajectory(32,100,0);
		TRAJECTORY[3]=new Trajectory(16,400,1);
	}
	
	
	public Nautee(GuardianStage stage)
	{
		// Frame 15 is the upright picture that the lean frames return to.
		super(stage,11,ICONS,15,4,60,0.5f,TRAJECTORY);
		stage.addHostile(new Naggys(this));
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
				// Segment 0 starts as soon as the descent reaches the top of the view.
				t=trajectories[idx].t;
			}
			if(Powermanja.RAND.nextInt()%2==0 && Powermanja.RAND.nextInt(fullCondition+1)>(condition+(fullCondition/8)))
			{
				Rectangle[] colZones= getIcon().getCollisionZones();
				int i= Powermanja.RAND.nextInt(colZones.length);
				// Each spark lands at a random point inside a random collision zone of the current
				// frame. The +1 lets the far edge be chosen and keeps nextInt from rejecting a
				// zero-size zone.
				pane.addObject(new Explosion(this,0,
						x+ colZones[i].x+ Powermanja.RAND.nextInt(colZones[i].width+1),
						y+ colZones[i].y+ Powermanja.RAND.nextInt(colZones[i].height+1),
						8,-0.5f,0));
			}
			return false;
		}
		// Pre-decrement means a segment with t of 100 moves for 99 ticks before the switch.
		if(--t>0)
		{
			if(trajectories[idx].a<32)
			{
				x+=Sprite.DISPLACEX[trajectories[idx].v][trajectories[idx].a];
				y+=Sprite.DISPLACEY[trajectories[idx].v][trajectories[idx].a];
				
				Dimension size=getSize();
				// Clamping zeroes t, so hitting a wall hands over to the next segment on the
				// following tick.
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
			switch(trajectories[idx].a)
			{
				case 0:
					if(tempo.tick() && iconIdx<31)iconIdx++;
					break;
				case 16:
					if(tempo.tick() && iconIdx>0)iconIdx--;
					break;
				// When easing, at most one of the two tests changes the frame, because a frame
				// that is moved to 15 fails the other test.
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
			// The next segment is chosen modulo the table length, so segment 3 is followed by
			// segment 0.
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
			// Strength grows with vessel type: type 0 gives collision 5 and condition 1.
			int d=5+vessel.getType()*2;
			stage.addHostile(new Missile(this,d,d/4,PI,0.028f,2));
			// The two missiles differ only in starting angle, PI versus 0.
			stage.addHostile(new Missile(this,d,d/4,0.0f,0.028f,2));
		}
	}

	public static class Missile extends Soukee
	{
		public Missile(Guardian guardian,int collision,int condition, float a, float da, float v)
		{
			super(guardian,collision,condition,a,da,v);
			// Once the icon has been replaced, the position is recomputed from the new icon's
			// centre, so the missile appears centred on the guardian.
			icons=Bullet.ICONS[45];
			
			Point pos=guardian.getCenter();
			Point ct=getIcon().getCenter();
			x=pos.x-ct.x;
			y=pos.y-ct.y;
		}
	}
}
