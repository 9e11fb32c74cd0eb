/*
 * Defines a guardian enemy that descends into view, then loops endlessly through a fixed table of
 * trajectory legs, moving and animating its 64 frames leg by leg, and releases Shuriky helpers
 * from time to time. The static block loads the frames and builds the shared leg table once for
 * the class. takeMove keeps the current leg index idx and its countdown t between calls. takeFire
 * adds a helper to the stage whenever the spec tempo ticks.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Shuriky;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Dimension;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 这是守护者之一.<br>
 */
public class Baryboog extends Guardian
{
	/** 资源文件*/
	public static final String RESOURCE="stage/gardian2.icn";
	/** icons 图片 共 64 张 */
	private static final Icon[] ICONS=new Icon[64];
	/** 轨迹 */
	private static final Trajectory[] TRAJECTORY;

	static
	{
		ResourceReader in=new ResourceReader(RESOURCE);
		// Reads the 64 frames in sequence from one stream, so the file's frame order fixes which
		// index is which pose; the reader is closed once all are read.
		for(int i=0;i<ICONS.length;i++) ICONS[i]=new Icon(in);
		in.close();
		// Twenty legs that alternate an entry whose first value is 32 with one whose first value
		// is 0, 8, 16 or 24, matching the cases of takeMove's switch on a.
		TRAJECTORY=new Trajectory[]
		{
			new Trajectory(32,100,0),new Trajectory(16,400,1),
			new Trajectory(32,100,0),new Trajectory( 0,400,1),
			new Trajectory(32,100,0),new Trajectory( 8,400,3),
			new Trajectory(32,100,0),new Trajectory(24,400,3),
			new Trajectory(32,100,0),new Trajectory(16,400,1),
			new Trajectory(32,100,0),new Trajectory( 0,400,1),
			new Trajectory(32,100,0),new Trajectory(16,400,1),
			new Trajectory(32,100,0),new Trajectory( 8,400,3),
			new Trajectory(32,100,0),new Trajectory(24,400,3),
			new Trajectory(32,100,0),new Trajectory( 0,400,1)			
		};
	}

	/** 特殊 */
	private Tempo spec=new Tempo(4);

	/**
	 * 构造器.<br>
	 *
	 */
	public Baryboog(GuardianStage stage)
	{
		super(stage,2,ICONS,15,4,50,1f,TRAJECTORY);
	}

	protected boolean takeMove()
	{
		if(apparition)
		{
			//当出现时 就从上往下一点点的出现
			y+=v;
			// Entry ends once y reaches 15 above the view's top; y is clamped there, and leg 0's
			// countdown is loaded so the next call starts the pattern.
			if(y>=Pane.VIEW_BOUNDS.y-15) //这个15是自定义的
			{
				y=Pane.VIEW_BOUNDS.y-15;
				apparition=false;
				idx=0;
				t=trajectories[idx].t;
			}
		}
		else
		if(--t>0)
		{
			// While the countdown stays positive the current leg runs; a leg with a=32 only
			// animates, and the others move by the precomputed displacement for speed v and
			// direction a.
			if(trajectories[idx].a<32)
			{
				x+=Sprite.DISPLACEX[trajectories[idx].v][trajectories[idx].a];
				y+=Sprite.DISPLACEY[trajectories[idx].v][trajectories[idx].a];
				Dimension size=getSize();
				// Clamps to the view with margins of 10 left, 15 top and 40 right and bottom;
				// hitting one also zeroes t, so the next call's --t fails and the next leg starts
				// early.
				if(x<Pane.VIEW_BOUNDS.x-10)
					{x=Pane.VIEW_BOUNDS.x-10;t=0;}
				else
				if(x+size.width>Pane.VIEW_BOUNDS.x+Pane.VIEW_BOUNDS.width+40)
					{x=Pane.VIEW_BOUNDS.x+Pane.VIEW_BOUNDS.width+40-size.width;t=0;}
				if(y<Pane.VIEW_BOUNDS.y-15)
					{y=Pane.VIEW_BOUNDS.y-15;t=0;}
				else
				if(y+size.height>Pane.VIEW_BOUNDS.y+Pane.VIEW_BOUNDS.height+40)
					{y=Pane.VIEW_BOUNDS.y+Pane.VIEW_BOUNDS.height+40-size.height;t=0;}
			}
			// Frames 0 to 31 serve a=0 and a=16 with 15 as the rest frame, and 32 to 63 serve a=8
			// and a=24; each case first jumps into its range, then steps one frame per tempo tick
			// and stops at the range end.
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
					// Leaving the upper range unwinds one frame per call whatever the tempo, e.g.
					// 34, 33, 32, and then 32 jumps to rest frame 15; inside the lower range it
					// drifts one step toward 15 per tick.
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
			// Countdown expired: go to the next leg, wrapping from the last back to 0.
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
		// A helper is added only on calls where spec ticks, after the base firing has run.
		if(spec.tick())  //隔多长时间执行一次
		{
			stage.addHostile(new Shuriky(this));
		}
	}

}
