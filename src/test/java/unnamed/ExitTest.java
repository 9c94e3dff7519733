/*
 * Checks that main-menu option 7 ends the game, by the emulator no longer reporting it as the
 * current MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static unnamed.GameDriver.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Job 14: exit closes the game.
 */
public class ExitTest {

	@Test
	public void exitClosesTheGame() throws Exception {
		startFresh();
		chooseMenu(7);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}
}
