/*
 * Level tuning: the delay is 35 s at level 1, falls by 5 s per level and stays at 5 s from level 7
 * on; three rows; the ceiling moves one ball height per step.
 */
package unnamed;

public final class LevelConfig {
	
	public static long getDelay(int level) {
		return Math.max(5 * 1000, 35 * 1000 - (level - 1) * 5000L);
	}
	
	public static int getRowCount(int level) {
		return 3;
	}
	
	public static int getCeilingStep() {
		return Ball.ballHeight; 
	}
}
