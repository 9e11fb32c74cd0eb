/*
 * A Saakey that uses the fourth icon row, has no fire tempo of its own and starts circling from
 * a=0, b=64.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian.assistant;

import cn.calvafen.powermanja.pane.roam.hostile.Guardian;

/**
 * 随身碎屑: 不停地环绕守护者, 不射击.<br>
 */
public class Naggys extends Saakey
{
	public Naggys(Guardian guardian)
	{
		super(guardian,ICONS[3],0,64);
	}
}
