/*
 * Defines a guardian that waits before descending into view, then sways horizontally while cycling
 * all 64 frames and refilling a pool of up to ten Saakey helpers whenever the spec tempo ticks.
 * The phase counters a1 and a3 index the shared sine table and are handed to each new Saakey.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Saakey;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Rectangle;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 这是守护者之一.<br>
 * 它会放出<code>Saakey</code>.<br>
 */
public class Ghotten extends Guardian
{
	/** 资源文件*/
	public static final String RESOURCE="stage/gardian14.icn";
	/** icons 图片 共 64 张 */
	private static final Icon[] ICONS=new Icon[64];

	static
	{
		ResourceReader in=new ResourceReader(RESOURCE);
		for(int i=0;i<ICONS.length;i++) ICONS[i]=new Icon(in);
		in.close();
	}

	/** 方位角 1 */
	private int a1;
	/** 方位角 2*/
	private int a2;
	/** 方位角 3 */
	private int a3;
	/** 特殊 */
	private Tempo spec;
	/** 方向 */
	private int dir;
	/** Saakeys */
	private Saakey[] saakeys=new Saakey[10];

	/**
	 * 构造器.<br>
	 *
	 */
	public Ghotten(GuardianStage stage)
	{
		super(stage,14,ICONS,31,4,60,0.5f,null);
		// Countdown for the delay before the descent begins.
		t=200;
		spec=new Tempo(100);
	}

	protected boolean takeMove()
	{
		if(apparition)
		{
			// With t starting at 200, the descent starts on the 201st call, when t first drops
			// below zero.
			if(--t<0)
			{
				y+=v;
				if(y>=Pane.VIEW_BOUNDS.y)
				{
					y=Pane.VIEW_BOUNDS.y;
					apparition=false;
					t=10+Powermanja.RAND.nextInt(32);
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
		}
		else
		{
			// dir is never assigned here, so it keeps its default 0 and case 0 runs on each call.
			switch(dir)
			{
				case 0:
					a1=(a1+1)%Sprite.PRE_SIN2.length;
					a2=(a2+2)%Sprite.PRE_SIN2.length;
					// x swings by 77 times the sine table value around a centre taken from the
					// view width and half the width of frame 15; y stays unchanged.
					x=Sprite.PRE_SIN2[a1]*77+
						Pane.VIEW_BOUNDS.width-icons[15].getSize().width/2;
					iconIdx=(iconIdx+1)%icons.length;
					if(spec.tick())
					{
						// Each empty or dead slot gets a fresh Saakey with a3 advanced by 13; e.g.
						// free slots 0 and 3 with a3 at 0 get phases 13 and 26 and first values 0
						// and 30, so no more than ten spawned here are alive at once.
						for(int i=0;i<saakeys.length;i++)
							if(saakeys[i]==null || saakeys[i].isDead())
							{
								a3=(a3+13)%Sprite.PRE_SIN2.length;
								stage.addHostile(saakeys[i]=new Saakey(
									this,i*10,a3,(a1+a3)%Sprite.PRE_SIN2.length)
								);
							}
					}
					break;
				default:System.err.println("NEVER");
			}
		}
		return false;
	}
}
