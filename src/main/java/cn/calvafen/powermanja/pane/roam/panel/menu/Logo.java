package cn.calvafen.powermanja.pane.roam.panel.menu;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * 标志
 *
 */

public class Logo {

	/** 图标资源 */
	public static final String RESOURCE = "image/logo.icn";

	/** 图标 */
	private static final Icon ICON;
	static {
		ResourceReader in = new ResourceReader(RESOURCE);
		ICON = new Icon(in);
		in.close();
	}

	/**
	 * Draws the logo at the top of the view.
	 */
	public static void draw(Pane pane) {
		ICON.draw(pane, Pane.VIEW_BOUNDS.x + (Pane.VIEW_BOUNDS.width - ICON.getSize().width) / 2, Pane.VIEW_BOUNDS.y + 8);
	}

}
