package cn.calvafen.powermanja.pane.roam.font;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * 小字体: 排行榜与输入的名字
 *
 */

public class SmallFont {

	/** 各字体的字符, 每个字符一个图标 */
	public static final String CHARS = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ.:-/!";

	/** 图标 */
	private static final Icon[] ICONS = read("image/smallfont.icn");

	/**
	 * Reads one icon per character of CHARS.
	 */
	static Icon[] read(String name) {
		ResourceReader in = new ResourceReader(name);
		Icon[] icons = new Icon[CHARS.length()];
		for (int i = 0; i < icons.length; i++)
			icons[i] = new Icon(in);
		in.close();
		return icons;
	}

	/**
	 * Draws s from (x, y), one character every icon width plus 2; characters not in CHARS are
	 * left blank.
	 */
	static void draw(Icon[] icons, Pane pane, String s, int x, int y) {
		for (int i = 0; i < s.length(); i++, x += icons[0].getSize().width + 2) {
			int c = CHARS.indexOf(s.charAt(i));
			if (c >= 0)
				icons[c].draw(pane, x, y);
		}
	}

	public static void draw(Pane pane, String s, int x, int y) {
		draw(ICONS, pane, s, x, y);
	}

}
