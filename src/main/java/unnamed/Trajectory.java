package unnamed;

/**
 * Static class to determine the X and Y offsets and steps based on the current
 * angle
 */
public final class Trajectory {

	/**
	 * Returns the x offset for the current angle
	 * @param angle the angle to get the offset from
	 * @return the offset for the angle
	 */
	public static int getOffsetX(int angle) {
		// Keys are exactly the angles Launcher produces: 0, 5 to 35 by 5, and 42 to 77 by 7. Any
		// other value, including negatives, gives 0.
		int offsetX = 0;
		switch (angle) {
			case 0:	offsetX = 0; break;
			case 5:	offsetX = 0; break;
			case 10: offsetX = 1; break;
			case 15: offsetX = 1; break;
			case 20: offsetX = 2; break;
			case 25: offsetX = 2; break;
			case 30: offsetX = 3; break;
			case 35: offsetX = 3; break;
			case 42: offsetX = 4; break;
			case 49: offsetX = 4; break;
			case 56: offsetX = 4; break;
			case 63: offsetX = 5; break;
			case 70: offsetX = 5; break;
			case 77: offsetX = 5; break;
		}
		return offsetX;
	}

	/**
	 * Returns the y offset for the current angle
	 * @param angle the angle to get the offset from
	 * @return the offset for the angle
	 */
	public static int getOffsetY(int angle) {
		// At angle 0 the ball moves straight up 6 pixels per update. Vertical speed shrinks as the
		// angle grows.
		int offsetY = 0;
		switch (angle) {
			case 0:	offsetY = 6; break;
			case 5:	offsetY = 5; break;
			case 10: offsetY = 5; break;
			case 15: offsetY = 5; break;
			case 20: offsetY = 5; break;
			case 25: offsetY = 5; break;
			case 30: offsetY = 5; break;
			case 35: offsetY = 4; break;
			case 42: offsetY = 4; break;
			case 49: offsetY = 3; break;
			case 56: offsetY = 3; break;
			case 63: offsetY = 2; break;
			case 70: offsetY = 2; break;
			case 77: offsetY = 1; break;
		}
		return offsetY;
	}

	/**
	 * Returns the x sub-pixel step for the current angle
	 * @param angle the angle to get the step from
	 * @return the step for the angle
	 */
	public static int getStepX(int angle) {
		// Steps are hundredths of a pixel added to the whole offset each update. For example,
		// angle 5 moves 0.52 pixels across and 5.97 up per update.
		int stepX = 0;
		switch (angle) {
			case 0:	stepX = 0; break;
			case 5:	stepX = 52; break;
			case 10: stepX = 4; break;
			case 15: stepX = 55; break;
			case 20: stepX = 5; break;
			case 25: stepX = 53; break;
			case 30: stepX = 0; break;
			case 35: stepX = 44; break;
			case 42: stepX = 1; break;
			case 49: stepX = 52; break;
			case 56: stepX = 97; break;
			case 63: stepX = 34; break;
			case 70: stepX = 63; break;
			case 77: stepX = 84; break;
		}
		return stepX;
	}

	/**
	 * Returns the y sub-pixel step for the current angle
	 * @param angle the angle to get the step from
	 * @return the step for the angle
	 */
	public static int getStepY(int angle) {
		int stepY = 0;
		switch (angle) {
			case 0:	stepY = 0; break;
			case 5:	stepY = 97; break;
			case 10: stepY = 90; break;
			case 15: stepY = 79; break;
			case 20: stepY = 63; break;
			case 25: stepY = 43; break;
			case 30: stepY = 19; break;
			case 35: stepY = 91; break;
			case 42: stepY = 45; break;
			case 49: stepY = 93; break;
			case 56: stepY = 35; break;
			case 63: stepY = 72; break;
			case 70: stepY = 5; break;
			case 77: stepY = 34; break;
		}
		return stepY;
	}


}
