package unnamed;

import static org.junit.Assert.assertNotSame;
import static unnamed.GameDriver.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import py.com.roshka.j2me.bubble.BubbleCrash;

/**
 * Job 13: more games asks the phone to open its link, then the game closes.
 */
public class MoreGamesTest {

	@Test
	public void moreGamesOpensTheLinkAndCloses() throws Exception {
		final Vector messages = new Vector();
		// The listener goes in before the game starts, so the link request cannot be missed.
		Message.addListener((level, title, text, error) -> messages.addElement(text));
		startFresh();
		chooseMenu(6);
		waitFor("the link request", () -> messages.toString().indexOf(BubbleCrash.WAP) >= 0);
		// The running MIDlet is no longer the game.
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}
}
