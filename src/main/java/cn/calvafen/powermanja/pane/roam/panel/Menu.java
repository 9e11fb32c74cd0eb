package cn.calvafen.powermanja.pane.roam.panel;

import cn.calvafen.powermanja.Board;
import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.RoamPane;
import cn.calvafen.powermanja.pane.roam.font.BigFont;
import cn.calvafen.powermanja.pane.roam.font.ScrollFont;
import cn.calvafen.powermanja.pane.roam.font.SmallFont;
import cn.calvafen.powermanja.pane.roam.panel.menu.Logo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 菜单: 标志, 排行榜, 提示和滚动的按键说明; 新的高分在这里输入名字
 *
 */

public class Menu {

	/** 名字的最大长度 */
	public static final int NAME_LENGTH = 8;

	private RoamPane pane;

	private Powermanja powermanja;

	private Board board;

	/** 排行榜 */
	private String[] names = new String[5];

	private int[] scores = new int[5];

	/** 正在输入名字的行, -1 表示没有 */
	private int rank = -1;

	private ScrollFont help = new ScrollFont();

	/**
	 * Reads the table; a missing or damaged record gives an empty one.
	 */
	public Menu(RoamPane pane) {
		this.pane = pane;
		powermanja = pane.getPowermanja();
		board = powermanja.getBoard();
		try (DataInputStream in = new DataInputStream(board.getRecordInputStream())) {
			for (int i = 0; i < names.length; i++) {
				names[i] = in.readUTF();
				scores[i] = in.readInt();
			}
		} catch (IOException e) {
			Arrays.fill(names, "");
			Arrays.fill(scores, 0);
		}
	}

	/**
	 * Puts a score that ranks into the table and asks for its name.
	 */
	public void offer(int score) {
		int i = scores.length;
		while (i > 0 && score > scores[i - 1])
			i--;
		if (i < scores.length) {
			System.arraycopy(names, i, names, i + 1, names.length - 1 - i);
			System.arraycopy(scores, i, scores, i + 1, scores.length - 1 - i);
			names[i] = "";
			scores[i] = score;
			rank = i;
		}
	}

	/**
	 * Takes the typed keys or starts a game, then draws the menu.
	 */
	public void run() {
		if (rank >= 0) {
			type(board.lastKey());
			powermanja.clearKeyPressed(16 | 32 | 64);
		} else if (powermanja.clearKeyPressed(16 | 32)) {
			powermanja.startGame();
			return;
		} else if (powermanja.clearKeyPressed(64)) {
			board.exit(0);
		}
		Logo.draw(pane);
		for (int i = 0; i < names.length; i++)
			SmallFont.draw(pane, String.format("%d %-8s %8d", i + 1, names[i], scores[i]), Pane.VIEW_BOUNDS.x + 52,
					Pane.VIEW_BOUNDS.y + 64 + i * 12);
		BigFont.draw(pane, rank >= 0 ? "ENTER NAME" : "PRESS FIRE", Pane.VIEW_BOUNDS.y + 134);
		help.run(pane);
	}

	/**
	 * Letters (SWT key codes 'a' to 'z') are added, Backspace (8) removes one, Enter (13) saves
	 * the table once the name has a letter.
	 */
	private void type(int key) {
		String name = names[rank];
		if (key >= 'a' && key <= 'z' && name.length() < NAME_LENGTH) {
			names[rank] = name + (char) Character.toUpperCase(key);
		} else if (key == 8 && name.length() > 0) {
			names[rank] = name.substring(0, name.length() - 1);
		} else if (key == 13 && name.length() > 0) {
			rank = -1;
			try (DataOutputStream out = new DataOutputStream(board.getRecordOutputStream())) {
				for (int i = 0; i < names.length; i++) {
					out.writeUTF(names[i]);
					out.writeInt(scores[i]);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
