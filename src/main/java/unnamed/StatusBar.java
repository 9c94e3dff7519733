package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import py.com.roshka.j2me.bubble.BubbleCrash;

/**
 * The status bar shown at the bottom of the screen. Displays a labelled value on each side.
 */
public final class StatusBar extends Sprite {
	/** The canvas to paint the sprite on */
	private GameScreen canvas;
	
	/** The text font */
	public Font font;
	
	/** The left side text */
	private String leftLabel;
	
	/** The right side text */
	private String rightLabel;
	
	/**
	 * Creates a new status bar
	 * @param canvas the canvas to paint the status bar on
	 * @param screenWidth the screen width
	 */
	public StatusBar(GameScreen canvas, int screenWidth) {
		this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.canvas = canvas;
		// create the base labels
		this.leftLabel = BubbleCrash.getText(13) + ":";
		this.rightLabel = BubbleCrash.getText(45) + ":";
		this.height = 0;
		this.width = screenWidth;
		// The bar is one line of the small monospace font tall.
		this.height = this.font.getHeight();
		// Starts with score 0 on the left and level 1 on the right.
		updateLabels(1, 0);
	}

	/**
	 * Paints the status bar.
	 * @param g the graphics context to paint on
	 */
	public final void paint(Graphics g) {
		// save graphics state
		Font oldFont = g.getFont();
		// The font and color are restored afterwards, so later painting is unaffected.
		int oldColor = g.getColor();

		// paint background
		g.setColor(0x000000);
		g.setFont(this.font);
		// The bar fills the full width at the bottom of the canvas.
		g.fillRect(0, this.canvas.getHeight() - this.height, this.width, this.height);

		// paint labels
		g.setColor(0xFFFFFF);
		g.drawString(this.leftLabel, 2, this.canvas.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(this.rightLabel, this.width - 2, this.canvas.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

		// reset state
		g.setColor(oldColor);
		g.setFont(oldFont);
	}
	
	/**
	 * Helper method to format the status bar labels
	 * @param base the base label
	 * @param number the value to be placed
	 * @return the base label with the number formated into it
	 */
	private static String formatLabel(String base, int number) {
		// Keeps text up to the first colon and appends the number, so each update replaces the old
		// number. For example, "Score:12" with 40 gives "Score:40". Without a colon the label
		// becomes just the number.
		int index = base.indexOf(":");
		String string = base.substring(0, index + 1) + number;
		return string;
	}
	
	/**
	 * Updates the labels with the latest game data
	 * @param level the value shown in the right label
	 * @param score the value shown in the left label
	 */
	public final void updateLabels(int level, int score) {
		// Score goes on the left and level on the right, unlike the parameter order.
		this.leftLabel = formatLabel(this.leftLabel, score);
		this.rightLabel = formatLabel(this.rightLabel, level);
	}
}
