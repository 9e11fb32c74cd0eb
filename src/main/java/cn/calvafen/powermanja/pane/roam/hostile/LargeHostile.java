/*
 * A Hostile that also carries a name, which toString returns. Everything else is passed unchanged
 * to Hostile.
 */
package cn.calvafen.powermanja.pane.roam.hostile;

import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.Stage;
import cn.calvafen.powermanja.util.Icon;

/**
 * 大型敌机: 飞船用自己的碰撞检测来判断与它相撞
 *
 */

public abstract class LargeHostile extends Hostile {

	/** 名称 */
	private String name;

	public LargeHostile(Stage stage, String name, Icon[] icons, int iconIdx, float x, float y, int fireTempo,
			int collision, int condition) {
		super(stage, icons, iconIdx, x, y, fireTempo, collision, condition);
		this.name = name;
	}

	public String toString() {
		return name;
	}

}
