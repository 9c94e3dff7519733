package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The object which launches the balls.
 * Controls the animation of the little tower shown in the game.
 */
public final class Launcher extends Sprite {
	
    /** Whether the animation is going up */
	public boolean movingUp;
	
    /** Whether the animation is going down */
	public boolean movingDown;
	
    /** Holds the current launcher angle, the direction of the shots */
	public int angle;
	
	/** The three launcher sprites to draw */
	private Image upImage;
	private Image midImage;
	private Image downImage;
	
	private int step;
	
	private ImageManager imageManager;
	
	/** The current frame accumulator */
	private long accumulator;
	
	
	/**
	 * Creates the launcher object
	 */
	public Launcher() {
		this.movingUp = false;
		this.movingDown = false;
		this.imageManager = ImageManager.getInstance();
		this.width = 113;
		this.height = 83;
		// Step runs from -26 to 0, and -13 is the middle.
		this.step = -13;
		this.upImage = ImageManager.getImage("Lanzadores1");
		this.midImage = ImageManager.getImage("Lanzadores2");
		this.downImage = ImageManager.getImage("Lanzadores3");
	}
	
	/**
	 * Resets the sprite
	 */
	public final void reset() {
		this.step = -13;
		this.angle = 0;
	}
	
	/**
	 * Paints the sprite in the screen 
	 * @param g the graphics context used to painte the sprite
	 */
	public final void paint(Graphics g) {
		// save the clipping area
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		// Clipping to one frame-size window shows a single cell of the shifted sheet. The clip is
		// restored afterwards.
		g.setClip(this.posX, this.posY, this.width, this.height);

		// Step is never positive, so row and column are 0 or negative and the sheet shifts left
		// and up. For example, step -13 gives row -1 and column -1.
		int row = this.step / 3 % 3;
		int column = this.step % 3;
		
		// Steps -8 to 0 use upImage, -17 to -9 midImage, and -26 to -18 downImage.
		if (this.step >= -8) {
			g.drawImage(this.upImage, this.posX + column * this.width  - 1, this.posY + row * this.height  - 1, Graphics.TOP | Graphics.LEFT);
		}
		else if (this.step < -8 && this.step >= -17) {
			g.drawImage(this.midImage, this.posX + column * this.width  - 1, this.posY + row * this.height  - 1, Graphics.TOP | Graphics.LEFT);
		}
		else if (this.step < -17) {
			g.drawImage(this.downImage, this.posX + column * this.width  - 1, this.posY + row * this.height  - 1, Graphics.TOP | Graphics.LEFT);
		}

		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Moves the animation down
	 */
	private void moveDown() {
		// Angle moves by 5 inside ±35 and by 7 beyond it. This keeps it on the Trajectory keys 0,
		// ±5 to ±35 and ±42 to ±77, which 13 moves reach from 0.
		if (this.step < 0) {
			++this.step;
			if (this.angle > -77) {
				if (this.angle > -35 && this.angle <= 35) {
					this.angle -= 5;
				}
				else {
					this.angle -= 7;
				}
			}
		}
	}
	
	/**
	 * Moves the animation up
	 */
	private void moveUp() {
		if (this.step > -26) {
			--this.step;
			if (this.angle < 77) {
				if (this.angle < 35 && this.angle >= -35) {
					this.angle += 5;
				}
				else {
					this.angle += 7;
				}
			}
		}	
	}

	/**
	 * Updates the sprite info
	 * @param time the current delta time
	 */
	public final void update(long time) {
		// Each 100 time units is one tick and each tick is one move. The remainder carries over as
		// in AnimatedSprite.
		long newAccumulator = this.accumulator + time;
		long ticks = newAccumulator / 100;
		this.accumulator += time - (ticks * 100);
		
		if (ticks > 0) {
			if (this.movingUp) {
				for (int i = 0; i < ticks; ++i) {
					moveUp();
				}
			}
			// If both flags are set, the up and down moves cancel out within the same update.
			if (this.movingDown) {
				for (int i = 0; i < ticks; ++i) {
					moveDown();
				}
			}
		}
	}
}
