/*
 * Drives the profile and ranking menus as a small state machine and keeps three data sets in
 * record stores: up to five named profiles with levels, a five-entry high-score table, and five
 * rows of recent scores keyed by player name. Callers pass a numeric choice to handleEvent, which
 * only sets nextState; tick then waits about 100 ms and calls changeState, which shows the new
 * screen through the view, records previousState and notifies the view. Each data set is held in
 * parallel Vectors where the string "-1" marks an empty slot, and slot i is stored as record i+1
 * (score row k, column m as record k*5+m+1). At construction each set is filled with empty slots,
 * its stores are seeded with them only when empty, and the stored records are then read back over
 * memory.
 */
package unnamed;

import java.util.Vector;

import py.com.roshka.j2me.bubble.BubbleCrash;

/**
 * Holds every menu screen and data set for one game; the game object passed in is called back to
 * start play or to return to its general menu.
 */
public final class RankingManager
{
	//fields
	public GameView view = null;
	/**
	 * Cleared when control passes to the game or the general menu, and set again by resume().
	 */
	public boolean running = true;

	//states
	//main
	static final byte 
			MAIN_MENU = 0,
			MENU_INIT_PROFILE = 5, 
			MENU_ENTER_NAME = 2,
			MENU_PROFILE_SELECT = 1,
			MENU_DELETE_PROFILE = 3, 
			MENU_CONFIRM_DELETE = 4,
			MENU_NO_FREE_SLOT = 7,
			MENU_NO_PROFILES = 8,
			MENU_NAME_EXISTS = 9,
			MENU_NAME_EMPTY = 10,
			MENU_RANKING = 11, 
			MENU_PROFILE_SCORES = 12, 
			MENU_TOP_FIVE = 13, 
			START_GAME = 6;

	//overall messages
	public static String msgProfile; 
	/**
	 * The message strings and option arrays are static and never assigned in this class; the show
	 * methods copy them into message, so they must be set before the first screen is shown.
	 */
	public static String msgEnterName; 
	public static String msgDeleteProfile;
	public static String msgConfirmDelete; 
	public static String msgNoFreeSlot;
	public static String msgNoProfiles; 
	public static String msgNameExists; 
	public static String msgNameEmpty; 
	public static String msgRanking;
	public static String msgPoints; 
	public static String msgAbout; 
	public static String msgNotFound; 
	public static String [] rankingOptions;
	public static String [] acceptOptions;
	public static String[] noYesOptions;
	public static String msgSound;
	public static String[] profileOptions;
	public static String[] noFreeSlotOptions;
	public static String msgBack; 
	public static String msgPause; 
	public static String msgResume;	
	//managers
	public RecordStoreManager profileStore = new RecordStoreManager("BDPROFILES");		  
	/**
	 * Record ids are 1-based in every store, so in-memory slot i always maps to record i+1.
	 */
	public RecordStoreManager rankingNamesStore = new RecordStoreManager("BDRANKING_NAMES");		  
	public RecordStoreManager rankingPointsStore = new RecordStoreManager("BDRANKING_PTOS");
	public RecordStoreManager namesByProfileStore = new RecordStoreManager("BDRANKING_NAMES_BY_PROFILE");
	public RecordStoreManager pointsByProfileStore = new RecordStoreManager("BDRANKING_PTOS_BY_PROFILE");
	public RecordStoreManager levelStore = new RecordStoreManager("BDLEVELS");
			
	//basic state transitions
	public byte state;
	/**
	 * Target screen chosen by handleEvent; state and nextState differ only while tick() is waiting
	 * to apply a transition.
	 */
	public byte nextState;
	/**
	 * Screen to return to or branch on; written by changeState for selected transitions only.
	 */
	public byte previousState;

	/**
	 * Parallel to rankingNames and kept in descending order by sortRanking; empty entries hold
	 * name "-1" and points -1.
	 */
	private Vector rankingPoints;
	private Vector rankingNames;
	/**
	 * Five rows of five scores, parallel to namesByProfile; a row belongs to the name in its
	 * column 0, not to a profile slot number.
	 */
	private Vector [] pointsByProfile = new Vector [5];
	private Vector [] namesByProfile = new Vector [5];
	/**
	 * Parallel to profileLevels; used names are kept packed on the left so countProfiles can stop
	 * at the first "-1".
	 */
	private Vector profileNames; 
	private Vector profileLevels; 

	/**
	 * Set by each show method to a per-screen value; the profile lists cap it at 3.
	 */
	public byte menuIndex = 0;
	public String message = "";
	public BubbleCrash game = null;
	
	/**
	 * Read by handleEvent, showConfirmDelete and showProfileScores but never assigned in this
	 * class.
	 */
	public String currentName;
	/**
	 * Slot passed to removeProfile when a delete is confirmed.
	 */
	public byte selectedIndex = -1;
	/**
	 * Filled by showProfileScores with the best stored score before view.showScore() runs.
	 */
	public int currentScore = 0;
	public boolean nameFound = false;
	/**
	 * Row of the score table found for currentName, or -1.
	 */
	public byte foundIndex = -1;

	//CONSTRUCTOR
	public RankingManager(BubbleCrash game)
	{
		this.game = game;

		// Because state and nextState start different, the first tick() cycles open the profile
		// menu; view must be assigned by then since showInitProfile calls view.refresh().
		state = MAIN_MENU;
		nextState = MENU_INIT_PROFILE;

		profileNames = new Vector(5);
		profileLevels = new Vector(5);
		rankingNames = new Vector(5);
		rankingPoints = new Vector(5);
		// Each profile score row gets its own pair of Vectors, filled by initProfileScores.
		for (byte i = 0; i < 5; i++)
		{
			namesByProfile[i] = new Vector(5);
			pointsByProfile[i] = new Vector(5);
		}
		
		//Load Ranking and its structures
		initRanking();
		loadRanking();
		restoreRanking();
		
		//Profiles
		initProfiles();
		saveProfiles();
		loadAll();

		// Levels
		initProfileScores();
		loadProfileScores();
		restoreProfileScores();
		
	}//eof contructor

	public final void updateView() {
		view.update();
	}

	public final void resume() {
		running = true;
	}

	//METHODS
	// commands
	public final void handleEvent(byte event)
	{
		// The switch is on the current screen and event is the chosen option number; events
		// without a case leave nextState unchanged.
		switch (state)
		{
			case MENU_PROFILE_SELECT:
				// previousState tells the two uses of the list apart: coming from the ranking menu
				// shows that profile's scores, otherwise the game starts.
				if (previousState == MENU_RANKING)
				{
					nextState = MENU_PROFILE_SCORES;
				}
				else
				{
					nextState = START_GAME;
				}
				break;
			case MENU_ENTER_NAME:
			{
				switch (event)
				{
					case 1:
						// currentName must be non-null, since both checks call compareTo with it;
						// an existing name is reported before an empty one.
						if (containsName(currentName))
						{
							nextState = MENU_NAME_EXISTS;
						}
						else
						{
							if (currentName.compareTo("") == 0)
							{
								nextState = MENU_NAME_EMPTY;
							}
							else
							{
								// Persisting before the game starts keeps the new slot if play
								// ends abruptly.
								addProfile(currentName);
								saveAll();
								nextState = START_GAME;
							}
						}
						break;
				}
			}
			break;
			case MENU_DELETE_PROFILE:
				nextState = MENU_CONFIRM_DELETE;
				break;
			case MENU_CONFIRM_DELETE:
			{
				switch (event)
				{
					// Event 1 cancels; entering this screen from MENU_DELETE_PROFILE sets
					// previousState to MENU_INIT_PROFILE, so that is where it returns.
					case 1:
						nextState = previousState;
						break;
					case 2:
						// removeProfile writes "-1" only to the stores, and deleteProfile then
						// reloads memory from them, so this order is required.
						removeProfile(selectedIndex);
						deleteProfile();
						// With any other previousState, nextState is left as it is.
						if (previousState == MENU_NO_FREE_SLOT)
						{
							nextState = MENU_ENTER_NAME;
						}
						else if (previousState == MENU_INIT_PROFILE)
						{
							nextState = MENU_INIT_PROFILE;
						}
						break;
				}
			}
			break;
			case MENU_INIT_PROFILE:
				switch (event) 
				{
					case 1:
						// Events 1, 2 and 3 check slot availability first, so the list screens are
						// never opened with nothing to show.
						if (hasFreeSlot()) /** crear un perfil nuevo */
						{
							nextState = MENU_ENTER_NAME;
						}
						else
						{
							nextState = MENU_NO_FREE_SLOT;
						}
						break;
					case 2:
						if (countProfiles() > 0)
						{
							nextState = MENU_PROFILE_SELECT; /** seleccionar un perfil */
						}
						else
						{
							nextState = MENU_NO_PROFILES;
						}

						break;
					case 3:
						if (countProfiles() > 0)
						{
							nextState = MENU_DELETE_PROFILE; /** borrar un perfil */
						}
						else
						{
							nextState = MENU_NO_PROFILES;
						}
						break;
				}
				break;
			case MENU_NO_FREE_SLOT:{
					switch (event) {
						case 1:
							nextState = MENU_DELETE_PROFILE;
							break;
						case 2:
							nextState = MENU_PROFILE_SELECT;
							break;
					}
				}
				break;
			case MENU_NO_PROFILES:
				switch (event)
				{
					case 1:
						// Returns to the screen that led here, ranking or profile menu, as stored
						// by changeState.
						nextState = previousState;
						break;
				}
				break;
			case MENU_NAME_EXISTS:
			case MENU_NAME_EMPTY:
				nextState = MENU_ENTER_NAME;
				break;
			case MENU_RANKING:
				// Event 1 lists profiles for their scores, event 2 shows the top-five table.
				if (event == 1) {
					if (countProfiles() > 0) {
						nextState = MENU_PROFILE_SELECT;
					} else {
						nextState = MENU_NO_PROFILES;
					}
				} else if (event == 2) //Quit item
				{
					nextState = MENU_TOP_FIVE;
				}
				break;
		}
	}

	/**
	 * Change screen
	 */
	private void changeState(byte newState)
	{
		// Each case draws the new screen only when coming from a listed state; from any other
		// state nothing is drawn, yet state still becomes newState below.
		switch (newState)
		{

			case MAIN_MENU:
				if (state == MENU_INIT_PROFILE || state == MENU_RANKING) showMenu();				
				break;
			case MENU_INIT_PROFILE:
				if (state == MAIN_MENU || state == MENU_CONFIRM_DELETE 
					|| state == MENU_NO_PROFILES || state == MENU_ENTER_NAME
					|| state == MENU_NO_FREE_SLOT || state == MENU_PROFILE_SELECT
					|| state == MENU_DELETE_PROFILE)
				showInitProfile();
				break;
			case MENU_ENTER_NAME: 
				if (state == MENU_INIT_PROFILE || state == MENU_CONFIRM_DELETE
					|| state == MENU_NAME_EXISTS 
					|| state == MENU_NAME_EMPTY
				)
				{
					//add new name
					showEnterName();
				} 
				break;
			case MENU_PROFILE_SELECT:
				if (state == MENU_INIT_PROFILE|| state == MENU_NO_FREE_SLOT 
					|| state == MENU_RANKING) {
					//select profile to continue 
					showProfileSelect();
				}
				break;

			case MENU_DELETE_PROFILE:
				if (state == MENU_NO_FREE_SLOT || state == MENU_INIT_PROFILE) 
				{
					showDeleteProfile();
				}
				break;

			case MENU_CONFIRM_DELETE:
				if (state == MENU_DELETE_PROFILE) {
					showConfirmDelete();
				}
				break;

			case MENU_NO_FREE_SLOT:
				if (state == MENU_INIT_PROFILE || state == MENU_DELETE_PROFILE 
					|| state == MENU_CONFIRM_DELETE
					|| state == MENU_PROFILE_SELECT) {
					showNoFreeSlot();
				}
				break;

			case MENU_NO_PROFILES:
				if (state == MENU_INIT_PROFILE || state == MENU_RANKING) showNoProfiles();
				break;

			case MENU_NAME_EXISTS:
				if (state == MENU_ENTER_NAME) showNameExists();
				break;

			case MENU_NAME_EMPTY:
				if (state == MENU_ENTER_NAME) showNameEmpty();
				break;

			case MENU_RANKING:
				if (state == MAIN_MENU || state == MENU_PROFILE_SELECT || state == MENU_PROFILE_SCORES || state == MENU_TOP_FIVE || state == MENU_NO_PROFILES) showRanking();
				break;
			case MENU_PROFILE_SCORES:
				if (state == MENU_PROFILE_SELECT) 
					showProfileScores();
				break;
			case MENU_TOP_FIVE:
				if (state == MENU_RANKING) {
					showTopFive();
				}
				break;
			case START_GAME:
				if (state == MENU_ENTER_NAME || state == MENU_PROFILE_SELECT) {
					startGame();
				}
			default:
				break;
		}
		//update previous state
		if ((newState == MENU_DELETE_PROFILE && state == MENU_INIT_PROFILE)
			|| (newState == MENU_DELETE_PROFILE && state == MENU_NO_FREE_SLOT)
			|| (newState == MENU_PROFILE_SELECT && state == MENU_NO_FREE_SLOT)
			|| (newState == MENU_NO_FREE_SLOT && state == MENU_INIT_PROFILE)
			|| (newState == MENU_PROFILE_SELECT && state == MENU_INIT_PROFILE)
			|| (newState == MENU_CONFIRM_DELETE && state == MENU_DELETE_PROFILE)
			|| (newState == MENU_NO_FREE_SLOT && state == MENU_DELETE_PROFILE)
			|| (newState == MENU_NO_FREE_SLOT && state == MENU_PROFILE_SELECT)
			|| (newState == MENU_PROFILE_SCORES && state == MENU_RANKING)
			|| (newState == MENU_TOP_FIVE && state == MENU_RANKING)
			|| (newState == MENU_NO_PROFILES && state == MENU_RANKING)
			|| (newState == MENU_NO_PROFILES && state == MENU_INIT_PROFILE)
			|| (newState == MENU_PROFILE_SELECT && state == MENU_RANKING)
			)
		{
			// These three transitions pin previousState to MENU_INIT_PROFILE instead of the screen
			// being left; for example, cancelling on the delete confirmation then returns to the
			// profile menu, not the delete list.
			if ((newState == MENU_CONFIRM_DELETE && state == MENU_DELETE_PROFILE) 
				|| (newState == MENU_NO_FREE_SLOT && state == MENU_DELETE_PROFILE)
				|| (newState == MENU_NO_FREE_SLOT && state == MENU_PROFILE_SELECT)
			)
			{
				previousState = MENU_INIT_PROFILE;
			}
			else	      
			{
				// Other listed pairs remember the source screen: MENU_RANKING to
				// MENU_PROFILE_SELECT stores MENU_RANKING, so handleEvent later routes the choice
				// to MENU_PROFILE_SCORES instead of START_GAME.
				previousState = state;
			}	
		}
		// The ranking and profile menus are top-level screens, so their back target is always the
		// main menu.
		if (newState == MENU_RANKING || newState == MENU_INIT_PROFILE)
		{
			previousState = MAIN_MENU;
		}

		// Assigned only after the switch and the previousState rules, which both compare against
		// the old state.
		state = newState;
		// startGame and showMenu set view to null, so the notification is skipped after those
		// transitions.
		if (view != null)
		{
			view.onStateChanged((byte)1);
		}

	}//eof changeState()

	//inits
	private void showInitProfile() {
		message = msgProfile;
		view.refresh();
		menuIndex = 3;
		System.out.println("MENU INIT PROFILE");
	}

	private void showEnterName() 
	{
		message = msgEnterName;
		view.refresh();
		menuIndex = 1;
	}

	private void showProfileSelect() 
	{
		message = msgProfile;

		// menuIndex is the number of used profiles capped at 3; 2 profiles give 2, 5 profiles give
		// 3.
		if (countProfiles() <= 3) 
		{
			menuIndex = countProfiles();
		} 
		else 
		{
			menuIndex = 3;
		}

		view.refresh();
	}

	/**
	 * Disposes the view and clears running before handing control to the game.
	 */
	private void startGame() {
		view.dispose();
		running = false;
		game.iniciarJuego();
		view = null;
	}
	
	/**
	 * Clears running and hands control to the game's menu before disposing of the view.
	 */
	private void showMenu() {
		running = false;
		
		game.menuGral();
		view.dispose();
		view = null;

	}

	private void showNoFreeSlot() {
		message = msgNoFreeSlot;
		view.refresh();
		menuIndex = 2;
	}

	private void showDeleteProfile() {
		message = msgDeleteProfile;
		view.refresh();

		// Same cap as the profile list: at most three entries are offered.
		if (countProfiles() <= 3) 
		{
			menuIndex = countProfiles();
		} 
		else 
		{
			menuIndex = 3;
		}
	}

	private void showConfirmDelete() {
		// Message is msgConfirmDelete followed by currentName and " ?".
		message = (msgConfirmDelete + currentName + " ?");
		view.refresh();
		menuIndex = 2;
	}

	private void showNoProfiles() {
		message = msgNoProfiles;
		view.refresh();
		menuIndex = 1;
	}

	private void showNameExists() {
		message = msgNameExists;
		view.refresh();
		menuIndex = 1;
	}

	private void showNameEmpty() {
		message = msgNameEmpty;
		view.refresh();
		menuIndex = 1;
	}

	private void showRanking() 
	{
		message = msgRanking;
		view.refresh();
		menuIndex = 2;

	}

	/**
	 * Looks up the score row for currentName and, when found, sets message and currentScore before
	 * asking the view to show the score.
	 */
	private void showProfileScores() 
	{
		nameFound = false;
		view.refresh();

		foundIndex = indexOfScoredName(currentName);
		if (foundIndex != -1) {
			nameFound = true;
		}

		if (nameFound) {
			message = currentName;
			currentScore = bestScoreFor(currentName);
			view.showScore();
		} else {
			message = msgNotFound;
		}
	}

	private void showTopFive() {
		// Reads index 1, so rankingOptions must have at least two entries.
		message = rankingOptions[1];
		view.refresh();
	}

	/**
	 * Exact match against every slot, empty "-1" slots included.
	 */
	private boolean containsName(String name) {
		boolean result = false;
		String aux;
		for (byte i = 0; i < profileNames.size(); i++) {
			aux = (String)profileNames.elementAt(i);
			if (aux.compareTo(name) == 0) {
				result = true;
				break;
			}//eof if
		}//eof for
		return result;
	}

	/**
	 * True when any slot still holds "-1".
	 */
	private boolean hasFreeSlot() {
		boolean result = false;
		String aux;
		for (byte i = 0; i < profileNames.size(); i++) {
			aux = (String)profileNames.elementAt(i);
			if (aux.compareTo("-1") == 0) {
				result = true;
				break;
			}//eof if
		}//eof for
		return result;
	}

	/**
	 * Time after which a pending transition is applied; meaningful only while stateTimerStarted is
	 * true.
	 */
	private long stateDeadline;
	private boolean stateTimerStarted = false;

	/**
	 * Must be called repeatedly; e.g. nextState set at t, a tick at t+16 arms the deadline t+116,
	 * and the first tick after that applies changeState.
	 */
	public final void tick() 
	{
		if (state != nextState) {          
			if (!stateTimerStarted) {
				stateDeadline = System.currentTimeMillis() + 100L;
				stateTimerStarted = true;
			}
			// If nextState changes during the wait, the latest value is applied when the deadline
			// passes.
			if (System.currentTimeMillis() > stateDeadline) {
				changeState(nextState);
				// Rearms the timer for the next transition.
				stateTimerStarted = false;
			}
		}
	}

	//PROFILES
	/**
	 * initialize the in-memory profile slots
	 */
	private void initProfiles() 
	{
		// Empty slots start with level 0, whereas padProfiles gives padded slots level -1.
		for (int i = 0; i < 5; i++) 
		{
			profileNames.insertElementAt("-1", i);//add
			profileLevels.insertElementAt(new Integer(0), i);
		}
	}

	/**
	 * Appends one zero level record per slot only when the store is empty, so stored levels are
	 * never reset here.
	 */
	private void persistLevels()
	{
		levelStore.open(true);
		if (levelStore.count() == 0) {//first time
			for (byte i = 0; i < profileLevels.size(); i++) 
			{
				profileLevels.elementAt(i);
				levelStore.appendRecord((byte) 0, 0, 0, null, (byte) 1);
			}//eof for          
		}
		levelStore.close();
	}

	/**
	 * Seeds the stores only on first run; saveAll is the method that rewrites existing records.
	 */
	private void saveProfiles() 
	{
		String aux;

		profileStore.open(true);
		if (profileStore.count() == 0) {//first time
			for (byte i = 0; i < profileNames.size(); i++) 
			{
				aux = (String)profileNames.elementAt(i);
				profileStore.appendRecord((byte) 0, 0, 0, aux, (byte) 3);
			}//eof for          
		}
		profileStore.close();
		persistLevels();
	}

	// add from left to right
	private void addProfile(String name) 
	{
		// Fills the leftmost "-1" slot with the name and level 0; when all five are used nothing
		// changes, so handleEvent checks hasFreeSlot() before opening the enter-name screen.
		String aux;

		for (byte i = 0; i < profileNames.size(); i++) 
		{
			aux = (String)profileNames.elementAt(i);

			if (aux.compareTo("-1") == 0) {
				profileNames.setElementAt(name, i);
				profileLevels.setElementAt(new Integer(0), i);
				break;
			}
		}
	}

	/**
	 * Updates record recordId+1 in place; profileStore must already be open, as saveAll arranges.
	 */
	private void saveProfileName(byte recordId) 
	{
		if (recordId != -1) {
			String aux = (String) profileNames.elementAt(recordId);
			profileStore.updateRecord((byte) 0, 0, 0, aux, recordId + 1, (byte) 3);
		}
	}

	/**
	 * The level is passed in all three numeric arguments, the first cast to byte; levelStore must
	 * already be open.
	 */
	private void saveProfileLevel(byte recordId) 
	{
		if (recordId != -1) {
			Integer aux = (Integer)profileLevels.elementAt(recordId);
			levelStore.updateRecord( (byte) aux.intValue(), aux.intValue(), aux.intValue(), null, recordId + 1, (byte) 1);
		}
	}

	/**
	 * persist
	 */
	public final void saveAll() {

		// Updates records 1 to 5 of both stores in place, relying on the records appended by
		// saveProfiles at construction.
		profileStore.open(true);
		for (byte i = 0; i < profileNames.size(); i++) 
		{
			saveProfileName(i);
		}//eof for          
		profileStore.close();

		levelStore.open(true);
		for (byte i = 0; i < profileLevels.size(); i++) 
		{
			saveProfileLevel(i);
		}//eof for          
		levelStore.close();
	}

	/**
	 * restore
	 */
	private void loadAll() {

		// Overwrites each memory slot with record i+1, only when the store holds records.
		profileStore.open(true);
		if (profileStore.count() > 0) {
			String aux = "";

			int size = profileNames.size();
			for (byte i = 0; i < size; i++) 
			{
				aux = profileStore.readStringRecord((byte) (i + 1));
				profileNames.setElementAt(aux, i);
			}
		}
		profileStore.close();

		levelStore.open(true);
		if (levelStore.count() > 0) {
			int size = profileLevels.size();
			for (byte i = 0; i < size; i++) 
			{
				int auxInt = levelStore.readIntRecord((byte) (i + 1));
				profileLevels.setElementAt(new Integer(auxInt), i);
			}
		}
		levelStore.close();

	}

	/**
	 * Vector.elementAt throws for pos outside 0 to 4.
	 */
	public final String getProfileName(byte pos)
	{
		String aux;
		aux = (String) profileNames.elementAt(pos);
		return aux;
	}

	/**
	 * Changes memory only, for the first matching slot; an unknown name changes nothing, and
	 * saveAll must run to persist it.
	 */
	public final void setProfileLevel(String name, int level)
	{
		String aux2;
		Integer aux3;

		for (byte i = 0; i < profileNames.size(); i++) 
		{
			aux2 = (String)profileNames.elementAt(i);

			if (aux2.compareTo(name) == 0)
			{
				aux3 = new Integer(level);
				profileLevels.setElementAt(aux3, i);
				break;
			}
		}
	}

	/**
	 * Returns 0 when no slot matches, the same value as a match in slot 0.
	 */
	public final int indexOfProfile(String name)
	{
		String aux;
		for (byte i = 0; i < profileNames.size(); i++) 
		{
			aux = (String)profileNames.elementAt(i);

			if (aux.compareTo(name) == 0)
			{
				return i;
			}
		}

		return 0;
	}

	public final int getProfileLevel(byte pos)
	{
		Integer aux;
		aux = (Integer) profileLevels.elementAt(pos);
		return aux.intValue();
	}

	/**
	 * Changes the stores only: the name record becomes "-1" and the level record is written with
	 * zeros; memory is left for deleteProfile to reload.
	 */
	private void removeProfile(byte pos)
	{
		profileStore.open(true);
		profileStore.updateRecord((byte) 0, 0, 0, "-1", pos + 1, (byte) 3);
		profileStore.close();

		levelStore.open(true);
		levelStore.updateRecord((byte) 0, 0, 0, null, pos + 1, (byte) 1);
		levelStore.close();
	}

	/**
	 * Example: names A,B,C,-1,-1 with B removed reload as A,-1,C,-1,-1, compact to A,C,-1, pad to
	 * A,C,-1,-1,-1, and are written back.
	 */
	private void deleteProfile()
	{
		loadAll();
		compactProfiles();
		padProfiles();
		saveAll();
	}

	/**
	 * Names and levels are removed together so both Vectors stay aligned; A,-1,C,-1,-1 ends as
	 * A,C,-1 after two removals.
	 */
	private void compactProfiles()
	{
		byte i = 0;
		String aux;
		byte n = (byte) profileNames.size();
		while (i < n)
		{
			aux = (String) profileNames.elementAt(i);
			if (aux.compareTo("-1") == 0)
			{
				profileNames.removeElementAt(i);
				profileLevels.removeElementAt(i);
				n--;
			}
			i++;
		}
	}

	/**
	 * setSize pads both Vectors with nulls up to five, and each null is replaced by "-1" with
	 * level -1.
	 */
	private void padProfiles()
	{
		byte actualSize = (byte) profileNames.size();
		profileNames.setSize(5);
		profileLevels.setSize(5);
		byte i = actualSize;
		while (i < 5)
		{
			if (profileNames.elementAt(i) == null)
			{
				profileNames.setElementAt("-1", i);
				profileLevels.setElementAt(new Integer(-1), i);
			}
			i++;
		}
	}

	/**
	 * Counts leading used slots until the first "-1"; A,B,-1,-1,-1 gives 2.
	 */
	public final byte countProfiles() {
		byte i = 0;
		byte size = (byte) profileNames.size();

		while ((i < size) && (((String) profileNames.elementAt(i)).compareTo("-1") != 0)) {
			i++;
		}

		return i;
	}

	//RANKINGS
	private void initRanking() 
	{
		// One shared Integer -1 marks every empty ranking score.
		Integer point = new Integer(-1);
		for (int i = 0; i < 5; i++) 
		{
			rankingNames.insertElementAt("-1", i);//add
			rankingPoints.addElement(point);
		}//eof for
	}

	/**
	 * When the points store is empty both stores are seeded from the default entries, five records
	 * each.
	 */
	private void loadRanking() 
	{
		Integer point;
		String aux;

		rankingPointsStore.open(true);
		rankingNamesStore.open(true);
		if (rankingPointsStore.count() == 0) {//first time
			for (byte i = 0; i < rankingPoints.size(); i++) 
			{
				point = (Integer)rankingPoints.elementAt(i);
				rankingPointsStore.appendRecord((byte) 0, point.intValue(), 0, "", (byte) 1);
			}//eof for

			for (byte i = 0; i < rankingNames.size(); i++) 
			{
				aux = (String)rankingNames.elementAt(i);
				rankingNamesStore.appendRecord((byte) 0, 0, 0, aux, (byte) 3);
			}//eof for     
		}

		rankingPointsStore.close();
		rankingNamesStore.close();
	}

	/**
	 * Rewrites all five entries to their records, so call it after addRankingEntry to keep the
	 * change.
	 */
	public final void saveRanking() 
	{
		rankingNamesStore.open(true);
		rankingPointsStore.open(true);
		for (byte i = 0; i < rankingPoints.size(); i++) 
		{
			saveRankingEntry(i);
		}//eof for 
		rankingNamesStore.close();
		rankingPointsStore.close();
	}

	/**
	 * recordId -1 is ignored; both stores must already be open.
	 */
	private void saveRankingEntry(byte recordId) 
	{
		if (recordId != -1) {
			Integer point = (Integer)rankingPoints.elementAt(recordId);
			String name = (String)rankingNames.elementAt(recordId);

			rankingPointsStore.updateRecord((byte) 0, point.intValue(), 0, "", recordId + 1, (byte) 1);

			rankingNamesStore.updateRecord((byte) 0, 0, 0, name, recordId + 1, (byte) 3);
		}
	}

	/**
	 * An empty slot takes the entry directly; with a full table the entry replaces the lowest only
	 * if strictly higher, e.g. 900,700,500,300,100 plus 400 becomes 900,700,500,400,300, while
	 * plus 100 is not added.
	 */
	public final void addRankingEntry(String name, int score)
	{
		String aux;
		byte i = 0;
		boolean isFirst = true;
		byte size = (byte) rankingNames.size();
		while (i < size) 
		{
			aux = (String)rankingNames.elementAt(i);

			if (aux.compareTo("-1") == 0)
			{
				rankingNames.setElementAt(name, i);
				Integer point = new Integer(score);
				rankingPoints.setElementAt(point, i);
				isFirst = false;
				break;
			}
			else
			{
				i++;
			}
		}

		sortRanking(rankingPoints, rankingNames);
		// isFirst stays true only when no "-1" name was found.
		if (isFirst 
			&& score > ((Integer) rankingPoints.lastElement()).intValue())
		{
			rankingNames.setElementAt(name, size -1);
			Integer point = new Integer(score);
			rankingPoints.setElementAt(point, size -1);
			sortRanking(rankingPoints, rankingNames);
		}
	}

	public final String getRankingName(byte i) {
		String result = (String)rankingNames.elementAt(i);
		return result;
	}

	public final int getRankingPoints(byte i) {
		Integer result = (Integer)rankingPoints.elementAt(i);
		return result.intValue();
	}

	/**
	 * Bubble sort in descending order that swaps names with their points; e.g. 300,-1,500 becomes
	 * 500,300,-1.
	 */
	private static void sortRanking(Vector points, Vector names) {
		Integer point, nextPoint;
		int value, nextValue;
		String name, nextName; 

		for (int a = points.size() - 1; a > 0; a--) {
			for (int b = 0; b < a; b++) {
				point = (Integer)points.elementAt(b);
				nextPoint = (Integer)points.elementAt(b+1);

				value = point.intValue();
				nextValue = nextPoint.intValue();

				name = (String)names.elementAt(b);
				nextName = (String)names.elementAt(b+1);

				// Strict comparison leaves equal scores in their existing order.
				if (value < nextValue) {
					//ranking
					point = (Integer)points.elementAt(b);
					points.setElementAt(nextPoint, b);
					points.setElementAt(point, b + 1);
					//names
					names.setElementAt(nextName, b);
					names.setElementAt(name, b + 1);
				}
			}//eof for 2b
		}//eof for 2a
	}//eof sort

	/**
	 * Reads records 1 to 5 of both stores over the in-memory table when the points store has
	 * records.
	 */
	private void restoreRanking() {
		String aux2;
		int aux;
		Integer point;

		rankingNamesStore.open(true);
		rankingPointsStore.open(true);
		if (rankingPointsStore.count() > 0) {

			for (byte i = 0; i < rankingPoints.size(); i++) 
			{
				aux = rankingPointsStore.readIntRecord((byte) (i + 1));
				point = new Integer(aux);
				rankingPoints.setElementAt(point, i);

				aux2 = rankingNamesStore.readStringRecord((byte) (i + 1));
				rankingNames.setElementAt(aux2, i);
			}
		}

		rankingNamesStore.close();
		rankingPointsStore.close();
	}

	private void readNamesByProfile() 
	{
		String name;
		namesByProfileStore.open(true);
		pointsByProfileStore.open(true);
		byte size2 = (byte) ((namesByProfile.length * 5));
		for (byte j = 0; j < size2; j++) 
		{
			int auxInt = pointsByProfileStore.readIntRecord((byte) (j + 1));
			name = namesByProfileStore.readStringRecord((byte) (j + 1));
		}

		namesByProfileStore.close();
		pointsByProfileStore.close();
	}
	
	//SCORES BY PROFILE
	private void initProfileScores() 
	{
		// Every one of the 25 cells starts with name "-1" and points -1.
		Integer point = new Integer(-1);
		for (int j = 0; j < 5; j++) 
		{
			for (int i = 0; i < 5; i++)
			{
				namesByProfile[j].insertElementAt("-1", i);//add
				pointsByProfile[j].addElement(point);
			}
		}
	}

	/**
	 * The names store's record count decides whether all 25 cells of both stores are seeded.
	 */
	private void loadProfileScores()
	{
		Integer point;
		String name;

		pointsByProfileStore.open(true);
		namesByProfileStore.open(true);
		if (namesByProfileStore.count() == 0) {//first time
			for (byte j = 0; j < 5; j++) 
			{
				for (byte i = 0; i < 5; i++) 
				{
					point = (Integer)pointsByProfile[j].elementAt(i);
					// All point records are appended before all name records, row by row, so cell
					// k,m lands on record k*5+m+1 in each store.
					pointsByProfileStore.appendRecord((byte) 0, point.intValue(), 0, "", (byte) 1);
				}//column
			}//rows
			for (byte j = 0; j < 5; j++) 
			{
				for (byte i = 0; i < 5; i++) 
				{
					name = (String)namesByProfile[j].elementAt(i);
					namesByProfileStore.appendRecord((byte) 0, 0, 0, name, (byte) 3);

				}//column
			}//rows

		}

		pointsByProfileStore.close();
		namesByProfileStore.close();
	}

	/**
	 * Writes one cell to an explicit record id; both stores must already be open.
	 */
	private void saveProfileScore(byte profileIndex, byte scoreIndex, byte recordId) 
	{
		if (scoreIndex != -1) {
			Integer point = (Integer)pointsByProfile[profileIndex].elementAt(scoreIndex);
			String name = (String)namesByProfile[profileIndex].elementAt(scoreIndex);

			pointsByProfileStore.updateRecord((byte) 0, point.intValue(), 0, "", recordId, (byte) 1);

			namesByProfileStore.updateRecord((byte) 0, 0, 0, name, recordId, (byte) 3);
		}
	}

	public final void saveProfileScores() {
		namesByProfileStore.open(true);
		pointsByProfileStore.open(true);

		for (byte k = 0; k < 5; k++) 
		{
			for (byte m = 0; m < 5; m++) 
			{
				// Row k, column m maps to record m+1+k*5; row 2, column 3 gives record 14.
				saveProfileScore(k, m, (byte) (m + 1 + (k * 5))); //de a 5
			}//eof for 
		}//end for 
		namesByProfileStore.close();
		pointsByProfileStore.close();

		readNamesByProfile();
	}

	private void restoreProfileScores() 
	{
		namesByProfileStore.open(true);
		pointsByProfileStore.open(true);

		if (namesByProfileStore.count() > 0) {

			String aux2;
			int aux;
			Integer point;

			byte indexRecord;
			for (byte k = 0; k < 5; k++) 
			{
				for (byte m = 0; m < 5; m++) 
				{
					// Same mapping as saveProfileScores, so the 25 records fill rows 0 to 4 in
					// order.
					indexRecord = (byte) (m + 1 + (k * 5));                                    
					aux2 = namesByProfileStore.readStringRecord(indexRecord);
					aux = pointsByProfileStore.readIntRecord(indexRecord);

					point = new Integer(aux);
					pointsByProfile[k].setElementAt(point, m);
					namesByProfile[k].setElementAt(aux2, m);
				}//eof for 
			}//end for 
		}

		namesByProfileStore.close();
		pointsByProfileStore.close();

		readNamesByProfile();

	}

	/**
	 * Appends a score to the row whose column 0 holds name, or starts a row in the first empty
	 * one; if all five rows belong to other names, nothing is stored.
	 */
	public final void addProfileScore(String name, int score)
	{
		final String EMPTY = "-1";
		String aux;
		byte index = -1;
		byte index2 = -1;
		byte m = 0;
		Integer point;
		byte index3;
		byte index4;
		// Stops at the first row whose first name is either empty or this name.
		while (m < 5) 
		{
			index3 = 0;
			aux = (String)namesByProfile[m].elementAt(index3);

			if ((aux.compareTo(EMPTY) == 0) || aux.compareTo(name) == 0)
			{
				if (aux.compareTo(EMPTY) == 0)
				{
					index = m;
				}
				else if (aux.compareTo(name) == 0)
				{
					index2 = m;
				}
				break;
			}
			else
			{
				m++;
			}
		}

		//if name do not exist, insert name
		if (index != -1 && index2 == -1) 
		{
			// A score of -1 is not stored, since -1 already marks empty cells.
			point = new Integer(score);
			if (point.intValue() != -1) 
			{
				namesByProfile[index].setElementAt(name, 0);
				pointsByProfile[index].setElementAt(point, 0);
			}
		} 
		else 
		{
			//if name exist, update this name
			if (index2 != -1) 
			{
				// Finds the row whose first name matches, the same row the scan above stopped at.
				for (index4 = 0; index4 < 5; index4++) 
				{
					aux = (String)namesByProfile[index4].elementAt(0);
					if (aux.compareTo(name) == 0) 
					{
						index2 = index4;
						break;
					}
				}//
				boolean doUpdate = false;
				//search free space
				for (byte i = 0; i < 5; i++) 
				{
					// The first empty column takes the new score.
					aux = (String)namesByProfile[index2].elementAt(i);
					if (aux.compareTo(EMPTY) == 0) 
					{
						//update name, insert new score
						namesByProfile[index2].setElementAt(name, i);//name
						point = new Integer(score);
						pointsByProfile[index2].setElementAt(point, i);//score
						doUpdate = true;
						break;
					}
				}
				//there is not a free space
				if (!doUpdate) 
				{
					//update name, forcing new score and shift
					for (byte j = 1; j < 5; j++) 
					{
						// A full row drops its oldest score and shifts left; scores 10,20,30,40,50
						// plus 60 become 20,30,40,50,60.
						aux = (String)namesByProfile[index2].elementAt(j);
						point = (Integer)pointsByProfile[index2].elementAt(j);
						//shift left
						namesByProfile[index2].setElementAt(aux, j - 1);//name
						pointsByProfile[index2].setElementAt(point, j - 1);//score
					}
					namesByProfile[index2].setElementAt(name, namesByProfile[index2].size() - 1);
					point = new Integer(score);
					pointsByProfile[index2].setElementAt(point, pointsByProfile[index2].size() - 1);
				}
			}
		}
	}

	/**
	 * Throws for an index outside 0 to 4; empty cells return -1.
	 */
	public final int getProfileScore(byte profileIndex, byte scoreIndex) 
	{
		Integer result = (Integer)pointsByProfile[profileIndex].elementAt(scoreIndex);
		return result.intValue();
	}

	private int bestScoreFor(String name) 
	{
		byte index = indexOfScoredName(name);
		// Starting at -1 means empty cells never win and an unknown name returns -1; scores
		// 300,500,-1,-1,-1 give 500.
		int score = -1;
		Integer aux;
		int result = 0;

		if (index != -1) 
		{
			//when name exists
			for (byte k = 0; k < 5; k++) 
			{
				aux = (Integer)pointsByProfile[index].elementAt(k);
				result = aux.intValue();
				if (result > score) 
				{
					score = result;
				}
			}//eof for
		}

		return score;
	}

	/**
	 * Returns the first row whose column 0 equals name, or -1.
	 */
	private byte indexOfScoredName(String name) 
	{
		byte result = -1;
		String aux;
		for (byte i = 0; i < 5; i++) 
		{
			aux = (String)namesByProfile[i].elementAt(0);
			if (aux.compareTo(name) == 0) 
			{
				result = i;
				break;
			}//eof if
		}//eof for
		return result;
	}

}//eof class RankingManager
