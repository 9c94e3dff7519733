package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A class used to represent the balls/bubbles on the screen.
 * Each ball keeps track of its color, the trajectory and position.
 */
public final class Ball extends Sprite {
	
	/** The ball color */
	public int color;
	
	/** The ball trajectory power */
	private int power;
	
	/** Whether the ball is moving to the right or to the left */
	public boolean goingRight;
	
	/** Whether the ball is bouncing */
	public boolean bouncing;
	
	/** Whether the ball is reversing direction or not */
	public boolean reversed;
	
	/** The X sub-pixel position */
	private int subX;
	
	/** The Y sub-pixel position */
	private int subY;
	
	/** The X offset */
	private int offsetX;
	
	/** The Y offset */
	private int offsetY;
	
	/** The X step */
	private int stepX;
	
	/** The Y step */
	private int stepY;
	
	/** The minimum X limit */
	public int minX;
	
	/** The maximum X limit */
	public int maxX;
	
	/** Whether to force the fifth animation frame */
	public boolean frame5Forced = false;
	
	/** Whether to force the fourth animation frame */
	public boolean frame4Forced = false;
	
	/** Ball width and height. All sprites will be rectangular */
	public static int ballWidth = 0;
	
	/** Ball height */
	public static int ballHeight = 0;
	
	// something to use as temp storage for random things
	public int spareX;
	public int spareY;




	/**
	 * Creates a new ball sprite
	 * @param myColor the color of the ball
	 * @param myWidth the width of the ball
	 * @param myHeight the height of the ball
	 */
	public Ball(int myColor, int myWidth, int myHeight) {
		this.color = myColor;
		// These sizes are static, so every new Ball overwrites the width and height shared by all
		// balls.
		ballWidth = myWidth;
		ballHeight = myHeight;
		this.width = ballWidth;
		this.height = ballHeight;
		this.speed = 5;
	}

	/**
	 * Paints the ball on the given graphics context
	 * @param g the graphics context to paint on
	 */
	public final void paint(Graphics g) {
		int x = 0;
		Image im = null;
		ImageManager.getInstance();
		im =ImageManager.getImage("bolitas");
		
		// The strip has columns 0 to 3 for colors and 4 and 5 for forced frames. Frame 5 wins when
		// both flags are set.
		if (this.frame5Forced) {
			x = 5 * (this.width);
		}
		else if (this.frame4Forced) {
			x = 4 * (this.width);
		}
		else {
			// Color 1 uses column 2 and color 2 uses column 1. Any other color keeps column 0.
			switch (this.color) {
				case 0: x = 0; break;
				case 1: x = 2 * (this.width); break;
				case 2: x = 1 * (this.width); break;
				case 3: x = 3 * (this.width); break;
			}			
		}
		
		g.drawRegion(im, x, 0, this.width, this.height, 0, this.posX, this.posY, 0);			
	}

	/**
	 * Sets the direction of the ball and the power of the trajectory
	 * @param myPower the new power value
	 */
	public final void setDirection(int myPower) {
		// The magnitude is kept as power. The sign only picks the horizontal direction, and zero
		// counts as right.
		this.power = Math.abs(myPower);
		if (myPower < 0) {
			this.goingRight = false;
		}
		else {
			this.goingRight = true;
		}
	}
	
	/**
	 * Reloads the trajectory based on the power
	 */
	public final void loadTrajectory() {
		// Power is used as the angle key into Trajectory. Values not in its tables give zero
		// offsets and steps.
		this.offsetX = Trajectory.getOffsetX(this.power);
		this.offsetY = Trajectory.getOffsetY(this.power);
		this.stepX = Trajectory.getStepX(this.power);
		this.stepY = Trajectory.getStepY(this.power);
	}
	
	/**
	 * Resets sub-pixel positions
	 */
	public final void resetSubpixel() {
		this.subX = 0;
		this.subY = 0;
	}
	
	/**
	 * Updates the ball based on the trajectory
	 */
	public final void update() {
		// apply sub-pixel behavior to X and Y
		int amountX = 0;
		int amountY = 0;
		this.subX += this.stepX;
		this.subY += this.stepY;
		
		// Steps are hundredths of a pixel, so at most one extra pixel is added per update. For
		// example, stepX 52 gives 52, then 104, which adds 1 pixel and keeps 4.
		if (this.subX >= 100) {
			++amountX;
			this.subX -= 100;
		}
		if (this.subY >= 100) {
			++amountY;
			this.subY -= 100;
		}

		try {
			// At either X limit the direction is forced, sub-pixel state is cleared and the
			// trajectory is reloaded from power.
			if (this.posX <= minX) {
				this.setDirection(this.power);
				this.goingRight = true;
				this.resetSubpixel();
				loadTrajectory();
			}

			if (this.posX >= this.maxX) {
				this.setDirection(this.power);
				this.goingRight = false;
				this.resetSubpixel();
				loadTrajectory();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (this.goingRight) {
			// Y always decreases, so the ball only ever moves up the screen.
			this.setPosition(this.posX + this.offsetX + amountX, this.posY - this.offsetY - amountY);
		}
		else {
			this.setPosition(this.posX - this.offsetX - amountX, this.posY - this.offsetY - amountY);
		}
	}

	/**
	 * Returns the new ball position without actually moving it
	 * @return the next ball position
	 */
	public final Point nextPosition() {
		
		// apply sub-pixel behavior to X and Y
		int amountX = 0;
		int amountY = 0;
		// Same arithmetic as update, but neither the sub-pixel state nor the position is changed.
		int newSubX = this.subX + this.stepX;
		int newSubY = this.subY + this.stepY;

		if (newSubX >= 100) {
			++amountX;
		}

		if (newSubY >= 100) {
			++amountY;
		}

		boolean isGoingRight = this.goingRight;
		
		// The turn here happens half a ball width inside the limits, while update turns only at
		// the limits themselves.
		if (this.posX <= minX + (ballWidth / 2)) {
			isGoingRight = true;
		}

		if (this.posX >= this.maxX - (ballWidth / 2)) {
			isGoingRight = false;
		}
		
		if (isGoingRight) {
			return new Point(this.posX + this.offsetX + amountX, this.posY - this.offsetY - amountY);
		}
		
		return new Point(this.posX - this.offsetX - amountX, this.posY - this.offsetY - amountY);
	}

	/**
	 * Determines if the ball intersects with another ball
	 * @param otro the another ball
	 * @return true if the balls are within 10 pixels of each other
	 */
	public final boolean collidesWith(Ball otro) {
		if (otro == null) {
			return false;
		}
		
		// Squared distance is compared with 100, so positions within 10 pixels collide. For
		// example, dx 6 and dy 8 give exactly 100.
		int incX = Math.abs(otro.posX - this.posX);
		int incY = Math.abs(otro.posY - this.posY);
		int distance = incX*incX + incY*incY;
		
		if (distance <= 100) {
			return true;
		}
		return false;
	}
	
	/**
	 * Stops the ball where it is
	 */
	public final void pause() {
		// A paused ball stays put until it is at an X limit, where update reloads the trajectory.
		this.offsetX = 0;
		this.offsetY = 0;
		this.stepX = 0;
		this.stepY = 0;
	}

	/**
	 * Sets the frame5 flag
	 */
	public final void forceFrame5() {
		this.frame5Forced = true;
	}

	/**
	 * Sets the frame4 flag
	 */
	public final void forceFrame4() {
		this.frame4Forced = true;
	}

}
