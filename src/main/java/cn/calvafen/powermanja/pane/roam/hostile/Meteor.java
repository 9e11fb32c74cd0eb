/*
 * A falling, spinning hostile that enters at a random x above the view and breaks into clasts when
 * destroyed.
 */
package cn.calvafen.powermanja.pane.roam.hostile;

import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.roam.Hostile;
import cn.calvafen.powermanja.pane.roam.sprite.Clast;
import cn.calvafen.powermanja.pane.roam.stage.MeteorStage;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.Tempo;

/**
 * 陨石: 从视图上方落下, 旋转, 被击毁时碎裂
 *
 */

public class Meteor extends Hostile {

	/** 大小: 0 小, 1 中, 2 大 */
	private int type;

	/** 速度 */
	private float vx, vy;

	public Meteor(MeteorStage stage, Icon[] icons, int type) {
		// The random x keeps the whole icon within the view's width. The collision is 3 + 3·type
		// and the condition is 3 + 5·type + level/2.
		super(stage, icons, 0,
				Pane.VIEW_BOUNDS.x + Powermanja.RAND.nextInt(Pane.VIEW_BOUNDS.width - icons[0].getSize().width),
				Pane.VIEW_BOUNDS.y - icons[0].getSize().height, 0, 3 + 3 * type,
				3 + 5 * type + stage.getLevel() / 2);
		this.type = type;
		// This gives a drift of -0.5 up to 0.5 per frame and a fall of 1 up to 2.
		vx = Powermanja.RAND.nextFloat() - 0.5f;
		vy = 1 + Powermanja.RAND.nextFloat();
		// The spin advances every 2 to 4 frames.
		tempo = new Tempo(2 + Powermanja.RAND.nextInt(3));
	}

	/**
	 * Falls and spins; gone once below the view.
	 */
	protected boolean takeMove() {
		x += vx;
		y += vy;
		if (tempo.tick())
			flipIcon();
		return y > Pane.VIEW_BOUNDS.y + Pane.VIEW_BOUNDS.height;
	}

	/**
	 * Breaks into clasts, more for bigger meteors.
	 */
	protected void takeExplode() {
		super.takeExplode();
		// It leaves 2, 4 or 6 clasts for sizes 0, 1 and 2.
		for (int i = 0; i < 2 + 2 * type; i++)
			pane.addObject(new Clast(this, 2 + Powermanja.RAND.nextInt(3), i, 2));
	}

}
