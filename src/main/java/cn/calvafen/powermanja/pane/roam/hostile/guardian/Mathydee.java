/*
 * Drives a guardian that descends into view and then cycles endlessly through its four trajectory
 * segments. While a segment's timer t runs, the guardian shifts by the DISPLACEX/DISPLACEY entry
 * chosen by the segment's v and a, and tilts its frame. When t runs out, idx moves to the next
 * segment. A Naggys companion is added at construction, and on top of Guardian's own firing, two
 * separate tempos add specials and Tournadee hostiles.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Naggys;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Tournadee;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Rectangle;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

public class Mathydee extends Guardian
{
	public static final String RESOURCE="stage/gardian8.icn";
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
	
	
	public Mathydee(GuardianStage stage)
	{
		// Frame 0 is the starting picture passed to Guardian.
		super(stage,8,ICONS,0,4,65,0.5f,TRAJECTORY);
		//随身碎屑
		stage.addHostile(new Naggys(this));
		spec=new Tempo(40);
		spec2=new Tempo(12);
	}
	
	private Tempo spec,spec2;
	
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
				// Arrival begins segment 0 with its full tick count.
				t=trajectories[idx].t;
			}
			// Damage sparks appear only once condition has fallen below fullCondition less an
			// eighth of it, and then on roughly half the ticks.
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
		if(--t>0)
		{
			// Segments whose angle is 32 hold their place and only ease the frame.
			if(trajectories[idx].a<32)
			{
				x+=Sprite.DISPLACEX[trajectories[idx].v][trajectories[idx].a];
				y+=Sprite.DISPLACEY[trajectories[idx].v][trajectories[idx].a];
				
				Dimension size=getSize();
				// Touching any edge clamps the guardian inside the view and zeroes t. The next
				// tick then fails the countdown and moves on, so a segment can end early.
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
				// Angle 0 tilts toward frame 31, angle 16 toward frame 0, and angle 32 back toward
				// 15, at one frame per tempo tick.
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
			// After segment 3 the cycle wraps to segment 0.
			idx=(idx+1)%(trajectories.length);
			t=trajectories[idx].t;
		}
		return false;
	}
	protected void takeFire()
	{
		super.takeFire();
		// Both tempos are ticked on every firing call, independently of each other and of the base
		// fire.
		if(spec.tick())stage.addSpeciaux();
		if(spec2.tick())stage.addHostile(new Tournadee(this));
	}
}
