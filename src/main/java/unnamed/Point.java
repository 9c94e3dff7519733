package unnamed;

/**
 * Trivial class to store a point.
 */
public final class Point {
	
	/**
	 * Creates a new point
	 * @param x the X coordinate of the point
	 * @param y the Y coordinate of the point
	 */
	public Point(int x, int y) {
		// A plain mutable pair with public fields.
		this.pointX = x;
		this.pointY = y;
	}

	/** The points X coordinate */
	public int pointX;
	
	/** The points Y coordinate */
	public int pointY;
}
