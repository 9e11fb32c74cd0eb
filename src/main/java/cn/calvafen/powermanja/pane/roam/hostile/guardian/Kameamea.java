/*
 * Drives a guardian that waits, descends into view while throwing off damage explosions, and then
 * loops through five states kept in dir: a sideways weave, a stop, an opening, a vertical beam
 * sweep and a closing. Frames 0 to 31 show leaning, 32 to 39 opening and 40 to 63 the beam. After
 * arrival it advances the counters b1 and b2 on every tick, and resets b3 on every tick. Each ETB
 * orbiter steps b3 and reads b2 to place itself around the guardian.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Sprite;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant.Shuriky;
import cn.calvafen.powermanja.pane.roam.sprite.Explosion;
import cn.calvafen.powermanja.pane.roam.stage.GuardianStage;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.Rectangle;
import cn.calvafen.powermanja.util.ResourceReader;
import cn.calvafen.powermanja.util.Tempo;

public class Kameamea extends Guardian
{
	public static final String RESOURCE="stage/gardian12.icn";
	private static final Icon[] ICONS=new Icon[64];
	static{
		ResourceReader in=new ResourceReader(RESOURCE);
		for(int i=0;i<ICONS.length;i++)ICONS[i]=new Icon(in);
		in.close();
	}
	
	public Kameamea(GuardianStage stage)
	{
		super(stage,12,ICONS,15,4,60,0.5f,null);
		// Descent starts only once t falls below zero, on the 201st entrance tick.
		t=200;
	}
	
	private int dir,a1,a2,a3;
	private float x0,y0;
	private int b1,b2,b3;
	
	protected boolean takeMove()
	{
		if(apparition)
		{
			if(--t<0)
			{
				y+=v;
				if(y>=Pane.VIEW_BOUNDS.y)
				{
					y=Pane.VIEW_BOUNDS.y;
					apparition=false;
					t=10+Powermanja.RAND.nextInt(32);
					x0=x;
				}
				// About half the draws pass the parity test. The second test can pass only when
				// condition is below fullCondition minus fullCondition/8: with 80 and 40 the draw
				// must exceed 50, so 30 of 81 values pass.
				if(Powermanja.RAND.nextInt()%2==0 && Powermanja.RAND.nextInt(fullCondition+1)>(condition+(fullCondition/8)))
				{
					Rectangle[] colZones= getIcon().getCollisionZones();
					int i= Powermanja.RAND.nextInt(colZones.length);
					pane.addObject(new Explosion(this,0,
							x+ colZones[i].x+ Powermanja.RAND.nextInt(colZones[i].width+1),
							y+ colZones[i].y+ Powermanja.RAND.nextInt(colZones[i].height+1),
							8,-0.5f,0));
				}
			}
		}
		else
		{
			switch(dir)
			{
			case 0:/*move*/
				a1=(a1+1)%Sprite.PRE_SIN2.length;
				a2=(a2+2)%Sprite.PRE_SIN2.length;
				// The (PRE_SIN2[a2]+1) factor brings the swing to zero where that table reads -1,
				// which is also where dir turns to the stop. The guardian therefore halts at
				// VIEW_BOUNDS.width minus half of frame 15's width.
				x=Pane.VIEW_BOUNDS.width+Sprite.PRE_SIN2[a1]*(Sprite.PRE_SIN2[a2]+1)*50-icons[15].getSize().width/2;
				if(x0<x)
				{
					// Moving right leans toward frame 0, moving left toward 31, and standing still
					// eases back to 15.
					if(iconIdx>0)iconIdx--;
				}
				else if(x0>x)
				{
					if(iconIdx<31)iconIdx++;
				}
				else
				{
					if(iconIdx<15)iconIdx++;
					else if(iconIdx>15)iconIdx--;
				}
				x0=x;
				if(Sprite.PRE_SIN2[a2]==-1)
				{
					dir=1;
					y0=y;
				}
				break;
				
			case 1:/*stop*/
				if(iconIdx==15)
				{
					iconIdx=32;
					dir=2;
					t=10;
					//脉冲发射
					if(b3==b1)
					{
						// New ETBs are added only when b3 equals b1. Each ETB gets a fire offset
						// ten above the previous one.
						for(int i=0;i<5;i++)stage.addHostile(new ETB(this,i*10));
					}
				}
				else
				{
					if(iconIdx<15)iconIdx++;
					else iconIdx--;
				}
				break;
				
			case 2:/*open*/
				if(iconIdx<39)
				{
					iconIdx++;
				}
				else if(--t<=0)
				{
					iconIdx=40;
					dir=3;
					t=0;
					a3=0;
				}
				else
				{
					iconIdx=32;
				}
				break;
				
			case 3:/*beam*/
				// t is kept at 0, so a3 advances on every tick.
				if(--t<=0)
				{
					a3=(a3+1)%Sprite.PRE_SIN2.length;
					t=0;
				}
				// The test runs after stepping, so the sweep starts at a3=1 and ends when the
				// table next reads 0.
				if(Sprite.PRE_SIN2[a3]==0)
				{
					a3=0;
					dir=4;
				}
				y=y0+80*Sprite.PRE_SIN2[a3];
				// Beam frames climb to 49 during the first 33 steps and to 63 after them.
				if(a3>=33 && iconIdx<63)
				{
					iconIdx++;
				}
				else if(a3<33 && iconIdx<49)
				{
					iconIdx++;
				}
				break;
				
			case 4:/*close*/
				if(iconIdx<63)
				{
					iconIdx++;
				}
				else
				{
					iconIdx=15;
					dir=0;
					t=5+Powermanja.RAND.nextInt(32);
					x0=x;
				}
				break;
			}
			b1=(b1+3)%Sprite.PRE_SIN2.length;
			b2=(b2+1)%Sprite.PRE_SIN2.length;
			// b3 is restored from b1 so the orbiters start from it on each tick.
			b3=b1;
		}
		return false;
	}
	
	/**
	 * 迷你爆破球
	 */
	public static class ETB extends Shuriky
	{
		final Kameamea master;
		public ETB(Kameamea kameamea,int fireVar)
		{
			super(kameamea);
			master=kameamea;
			// Collision grows by 2 per vessel type, and condition stays 2 below it.
			collision=5+2*vessel.getType();
			condition=collision-2;
			fireTempo=new Tempo(70,1,fireVar);
		}
		protected boolean takeMove()
		{
			if(tempo.tick())iconIdx=(iconIdx+1)%icons.length;
			
			// Each ETB moves b3 on by a fifth of the table, so the ETBs moved in one tick sit a
			// fifth apart.
			master.b3=(master.b3+(Sprite.PRE_SIN2.length/5))%Sprite.PRE_SIN2.length;
			
			Point gc=guardian.getCenter();
			Point ct=getIcon().getCenter();
			// The position is the guardian's centre plus (PRE_SIN2[b3], PRE_COS2[b3]) times
			// 70*PRE_SIN2[b2], minus this icon's centre. The orbit radius therefore swells and
			// shrinks with b2.
			x=Sprite.PRE_SIN2[master.b3]*Sprite.PRE_SIN2[master.b2]*70+gc.x-ct.x;
			y=Sprite.PRE_COS2[master.b3]*Sprite.PRE_SIN2[master.b2]*70+gc.y-ct.y;
			return false;
		}
	}
}
