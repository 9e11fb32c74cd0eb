package cn.calvafen.powermanja.pane.roam.hostile;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.Stage;
import cn.calvafen.powermanja.pane.roam.sprite.Bonus;
import cn.calvafen.powermanja.util.Audio;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * 特殊飞船: 横穿视图, 被击毁时一定留下道具
 *
 */

public class Speciaux extends Hostile {

	/** 特殊飞船图标资源 */
	public static final String RESOURCE = "image/speciaux.icn";

	/** 特殊飞船图标 */
	private static final Icon[][] ICONS = new Icon[4][8];
	static {
		ResourceReader in = new ResourceReader(RESOURCE);
		for (int i = 0; i < ICONS.length; i++) {
			for (int j = 0; j < ICONS[i].length; j++)
				ICONS[i][j] = new Icon(in);
		}
		in.close();
	}

	/** 横向速度 */
	private float vx;

	private Speciaux(Stage stage, int kind, boolean fromLeft) {
		super(stage, ICONS[kind], 0,
				fromLeft ? Pane.VIEW_BOUNDS.x - ICONS[kind][0].getSize().width : Pane.VIEW_BOUNDS.x + Pane.VIEW_BOUNDS.width,
				Pane.VIEW_BOUNDS.y + Powermanja.RAND.nextInt(Pane.VIEW_BOUNDS.height / 2),
				Math.max(30, 90 - stage.getLevel()), 5 + kind, 15 + 5 * kind + stage.getLevel());
		vx = fromLeft ? 1.5f : -1.5f;
	}

	/**
	 * A special ship of a kind that goes with n, the number made before it, so that successive
	 * ones differ.
	 */
	public static Hostile randomSpeciaux(Stage stage, int n) {
		Audio.SPECIAUX.play();
		return new Speciaux(stage, n % ICONS.length, Powermanja.RAND.nextBoolean());
	}

	/**
	 * Crosses the view; gone once past its far side.
	 */
	protected boolean takeMove() {
		x += vx;
		if (tempo.tick())
			flipIcon();
		return vx > 0 ? x > Pane.VIEW_BOUNDS.x + Pane.VIEW_BOUNDS.width : x + getSize().width < Pane.VIEW_BOUNDS.x;
	}

	/**
	 * Always one of the four bonuses other than ADD_1 and ADD_2.
	 */
	protected int bonus() {
		return Bonus.ADD_SATELLITE + Powermanja.RAND.nextInt(4);
	}

}
