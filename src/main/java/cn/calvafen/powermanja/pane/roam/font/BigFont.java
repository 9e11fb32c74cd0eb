package cn.calvafen.powermanja.pane.roam.font;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.util.Icon;

/**
 * 大字体: LEVEL, PAUSE, GAME OVER 和菜单的提示
 *
 */

public class BigFont {

	/** 图标 */
	private static final Icon[] ICONS = SmallFont.read("image/bigfont.icn");

	/**
	 * Draws s centred in the view, from row y.
	 */
	public static void draw(Pane pane, String s, int y) {
		int width = s.length() * (ICONS[0].getSize().width + 2);
		SmallFont.draw(ICONS, pane, s, Pane.VIEW_BOUNDS.x + (Pane.VIEW_BOUNDS.width - width) / 2, y);
	}

}
