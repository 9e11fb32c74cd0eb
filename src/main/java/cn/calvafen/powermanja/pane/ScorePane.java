package cn.calvafen.powermanja.pane;

import cn.calvafen.powermanja.Board;
import cn.calvafen.powermanja.Pane;
import cn.calvafen.powermanja.Powermanja;
import cn.calvafen.powermanja.pane.score.Bar;
import cn.calvafen.powermanja.pane.score.Digit;
import cn.calvafen.powermanja.util.Icon;
import cn.calvafen.powermanja.util.ResourceReader;

/**
 * The panel right of the view: score digits, condition bar, the eleven options of the vessel and
 * the score multiplier.
 */
public class ScorePane extends Pane {

	public static final String RESOURCE = "image/options.icn";

	/** Three icons per option (off, available, lit), then the multiplier marks (none, x2, x4). */
	private static final Icon[] OPTIONS = new Icon[11 * 3 + 3];
	static {
		ResourceReader in = new ResourceReader(RESOURCE);
		for (int i = 0; i < OPTIONS.length; i++) {
			OPTIONS[i] = new Icon(in);
		}
		in.close();
	}

	private Digit[] digits = new Digit[8];

	/** The digit each Digit shows. */
	private int[] values = new int[8];

	private Bar bar;

	private boolean[] options = new boolean[11];

	/** The lit option, -1 for none. */
	private int active = -1;

	/** -1 none, 0 x2, 1 x4. */
	private int scoreX = -1;

	public ScorePane(Powermanja powermanja, Board.Image image) {
		super(powermanja, image);
		ResourceReader in = new ResourceReader("image/score.pcx");
		in.readPCX(getBuffer());
		in.close();
		for (int i = 0; i < digits.length; i++) {
			digits[i] = new Digit(this, i * 8, 4, 2);
		}
		bar = new Bar(this, 4, 20, 56);
	}

	public void updateScore(int score) {
		for (int i = digits.length - 1; i >= 0; i--, score /= 10) {
			if (values[i] != score % 10) {
				digits[i].update(values[i] = score % 10);
			}
		}
	}

	public void updateRightBar(int condition, int full) {
		bar.update(condition, full, true);
	}

	public void updateOption(int option, boolean available) {
		options[option] = available;
	}

	public void activeOption(int option) {
		active = option;
	}

	public void activeScoreX(int scoreX) {
		this.scoreX = scoreX;
	}

	public void update(Board.Graphics g) {
		for (int i = 0; i < digits.length; i++) {
			digits[i].run();
		}
		bar.run();
		for (int i = 0; i < options.length; i++) {
			OPTIONS[i * 3 + (i == active ? 2 : options[i] ? 1 : 0)].draw(this, 4, 32 + 13 * i);
		}
		OPTIONS[options.length * 3 + 1 + scoreX].draw(this, 4, 180);
		g.draw(image, VIEW_BOUNDS.width, 0);
	}
}
