/*
 * Checks profiles and the ranking, both through the profile screen in the headless emulator and
 * through RankingManager and RecordStoreManager directly. It covers making, choosing and deleting
 * profiles, and refusing an empty or taken name and a sixth profile. It also covers showing a
 * profile's scores and the top five, and how the record stores keep, order, trim and compact
 * entries. Tests that build data directly save it with one RankingManager and read it with a new
 * one. The checks therefore go through the stores, not through memory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import py.com.roshka.j2me.bubble.BubbleCrash;

/**
 * Jobs 3 and 11: profiles and the ranking, on GameView and RankingManager, and the rules
 * that keep them in the record stores.
 */
public class ProfileTest {

	private BubbleCrash game;

	@Before
	public void showMenu() throws Exception {
		this.game = startFresh();
	}

	@Test
	public void aProfileIsMadeChosenAndDeleted() throws Exception {
		newProfile("ana");
		// A newly made profile starts with no extra levels unlocked.
		assertEquals(0, this.game.m_guiProfile.unlockedLevels);
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		// In the profile menu, the second entry opens the profile list and the third opens the
		// delete list.
		press(DOWN, FIRE);
		waitForState(RankingManager.MENU_PROFILE_SELECT);
		press(FIRE);
		waitFor("the level select", () -> current() instanceof LevelSelectCanvas);
		assertEquals("ana", manager().currentName);
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		press(DOWN, DOWN, FIRE);
		waitForState(RankingManager.MENU_DELETE_PROFILE);
		press(FIRE);
		waitForState(RankingManager.MENU_CONFIRM_DELETE);
		// The confirm question is built around the profile name, with a space before the question
		// mark.
		assertEquals("¿Borrar el perfil ana ?", manager().message);
		// The second of the no/yes entries confirms, and deletion leaves no profiles.
		press(DOWN, FIRE);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		assertEquals(0, manager().countProfiles());
		press(LEFT_SOFT);
		waitForMenu();
	}

	@Test
	public void anEmptyNameATakenNameAndASixthProfileAreRefused() throws Exception {
		newProfile("ana");
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		press(FIRE);
		waitForState(RankingManager.MENU_ENTER_NAME);
		// Accepting an empty name shows the empty-name message; fire there returns to name entry.
		press(RIGHT_SOFT);
		waitForState(RankingManager.MENU_NAME_EMPTY);
		assertEquals(RankingManager.msgNameEmpty, manager().message);
		press(FIRE);
		waitForState(RankingManager.MENU_ENTER_NAME);
		type("ana");
		// Fire confirms the name just as the right soft key does, and "ana" is already taken.
		press(FIRE);
		waitForState(RankingManager.MENU_NAME_EXISTS);
		assertEquals(RankingManager.msgNameExists, manager().message);
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_ENTER_NAME);
		// The typed "ana" is still there: clear, back and clear delete its three letters, and the
		// last back, with an empty name, leaves to the profile menu.
		press(CLEAR, LEFT_SOFT, CLEAR, LEFT_SOFT);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		// Profiles p2 to p5 bring the count to five, so the next new-profile request must be
		// refused and leave five.
		for (int i = 2; i <= 5; i++) {
			press(FIRE);
			waitForState(RankingManager.MENU_ENTER_NAME);
			type("p" + i);
			press(RIGHT_SOFT);
			waitFor("the level select", () -> current() instanceof LevelSelectCanvas);
			press(LEFT_SOFT);
			waitForState(RankingManager.MENU_INIT_PROFILE);
		}
		press(FIRE);
		waitForState(RankingManager.MENU_NO_FREE_SLOT);
		assertEquals(RankingManager.msgNoFreeSlot, manager().message);
		assertEquals(5, manager().countProfiles());
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_INIT_PROFILE);
	}

	@Test
	public void theRankingShowsAProfilesScoresAndTheTopFive() throws Exception {
		chooseMenu(3);
		waitForState(RankingManager.MENU_RANKING);
		press(FIRE);
		// With no profiles, the ranking's first entry only shows a message, and accepting it
		// returns to the ranking menu.
		waitForState(RankingManager.MENU_NO_PROFILES);
		assertEquals(RankingManager.msgNoProfiles, manager().message);
		press(FIRE);
		waitForState(RankingManager.MENU_RANKING);
		press(LEFT_SOFT);
		waitForMenu();

		RankingManager scores = new RankingManager(this.game);
		// Ana's ranking entry of 70 and her stored scores of 40 and 70 are written before her
		// profile exists, and the profile screen must still find them by name.
		scores.addRankingEntry("ana", 70);
		scores.saveRanking();
		scores.addProfileScore("ana", 40);
		scores.addProfileScore("ana", 70);
		scores.saveProfileScores();
		newProfile("ana");
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		press(FIRE);
		waitForState(RankingManager.MENU_ENTER_NAME);
		type("bea");
		press(RIGHT_SOFT);
		waitFor("the level select", () -> current() instanceof LevelSelectCanvas);
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_INIT_PROFILE);
		press(LEFT_SOFT);

		chooseMenu(3);
		waitForState(RankingManager.MENU_RANKING);
		press(FIRE);
		waitForState(RankingManager.MENU_PROFILE_SELECT);
		press(FIRE);
		waitForState(RankingManager.MENU_PROFILE_SCORES);
		assertEquals("ana", manager().message);
		assertEquals(70, manager().currentScore);
		// The best score comes first with its label, then the stored scores in the order they were
		// added.
		assertEquals("[Puntos: 70, 40, 70]", field(this.game.m_guiProfile, "scores").toString());
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_RANKING);
		press(FIRE);
		waitForState(RankingManager.MENU_PROFILE_SELECT);
		press(DOWN, FIRE);
		waitForState(RankingManager.MENU_PROFILE_SCORES);
		// bea has no stored scores, so selecting her shows the not-found message.
		assertEquals(RankingManager.msgNotFound, manager().message);
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_RANKING);
		press(DOWN, FIRE);
		waitForState(RankingManager.MENU_TOP_FIVE);
		assertEquals("ana", manager().getRankingName((byte) 0));
		press(LEFT_SOFT);
		waitForState(RankingManager.MENU_RANKING);
		press(LEFT_SOFT);
		waitForMenu();
	}

	@Test
	public void profilesStayInTheRecordStoresAndDeletingCompactsTheSlots() throws Exception {
		RankingManager profiles = new RankingManager(this.game);
		String[] names = {"ana", "bea", "ceci"};
		for (int i = 0; i < names.length; i++) {
			// Event 1 in the name-entry state creates a profile from currentName, the same path a
			// confirmed name takes on screen.
			profiles.state = RankingManager.MENU_ENTER_NAME;
			profiles.currentName = names[i];
			profiles.handleEvent((byte) 1);
		}
		profiles.setProfileLevel("ceci", 4);
		profiles.saveAll();

		profiles = new RankingManager(this.game);
		assertEquals(3, profiles.countProfiles());
		assertEquals("bea", profiles.getProfileName((byte) 1));
		profiles.state = RankingManager.MENU_CONFIRM_DELETE;
		profiles.selectedIndex = 1;
		// Event 2 in the confirm state deletes the selected slot, here bea in slot 1.
		profiles.handleEvent((byte) 2);

		profiles = new RankingManager(this.game);
		assertEquals(2, profiles.countProfiles());
		// ceci moves up into slot 1 with her level, and the freed slot reads as "-1", the
		// empty-slot name.
		assertEquals("ceci", profiles.getProfileName((byte) 1));
		assertEquals(4, profiles.getProfileLevel((byte) 1));
		assertEquals("-1", profiles.getProfileName((byte) 2));
	}

	@Test
	public void aStoreThatCannotBeOpenedReadsAsEmpty() throws Exception {
		// The test expects a store that open(false) cannot open to ignore appends and updates, and
		// to read as 0, an empty string and a count of 0 rather than throwing.
		RecordStoreManager store = new RecordStoreManager("BDMISSING");
		store.open(false);
		store.appendRecord((byte) 0, 7, 0, null, (byte) 1);
		store.updateRecord((byte) 0, 0, 0, "ana", 1, (byte) 3);
		assertEquals(0, store.readIntRecord((byte) 1));
		assertEquals("", store.readStringRecord((byte) 1));
		assertEquals(0, store.count());
		store.close();
	}

	@Test
	public void theRankingKeepsTheBestFiveInOrder() throws Exception {
		RankingManager ranking = new RankingManager(this.game);
		// Six entries for five places: the lowest, 10, is dropped, and the rest come back in
		// descending order with their names.
		int[] points = {30, 90, 10, 50, 70, 60};
		for (int i = 0; i < points.length; i++) {
			ranking.addRankingEntry("p" + points[i], points[i]);
		}
		ranking.saveRanking();

		ranking = new RankingManager(this.game);
		int[] best = {90, 70, 60, 50, 30};
		for (byte i = 0; i < 5; i++) {
			assertEquals(best[i], ranking.getRankingPoints(i));
			assertEquals("p" + best[i], ranking.getRankingName(i));
		}
	}

	@Test
	public void aFullScoreListDropsItsOldestScore() throws Exception {
		RankingManager scores = new RankingManager(this.game);
		// bea is added first, so she takes profile slot 0 and ana slot 1.
		scores.addProfileScore("bea", 5);
		for (int i = 1; i <= 6; i++) {
			scores.addProfileScore("ana", i * 10);
		}
		scores.saveProfileScores();

		scores = new RankingManager(this.game);
		Vector kept = new Vector();
		for (byte i = 0; i < 5; i++) {
			kept.addElement(new Integer(scores.getProfileScore((byte) 1, i)));
		}
		// Of ana's six scores, 10 to 60, the oldest is dropped and the other five keep the order
		// they were added in.
		assertEquals("[20, 30, 40, 50, 60]", kept.toString());
		assertEquals(5, scores.getProfileScore((byte) 0, (byte) 0));
	}
}
