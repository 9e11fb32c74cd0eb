package cn.calvafen.powermanja.pane.roam.font;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.util.Icon;

/**
 * 滚动字体: 沿视图底部向左滚动的按键说明
 *
 */

public class ScrollFont {

	/** 说明 */
	public static final String TEXT = "ARROWS MOVE   CTRL FIRE   ENTER SELECT   P PAUSE   M MUSIC   1/2 SIZE   ESC QUIT";

	/** 图标 */
	private static final Icon[] ICONS = SmallFont.read("image/scrollfont.icn");

	/** 字符间距 */
	private static final int ADVANCE = ICONS[0].getSize().width + 2;

	/** 行首的横坐标 */
	private int x = Pane.VIEW_BOUNDS.x + Pane.VIEW_BOUNDS.width;

	/**
	 * Moves the line a pixel left, wrapping once it has gone, and draws the characters that lie
	 * in the view.
	 */
	public void run(Pane pane) {
		if (--x < Pane.VIEW_BOUNDS.x - TEXT.length() * ADVANCE)
			x = Pane.VIEW_BOUNDS.x + Pane.VIEW_BOUNDS.width;
		int y = Pane.VIEW_BOUNDS.y + Pane.VIEW_BOUNDS.height - ICONS[0].getSize().height - 2;
		for (int i = 0; i < TEXT.length(); i++) {
			int cx = x + i * ADVANCE;
			if (cx > Pane.VIEW_BOUNDS.x - ADVANCE && cx < Pane.VIEW_BOUNDS.x + Pane.VIEW_BOUNDS.width)
				SmallFont.draw(ICONS, pane, TEXT.substring(i, i + 1), cx, y);
		}
	}

}
