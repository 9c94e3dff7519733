/*
 * Drives the main menu in the headless emulator and checks several behaviours. The splash comes
 * first, and the menu's eight entries wrap around. Continue does nothing without a game. The sound
 * question switches the music player, and the instructions and credits scroll and return. Each
 * test starts from startFresh's main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import org.junit.Before;
import org.junit.Test;

import py.com.roshka.j2me.bubble.BubbleCrash;

/**
 * Jobs 1, 2, 9, 10 and 12: the start, the main menu, sound, instructions and credits.
 */
public class MenuTest {

	private BubbleCrash game;

	@Before
	public void showMenu() throws Exception {
		this.game = startFresh();
	}

	@Test
	public void theSplashComesFirstThenTheMainMenu() throws Exception {
		assertTrue(firstScreen instanceof Screen);
		assertTrue(Screen.screenHeight > 0);
		assertTrue(current() instanceof MenuCanvas);
		assertEquals("Jugar", BubbleCrash.getText(28));
	}

	@Test
	public void theMenuCyclesItsEightOptionsAndContinueIsOffWithoutAGame() throws Exception {
		MenuCanvas menu = (MenuCanvas) current();
		menu.selectedIndex = 0;
		// The index wraps: from 0, left gives 7; right and '6' then step through 0 to 1, and '4'
		// twice steps back to 7.
		press(LEFT);
		assertEquals(7, menu.selectedIndex);
		press(RIGHT, '6');
		assertEquals(1, menu.selectedIndex);
		press('4', '4');
		assertEquals(7, menu.selectedIndex);
		assertFalse(this.game.isGameContinue());
		// Entry 5 is continue; with no game running, fire leaves the menu shown.
		menu.selectedIndex = 5;
		press(FIRE);
		assertTrue(current() == menu);
	}

	@Test
	public void soundNoTurnsTheMusicOffAndYesOn() throws Exception {
		chooseMenu(1);
		waitFor("the sound question", () -> current() instanceof SoundToggleCanvas);
		// The right soft key answers yes, which turns sound on and creates the MIDI player; the
		// left soft key answers no, which turns sound off and drops the player.
		press(RIGHT_SOFT);
		waitForMenu();
		assertTrue(this.game.getsonido());
		assertNotNull(field(field(this.game, "music"), "midiPlayer"));
		chooseMenu(1);
		waitFor("the sound question", () -> current() instanceof SoundToggleCanvas);
		press(LEFT_SOFT);
		waitForMenu();
		assertFalse(this.game.getsonido());
		assertNull(field(field(this.game, "music"), "midiPlayer"));
	}

	@Test
	public void instructionsScrollAndGoBack() throws Exception {
		chooseMenu(2);
		waitFor("the instructions", () -> current() instanceof InstructionsCanvas);
		final InstructionsCanvas instructions = (InstructionsCanvas) current();
		waitFor("the instructions drawn", () -> ((Integer) field(instructions, "scrollLimit")).intValue() > 0);
		// Down moves the text up, past the top edge. Three ups after two downs must land exactly
		// on 10, so the test expects scrolling to stop there.
		press(DOWN, '8');
		assertTrue(((Integer) field(instructions, "y")).intValue() < 0);
		press(UP, '2', UP);
		assertEquals(10, ((Integer) field(instructions, "y")).intValue());
		press(LEFT_SOFT);
		waitForMenu();
	}

	@Test
	public void theCreditsScrollAndGoBack() throws Exception {
		chooseMenu(4);
		waitFor("the credits", () -> current() instanceof CreditsCanvas);
		final CreditsCanvas credits = (CreditsCanvas) current();
		// yMove past 30 shows the credits have started scrolling; back must stop them at once.
		waitFor("the credits moving", () -> credits.yMove > 30);
		press(LEFT_SOFT);
		assertFalse(credits.continueShowingCredits);
		waitForMenu();
	}
}
