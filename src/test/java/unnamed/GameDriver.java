package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import py.com.roshka.j2me.bubble.BubbleCrash;

/**
 * Runs Bubble Crash in MicroEmulator's headless mode, in this JVM, and presses its keys.
 */
final class GameDriver {

	/**
	 * Negative codes are handed straight to keyPressed as the phone's directional, fire, soft and
	 * clear keys.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;

	interface Condition {
		boolean holds() throws Exception;
	}

	static BubbleCrash game;
	static Displayable firstScreen;

	/**
	 * One emulator per JVM: the first call boots it, and later tests reuse it.
	 */
	static synchronized BubbleCrash start() throws Exception {
		if (game == null) {
			// The system class loader makes the game's classes the same ones the tests cast to.
			// Record stores kept in memory leave nothing behind after the run.
			Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "py.com.roshka.j2me.bubble.BubbleCrash"});
			waitFor("the first screen", () -> current() != null);
			firstScreen = current();
			game = (BubbleCrash) MIDletBridge.getCurrentMIDlet();
			waitForMenu();
		}
		return game;
	}

	/** Back to the main menu with no profiles and no ranking, as on a new phone. A game left running stops first. */
	static BubbleCrash startFresh() throws Exception {
		start();
		GameScreen running = (GameScreen) field(game, "gameCanvas");
		if (running != null) {
			// The running game's ticks stop before the menu is shown again.
			freeze(running);
		}
		game.menuGral();
		waitForMenu();
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++) {
			// Only stores whose names start with "BD" are deleted.
			if (stores[i].startsWith("BD")) {
				RecordStore.deleteRecordStore(stores[i]);
			}
		}
		return game;
	}

	static Displayable current() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	static void press(int... keys) throws Exception {
		for (int key : keys) {
			Displayable screen = current();
			// This is found by reflection, so any screen works, but only if its keyPressed is
			// public.
			screen.getClass().getMethod("keyPressed", int.class).invoke(screen, key);
			if (screen instanceof GameScreen) {
				((GameScreen) screen).keyReleased(key);
			}
			// The 150 ms gap lets the screen's thread act before the next key.
			Thread.sleep(150);
		}
	}

	static void type(String text) throws Exception {
		for (int i = 0; i < text.length(); i++) {
			// Each character is sent as its own code, which the name entry screen appends.
			press(text.charAt(i));
		}
	}

	/** Holds a key down on the game screen for the given time. */
	static void hold(GameScreen screen, int key, long millis) throws Exception {
		screen.keyPressed(key);
		Thread.sleep(millis);
		screen.keyReleased(key);
	}

	static void waitFor(String what, Condition condition) throws Exception {
		// Polls every 20 ms and fails after 20 seconds, naming the screen shown at that point.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + "; showing " + current());
			}
			Thread.sleep(20);
		}
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The RankingManager behind the profile screen shown. */
	static RankingManager manager() throws Exception {
		return (RankingManager) field(game.m_guiProfile, "manager");
	}

	static void waitForState(final int state) throws Exception {
		// Both state and nextState must match, so the screen has settled and is not mid-change.
		waitFor("profile screen state " + state, () -> current() instanceof GameView && manager().state == state && manager().nextState == state);
	}

	/** Display.setCurrent takes effect a little later: waits for the menu that the game made last. */
	static MenuCanvas waitForMenu() throws Exception {
		waitFor("the main menu", () -> current() == field(game, "mainMenu"));
		return (MenuCanvas) current();
	}

	/** Main menu option, chosen with fire. */
	static void chooseMenu(int option) throws Exception {
		// The cursor is set directly rather than stepped with the arrow keys.
		waitForMenu().selectedIndex = option;
		press(FIRE);
	}

	/** From the main menu: a new profile with that name, up to the level select. */
	static void newProfile(String name) throws Exception {
		chooseMenu(0);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		press(FIRE);
		waitForState(RankingManager.MENU_ENTER_NAME);
		type(name);
		press(RIGHT_SOFT);
		waitFor("the level select", () -> current() instanceof LevelSelectCanvas);
	}

	/** A new profile, and its first level started. */
	static GameScreen playLevelOne(String name) throws Exception {
		newProfile(name);
		press(FIRE);
		waitFor("the game", () -> current() instanceof GameScreen && ((GameScreen) current()).state == 0);
		return (GameScreen) current();
	}

	static LevelLogic logic(GameScreen screen) throws Exception {
		return (LevelLogic) field(screen, "logic");
	}

	static Ball[][] board(GameScreen screen) throws Exception {
		return (Ball[][]) field(logic(screen), "board");
	}

	/** Stops the game's ticks, so that a test can move the board itself. */
	static void freeze(GameScreen screen) throws Exception {
		screen.timerPaused = true;
		// The sleep lets a tick already in progress finish before the test touches the board.
		Thread.sleep(100);
	}

	static void clearBoard(GameScreen screen) throws Exception {
		Ball[][] board = board(screen);
		for (int row = 0; row < board.length; row++) {
			for (int col = 0; col < board[row].length; col++) {
				// Only the cells are emptied, and sprites already added stay with the sprite
				// manager.
				board[row][col] = null;
			}
		}
	}

	/** A ball of that colour hung in that cell. */
	static Ball put(GameScreen screen, int color, int col, int row) throws Exception {
		Ball ball = logic(screen).newPiece();
		ball.color = color;
		// place is called as in play, so bursting, scoring, winning and game over all follow.
		logic(screen).place(ball, col, row);
		return ball;
	}
}
