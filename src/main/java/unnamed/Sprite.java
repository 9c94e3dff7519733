package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite to be painted on screen. Contains a position, a painting method and
 * some speed information.
 */
public abstract class Sprite {
	
	/** The X coordinate of the sprite */
	public int posX;
	
	/** The Y coordinate of the sprite */
	public int posY;
	
	/** The previous X coordinate of the sprite */
	public int prevX;

	/** The previous Y coordinate of the sprite */
	public int prevY;
	
	/** The width of the sprite */
	public int width;
	
	/** The height of the sprite */
	public int height;
	
	/** Whether the sprite can be seen or not */
	public boolean visible;
	
	/** The speed of the sprite */
	public int speed;
	
	/**
	 * Creates a new empty sprite
	 */
	public Sprite() {
		// Sprites start hidden.
		this.visible = false;
	}
	
	/**
	 * Sets the X coordinate of the sprite
	 * @param x the new X coordinate
	 */
	public final void setX(int x) {
		// The old coordinate is saved before it is overwritten, so prevX is the last position.
		this.prevX = this.posX;
		this.posX = x;
	}
	
	/**
	 * Sets the Y coordinate of the sprite
	 * @param y the new Y coordinate
	 */
	public final void setY(int y) {
		this.prevY = this.posY;
		this.posY = y;
	}

	/**
	 * Sets the position of the sprite
	 * @param x the new X coordinate
	 * @param y the new Y coordinate
	 */
	public final void setPosition(int x, int y) {
		this.prevX = this.posX;
		this.prevY = this.posY;
		this.posX = x;
		this.posY = y;
	}

	/**
	 * Paints the sprite on the given graphics context
	 * @param g the graphics context to paint on
	 */
	public abstract void paint(Graphics g);
	
	/**
	 * Sets the previous position of the sprite
	 * @param prevX the previous X position
	 * @param prevY the previous Y position
	 */
	public final void setPreviousPosition(int prevX, int prevY) {
		// Only the previous position changes; posX and posY stay as they are.
		this.prevX = prevX;
		this.prevY = prevY;
	}
}
