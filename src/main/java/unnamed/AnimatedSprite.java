package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite that provides basic animation functions. 
 * Works for sprites where each frame is the same size
 */
public final class AnimatedSprite extends Sprite {
	
	/** The current frame of the sprite */
	public int frame;

	/** a flag indicating if the animation is running */
	public boolean keyHeld;
	
	/** The image used for the sprite */
	private Image image;

	/** The ticks accumulated so far */
	private long accumulator;
	
	/**
	 * Creates a new empty sprite
	 */
	public AnimatedSprite() {
		this.keyHeld = false;
		this.frame = 1;
		ImageManager.getInstance();
		try {
			this.image = Image.createImage("/cabo.png");
		}
		catch (IOException io) {			
		}
		// The sheet holds three frames of equal size side by side, so each frame is a third of the
		// image width.
		this.width = this.image.getWidth() / 3;
		this.height = this.image.getHeight();
	}
	
	/**
	 * Sets the frame to 1
	 */
	public final void reset() {
		this.frame = 1;
	}
	
	/**
	 * Updates the animation based on the elapsed time
	 * @param time the current delta time
	 */
	public final void update(long time) {
		long newAccumulator = this.accumulator + time;
		long ticks = newAccumulator / 100;
		// Only the remainder below 100 is carried. For example, accumulator 70 plus time 50 gives
		// 1 tick and leaves 20.
		this.accumulator += time - (ticks * 100);
		
		if (ticks > 0 && this.keyHeld) {
			// Frames are 1-based and cycle 1, 2, 3, 1. This happens at most once per update,
			// however many ticks elapsed.
			this.frame = this.frame % 3 + 1;
		}
	}

	/**
	 * Paints the sprite on the screen
	 * @param g the graphics context to paint on
	 */
	public final void paint(Graphics g) {
		// Frame 1 starts at x 0 in the sheet, frame 3 at twice the width.
		g.drawRegion(this.image, (this.frame - 1) * this.width, 0,
				this.width, this.height,
				0, this.posX, this.posY,
				0);

	}
}
