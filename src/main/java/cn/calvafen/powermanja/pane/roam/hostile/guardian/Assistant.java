/*
 * Base for the hostiles a guardian releases. Each one is placed so that its icon's centre sits on
 * the guardian's centre. Its run sets its condition to zero once the guardian is dead, and then
 * hands the rest of the frame to the Hostile run.
 */
package cn.calvafen.powermanja.pane.roam.hostile.guardian;

import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.hostile.Guardian;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Point;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * 守护者的助手.<br>
 * 从守护者的中心出发, 与守护者同死.<br>
 */
public abstract class Assistant extends Hostile
{
	/** 资源文件*/
	public static final String RESOURCE="image/assistants.icn";
	/** icons: Shuriky, Soukee, Saakey, Naggys, Tournadee 各 8 张 */
	protected static final Icon[][] ICONS=new Icon[5][8];

	/**
	 * Reads all 40 icons in order from one stream, row by row, so the order in the file must match
	 * the rows that the subclasses pick from ICONS.
	 */
	static
	{
		ResourceReader in=new ResourceReader(RESOURCE);
		for(int i=0;i<ICONS.length;i++)
			for(int j=0;j<ICONS[i].length;j++) ICONS[i][j]=new Icon(in);
		in.close();
	}

	/** 守护者 */
	protected Guardian guardian;

	/**
	 * The location is given as 0,0 and set only after super, because the position uses this
	 * sprite's own icon centre; x and y then form the top-left corner that puts that centre on the
	 * guardian's.
	 */
	public Assistant(Guardian guardian,Icon[] icons,int fireTempo,int collision,int condition)
	{
		super(guardian.getStage(),icons,0,0,0,fireTempo,collision,condition);
		this.guardian=guardian;
		Point gc=guardian.getCenter();
		Point ct=getIcon().getCenter();
		x=gc.x-ct.x;
		y=gc.y-ct.y;
	}

	/**
	 * The guardian is checked on every run, so an assistant never outlives the frame in which its
	 * guardian is found dead.
	 */
	public boolean run(boolean blocked)
	{
		if(guardian.isDead()) condition=0;
		return super.run(blocked);
	}
}
