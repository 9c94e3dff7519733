/*
 * Plays the game in the headless emulator through GameDriver and checks the level select, aiming,
 * shooting, bursts, falls, level change, pause and continue, the dropping ceiling and game over.
 * Each test starts at a fresh main menu with no stored profiles or ranking. Tests that build a
 * board freeze the game's ticks first, empty the board, hang balls with put and only then unpause.
 * This way the game loop never runs against a half-built board.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Before;
import org.junit.Test;

import py.com.roshka.j2me.bubble.BubbleCrash;

/**
 * Jobs 4 to 8: the level select and the game, on GameScreen and LevelLogic, and the rules
 * of the board.
 */
public class GameTest {

	private BubbleCrash game;

	@Before
	public void showMenu() throws Exception {
		// startFresh stops any running game and deletes the BD record stores, so no test sees
		// another's profiles or scores.
		this.game = startFresh();
	}

	/** Two red bubbles under the ceiling and a red ball shot straight up at them. */
	private void clearTheBoard(GameScreen screen) throws Exception {
		freeze(screen);
		clearBoard(screen);
		// With the red shot, three reds touch, so place clears 3 for 30 points. That leaves the
		// board empty, so LevelLogic moves to level 2 and marks the level won.
		put(screen, 0, 9, 0);
		put(screen, 0, 10, 0);
		screen.nextPiece.color = 0;
		screen.timerPaused = false;
		press(FIRE);
		// State 1 with won set is the picture shown between levels.
		waitFor("the level won", () -> screen.won && screen.state == 1);
	}

	@Test
	public void theLevelSelectStartsReachableLevelsOnly() throws Exception {
		// A fresh profile unlocks nothing beyond level 1. Moving right and firing, or pressing
		// '0', neither starts a game nor shows the big picture.
		newProfile("ana");
		final LevelSelectCanvas locked = (LevelSelectCanvas) current();
		press(RIGHT);
		waitFor("the scroll", () -> !locked.scrolling);
		press(FIRE, '0');
		assertFalse(locked.finished);
		assertFalse(locked.showingBig);
		// A separate manager writes ana's level to the record stores; choosing ana again reads it
		// back, so level 2 becomes reachable.
		RankingManager profiles = new RankingManager(this.game);
		profiles.setProfileLevel("ana", 1);
		profiles.saveAll();
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		press(DOWN, FIRE);
		waitForState(RankingManager.MENU_PROFILE_SELECT);
		press(FIRE);
		waitFor("the level select", () -> current() instanceof LevelSelectCanvas && current() != locked);
		final LevelSelectCanvas levels = (LevelSelectCanvas) current();
		press('0');
		assertTrue(levels.showingBig);
		press('0', RIGHT);
		waitFor("the scroll", () -> !levels.scrolling);
		press(FIRE);
		waitFor("the game", () -> current() instanceof GameScreen);
		assertEquals(2, ((GameScreen) current()).getCurrentLevel());
	}

	@Test
	public void aShotIsAimedFliesAndSticks() throws Exception {
		GameScreen screen = playLevelOne("ana");
		Launcher launcher = (Launcher) field(screen, "launcher");
		// Holding right turns the launcher to a positive angle; holding left longer turns it past
		// zero to a negative one.
		hold(screen, RIGHT, 600);
		assertTrue(launcher.angle > 0);
		hold(screen, LEFT, 1500);
		assertTrue(launcher.angle < 0);
		freeze(screen);
		clearBoard(screen);
		// A single colour-2 ball keeps the board non-empty, and the colour-0 shot sticks beside it
		// without bursting.
		put(screen, 2, 10, 0);
		final Ball shot = screen.nextPiece;
		final int launchY = shot.posY;
		shot.color = 0;
		screen.timerPaused = false;
		press(FIRE);
		waitFor("the ball to stick", () -> screen.nextPiece != shot);
		assertTrue(shot.posY < launchY);
		assertFalse(shot.frame5Forced);
		boolean onBoard = false;
		Ball[][] board = board(screen);
		for (int row = 0; row < board.length; row++) {
			for (int col = 0; col < board[row].length; col++) {
				onBoard |= board[row][col] == shot;
			}
		}
		assertTrue(onBoard);
		// The status bar labels must follow the level and score after the shot.
		Object statusBar = field(screen, "statusBar");
		assertEquals("Nivel:1", field(statusBar, "rightLabel"));
		assertEquals("Puntos:" + screen.getScore(), field(statusBar, "leftLabel"));
	}

	@Test
	public void aClearedBoardShowsThePictureThenTheNextLevel() throws Exception {
		GameScreen screen = playLevelOne("ana");
		clearTheBoard(screen);
		assertEquals(2, screen.getCurrentLevel());
		// Three bubbles at 10 points each.
		assertEquals(30, screen.getScore());
		press('5');
		waitFor("the next level", () -> !screen.won && screen.state == 0 && !screen.timerPaused);
		// reset hung level 2's first rows, so the top-left cell is filled again.
		assertNotNull(board(screen)[0][0]);
		assertEquals("Nivel:2", field(field(screen, "statusBar"), "rightLabel"));
	}

	@Test
	public void gameOverSavesTheScoreAndTheLevelsReached() throws Exception {
		// Two profiles are made, and the second, "dos", plays, so the saved level must land in
		// slot 1 and the ranking entry under "dos".
		newProfile("uno");
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		press(FIRE);
		waitForState(RankingManager.MENU_ENTER_NAME);
		type("dos");
		press(RIGHT_SOFT);
		waitFor("the level select", () -> current() instanceof LevelSelectCanvas);
		press(FIRE);
		waitFor("the game", () -> current() instanceof GameScreen && ((GameScreen) current()).state == 0);
		GameScreen screen = (GameScreen) current();
		clearTheBoard(screen);
		press('5');
		waitFor("the next level", () -> screen.state == 0 && !screen.timerPaused);
		freeze(screen);
		// The test expects a ball in the board's last row to lie past the floor line, ending the
		// game as soon as it is placed.
		put(screen, 1, 0, board(screen).length - 1);
		assertTrue(screen.gameOver);
		waitFor("the game-over screen", () -> screen.state == 2);

		RankingManager saved = new RankingManager(this.game);
		assertEquals("dos", saved.getRankingName((byte) 0));
		assertEquals(screen.getScore(), saved.getRankingPoints((byte) 0));
		assertEquals(screen.getScore(), saved.getProfileScore((byte) 0, (byte) 0));
		assertEquals(1, saved.getProfileLevel((byte) 1));
		press(LEFT_SOFT);
		// After game over, back returns to the menu at its first entry with nothing to continue.
		assertEquals(0, waitForMenu().selectedIndex);
		assertFalse(this.game.isGameContinue());
	}

	@Test
	public void theLeftKeyPausesAndContinueGoesBackToTheSameGame() throws Exception {
		GameScreen screen = playLevelOne("ana");
		Ball[][] board = board(screen);
		press(LEFT_SOFT);
		MenuCanvas menu = waitForMenu();
		// Pausing leaves the menu on entry 5, continue, and that entry is enabled while a game is
		// running.
		assertEquals(5, menu.selectedIndex);
		assertTrue(this.game.isGameContinue());
		press(FIRE);
		waitFor("the game", () -> current() == screen);
		assertFalse(screen.timerPaused);
		// The same board array proves continue resumes the game rather than rebuilding it.
		assertSame(board, board(screen));
	}

	@Test
	public void twoOfAColourStayThreeBurstAndWhatHangsFromThemFalls() throws Exception {
		GameScreen screen = playLevelOne("ana");
		freeze(screen);
		clearBoard(screen);
		Ball[][] board = board(screen);
		// The colour-2 ball at column 10 keeps the board non-empty. Under red (0,0), colour 1
		// hangs at (0,1) and colour 3 at (0,2), the latter held only through (0,1).
		put(screen, 2, 10, 0);
		put(screen, 0, 0, 0);
		put(screen, 1, 0, 1);
		put(screen, 3, 0, 2);
		put(screen, 0, 1, 0);
		assertNotNull(board[0][0]);
		assertEquals(0, screen.getScore());
		// The third red bursts the group for 30. Then only balls reachable from row 0 stay, so
		// (0,1) and (0,2) fall for 20 more, giving 50.
		put(screen, 0, 2, 0);
		assertNull(board[0][0]);
		assertNull(board[0][1]);
		assertNull(board[0][2]);
		assertNull(board[1][0]);
		assertNull(board[2][0]);
		assertNotNull(board[0][10]);
		assertEquals(50, screen.getScore());
	}

	@Test
	public void aShotBouncesOffTheSide() throws Exception {
		GameScreen screen = playLevelOne("ana");
		// Two seconds of left aim send the shot toward the left wall; goingRight turning true
		// before the ball sticks shows it bounced.
		hold(screen, LEFT, 2000);
		final Ball shot = screen.nextPiece;
		press(FIRE);
		assertFalse(shot.goingRight);
		waitFor("the bounce", () -> shot.goingRight);
		assertSame(shot, screen.nextPiece);
	}

	@Test
	public void theCeilingComesDownAfterItsDelayButNotDuringAPause() throws Exception {
		final GameScreen screen = playLevelOne("ana");
		final CeilingSprite ceiling = (CeilingSprite) field(screen, "ceiling");
		final Ball bubble = board(screen)[0][0];
		final int top = ceiling.posY;
		final int bubbleTop = bubble.posY;
		// dropTime was now plus the delay, so adding 2500 minus the delay leaves about 2.5 s until
		// the ceiling drops.
		logic(screen).advanceTime(2500 - LevelConfig.getDelay(1));
		press(LEFT_SOFT);
		waitForMenu();
		Thread.sleep(2000);
		press(FIRE);
		waitFor("the game", () -> current() == screen);
		Thread.sleep(300);
		// The test expects the 2 s in the menu not to count, so 300 ms after returning the ceiling
		// has not moved yet.
		assertEquals(top, ceiling.posY);
		waitFor("the ceiling to come down", () -> ceiling.posY == top + Ball.ballHeight);
		assertEquals(bubbleTop + Ball.ballHeight, bubble.posY);
	}

	@Test
	public void aBubbleBelowTheFloorLineEndsTheGame() throws Exception {
		GameScreen screen = playLevelOne("ana");
		freeze(screen);
		clearBoard(screen);
		LevelLogic logic = logic(screen);
		CeilingSprite ceiling = (CeilingSprite) field(screen, "ceiling");
		// This row places the ball at ceiling.posY plus a whole number of rows no greater than
		// floorY. belowFloor needs a position strictly past floorY, so the game goes on.
		put(screen, 0, 0, (logic.floorY - ceiling.posY) / Ball.ballHeight);
		assertFalse(screen.gameOver);
		// Moving dropTime back by a full delay makes it due, so dropCeiling moves the board at
		// once and the ball passes the floor.
		logic.advanceTime(-LevelConfig.getDelay(1));
		assertTrue(logic.dropCeiling());
		assertTrue(screen.gameOver);
		waitFor("the game-over screen", () -> screen.state == 2);
	}
}
