package unnamed;

import java.util.Vector;

import py.com.roshka.j2me.bubble.BubbleCrash;

public final class RankingManager
{
	//fields
	public GameView view = null;
	public boolean running = true;

	//states
	//main
	static final byte 
			MAIN_MENU = 0,
			MENU_INIT_PROFILE = 5, 
			MENU_ENTER_NAME = 2,
			MENU_PROFILE_SELECT = 1,
			MENU_RANKING_POINTS = 3, 
			MENU_CONFIRM_NAME = 4,
			MENU_LEVEL = 7,
			MENU_GAMEOVER = 8,
			MENU_WIN = 9,
			MENU_LOSE = 10,
			MENU_QUIT = 11, 
			MENU_QUIT_ITEM0 = 12, 
			MENU_QUIT_ITEM1 = 13, 
			START_GAME = 6;

	//overall messages
	public static String msgProfile; 
	public static String msgEnterName; 
	public static String msgRankingPoints;
	public static String msgConfirmName; 
	public static String msgLevel;
	public static String msgGameOver; 
	public static String msgWin; 
	public static String msgLose; 
	public static String msgQuit;
	public static String msgHelp; 
	public static String msgAbout; 
	public static String msgNotFound; 
	public static String [] menuItems;
	public static String [] menuLabels;
	public static String[] menuOptions;
	public static String msgWelcome;
	public static String[] levelNames;
	public static String[] profileNames2;
	public static String msgTimeUp; 
	public static String msgPause; 
	public static String msgResume;	
	//managers
	public RecordStoreManager profileStore = new RecordStoreManager("BDPROFILES");		  
	public RecordStoreManager rankingNamesStore = new RecordStoreManager("BDRANKING_NAMES");		  
	public RecordStoreManager rankingPointsStore = new RecordStoreManager("BDRANKING_PTOS");
	public RecordStoreManager namesByProfileStore = new RecordStoreManager("BDRANKING_NAMES_BY_PROFILE");
	public RecordStoreManager pointsByProfileStore = new RecordStoreManager("BDRANKING_PTOS_BY_PROFILE");
	public RecordStoreManager levelStore = new RecordStoreManager("BDLEVELS");
			
	//basic state transitions
	public byte state;
	public byte nextState;
	public byte previousState;

	private Vector rankingPoints;
	private Vector rankingNames;
	private Vector [] pointsByProfile = new Vector [5];
	private Vector [] namesByProfile = new Vector [5];
	private Vector profileNames; 
	private Vector profilePoints; 

	public byte menuIndex = 0;
	public String message = "";
	public BubbleCrash game = null;
	
	public String currentName;
	public byte selectedIndex = -1;
	public int currentScore = 0;
	public boolean nameFound = false;
	public byte foundIndex = -1;

	//CONSTRUCTOR
	public RankingManager(BubbleCrash game)
	{
		this.game = game;

		state = MAIN_MENU;
		nextState = MENU_INIT_PROFILE;

		profileNames = new Vector(5);
		profilePoints = new Vector(5);
		rankingNames = new Vector(5);
		rankingPoints = new Vector(5);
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
		initLevelTable();
		loadLevelTable();
		restoreLevelTable();
		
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
		switch (state)
		{
			case MENU_PROFILE_SELECT:
				if (previousState == MENU_QUIT)
				{
					nextState = MENU_QUIT_ITEM0;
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
						if (containsName(currentName))
						{
							nextState = MENU_WIN;
						}
						else
						{
							if (currentName.compareTo("") == 0)
							{
								nextState = MENU_LOSE;
							}
							else
							{
								addProfile(currentName);
								saveAll();
								nextState = START_GAME;
							}
						}
						break;
				}
			}
			break;
			case MENU_RANKING_POINTS:
				nextState = MENU_CONFIRM_NAME;
				break;
			case MENU_CONFIRM_NAME:
			{
				switch (event)
				{
					case 1:
						nextState = previousState;
						break;
					case 2:
						removeProfile(selectedIndex);
						deleteProfile();
						if (previousState == MENU_LEVEL)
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
						if (hasFreeSlot()) /** crear un perfil nuevo */
						{
							nextState = MENU_ENTER_NAME;
						}
						else
						{
							nextState = MENU_LEVEL;
						}
						break;
					case 2:
						if (countProfiles() > 0)
						{
							nextState = MENU_PROFILE_SELECT; /** seleccionar un perfil */
						}
						else
						{
							nextState = MENU_GAMEOVER;
						}

						break;
					case 3:
						if (countProfiles() > 0)
						{
							nextState = MENU_RANKING_POINTS; /** borrar un perfil */
						}
						else
						{
							nextState = MENU_GAMEOVER;
						}
						break;
				}
				break;
			case MENU_LEVEL:{
					switch (event) {
						case 1:
							nextState = MENU_RANKING_POINTS;
							break;
						case 2:
							nextState = MENU_PROFILE_SELECT;
							break;
					}
				}
				break;
			case MENU_GAMEOVER:
				switch (event)
				{
					case 1:
						nextState = previousState;
						break;
				}
				break;
			case MENU_WIN:
			case MENU_LOSE:
				nextState = MENU_ENTER_NAME;
				break;
			case MENU_QUIT:
				if (event == 1) {
					if (countProfiles() > 0) {
						nextState = MENU_PROFILE_SELECT;
					} else {
						nextState = MENU_GAMEOVER;
					}
				} else if (event == 2) //Quit item
				{
					nextState = MENU_QUIT_ITEM1;
				}
				break;
		}
	}

	/**
	 * Change screen
	 */
	private void changeState(byte newState)
	{
		switch (newState)
		{

			case MAIN_MENU:
				if (state == MENU_INIT_PROFILE || state == MENU_QUIT) showMenu();				
				break;
			case MENU_INIT_PROFILE:
				if (state == MAIN_MENU || state == MENU_CONFIRM_NAME 
					|| state == MENU_GAMEOVER || state == MENU_ENTER_NAME
					|| state == MENU_LEVEL || state == MENU_PROFILE_SELECT
					|| state == MENU_RANKING_POINTS)
				showInitProfile();
				break;
			case MENU_ENTER_NAME: 
				if (state == MENU_INIT_PROFILE || state == MENU_CONFIRM_NAME
					|| state == MENU_WIN 
					|| state == MENU_LOSE
				)
				{
					//add new name
					showEnterName();
				} 
				break;
			case MENU_PROFILE_SELECT:
				if (state == MENU_INIT_PROFILE|| state == MENU_LEVEL 
					|| state == MENU_QUIT) {
					//select profile to continue 
					showProfileSelect();
				}
				break;

			case MENU_RANKING_POINTS:
				if (state == MENU_LEVEL || state == MENU_INIT_PROFILE) 
				{
					showRankingPoints();
				}
				break;

			case MENU_CONFIRM_NAME:
				if (state == MENU_RANKING_POINTS) {
					showConfirmName();
				}
				break;

			case MENU_LEVEL:
				if (state == MENU_INIT_PROFILE || state == MENU_RANKING_POINTS 
					|| state == MENU_CONFIRM_NAME
					|| state == MENU_PROFILE_SELECT) {
					showLevel();
				}
				break;

			case MENU_GAMEOVER:
				if (state == MENU_INIT_PROFILE || state == MENU_QUIT) showGameOver();
				break;

			case MENU_WIN:
				if (state == MENU_ENTER_NAME) showWin();
				break;

			case MENU_LOSE:
				if (state == MENU_ENTER_NAME) showLose();
				break;

			case MENU_QUIT:
				if (state == MAIN_MENU || state == MENU_PROFILE_SELECT || state == MENU_QUIT_ITEM0 || state == MENU_QUIT_ITEM1 || state == MENU_GAMEOVER) showQuit();
				break;
			case MENU_QUIT_ITEM0:
				if (state == MENU_PROFILE_SELECT) 
					loadName();
				break;
			case MENU_QUIT_ITEM1:
				if (state == MENU_QUIT) {
					showMenuItem();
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
		if ((newState == MENU_RANKING_POINTS && state == MENU_INIT_PROFILE)
			|| (newState == MENU_RANKING_POINTS && state == MENU_LEVEL)
			|| (newState == MENU_PROFILE_SELECT && state == MENU_LEVEL)
			|| (newState == MENU_LEVEL && state == MENU_INIT_PROFILE)
			|| (newState == MENU_PROFILE_SELECT && state == MENU_INIT_PROFILE)
			|| (newState == MENU_CONFIRM_NAME && state == MENU_RANKING_POINTS)
			|| (newState == MENU_LEVEL && state == MENU_RANKING_POINTS)
			|| (newState == MENU_LEVEL && state == MENU_PROFILE_SELECT)
			|| (newState == MENU_QUIT_ITEM0 && state == MENU_QUIT)
			|| (newState == MENU_QUIT_ITEM1 && state == MENU_QUIT)
			|| (newState == MENU_GAMEOVER && state == MENU_QUIT)
			|| (newState == MENU_GAMEOVER && state == MENU_INIT_PROFILE)
			|| (newState == MENU_PROFILE_SELECT && state == MENU_QUIT)
			)
		{
			if ((newState == MENU_CONFIRM_NAME && state == MENU_RANKING_POINTS) 
				|| (newState == MENU_LEVEL && state == MENU_RANKING_POINTS)
				|| (newState == MENU_LEVEL && state == MENU_PROFILE_SELECT)
			)
			{
				previousState = MENU_INIT_PROFILE;
			}
			else	      
			{
				previousState = state;
			}	
		}
		if (newState == MENU_QUIT || newState == MENU_INIT_PROFILE)
		{
			previousState = MAIN_MENU;
		}

		state = newState;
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

		if (countProfiles() <= 3) 
		{
			menuIndex = (byte)countProfiles();
		} 
		else 
		{
			menuIndex = 3;
		}

		view.refresh();
	}

	private void startGame() {
		view.dispose();
		running = false;
		game.iniciarJuego();
		view = null;
	}
	
	private void showMenu() {
		running = false;
		
		game.menuGral();
		view.dispose();
		view = null;

	}

	private void showLevel() {
		message = msgLevel;
		view.refresh();
		menuIndex = 2;
	}

	private void showRankingPoints() {
		message = msgRankingPoints;
		view.refresh();

		if (countProfiles() <= 3) 
		{
			menuIndex = (byte)countProfiles();
		} 
		else 
		{
			menuIndex = 3;
		}
	}

	private void showConfirmName() {
		message = (msgConfirmName + currentName + " ?");
		view.refresh();
		menuIndex = 2;
	}

	private void showGameOver() {
		message = msgGameOver;
		view.refresh();
		menuIndex = 1;
	}

	private void showWin() {
		message = msgWin;
		view.refresh();
		menuIndex = 1;
	}

	private void showLose() {
		message = msgLose;
		view.refresh();
		menuIndex = 1;
	}

	private void showQuit() 
	{
		message = msgQuit;
		view.refresh();
		menuIndex = 2;

	}

	private void loadName() 
	{
		nameFound = false;
		view.refresh();

		foundIndex = indexOfLevelName(currentName);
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

	private void showMenuItem() {
		message = menuItems[1];
		view.refresh();
	}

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

	private long stateDeadline;
	private boolean stateTimerStarted = false;

	public final void tick() 
	{
		if (state != nextState) {          
			if (!stateTimerStarted) {
				stateDeadline = System.currentTimeMillis() + 100L;
				stateTimerStarted = true;
			}
			if (System.currentTimeMillis() > stateDeadline) {
				changeState(nextState);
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
		for (int i = 0; i < 5; i++) 
		{
			profileNames.insertElementAt("-1", i);//add
			profilePoints.insertElementAt(new Integer(0), i);
		}
	}

	private void persistLevels()
	{
		levelStore.open(true);
		if (levelStore.count() == 0) {//first time
			for (byte i = 0; i < profilePoints.size(); i++) 
			{
				profilePoints.elementAt(i);
				levelStore.appendRecord((byte) 0, 0, 0, null, (byte) 1);
			}//eof for          
		}
		levelStore.close();
	}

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
		String aux;

		for (byte i = 0; i < profileNames.size(); i++) 
		{
			aux = (String)profileNames.elementAt(i);

			if (aux.compareTo("-1") == 0) {
				profileNames.setElementAt(name, i);
				profilePoints.setElementAt(new Integer(0), i);
				break;
			}
		}
	}

	private void saveProfileName(byte recordId) 
	{
		if (recordId != -1) {
			String aux = (String) profileNames.elementAt(recordId);
			profileStore.updateRecord((byte) 0, 0, 0, aux, recordId + 1, (byte) 3);
		}
	}

	private void saveProfilePoints(byte recordId) 
	{
		if (recordId != -1) {
			Integer aux = (Integer)profilePoints.elementAt(recordId);
			levelStore.updateRecord( (byte) aux.intValue(), aux.intValue(), aux.intValue(), null, recordId + 1, (byte) 1);
		}
	}

	/**
	 * persist
	 */
	public final void saveAll() {

		profileStore.open(true);
		for (byte i = 0; i < profileNames.size(); i++) 
		{
			saveProfileName(i);
		}//eof for          
		profileStore.close();

		levelStore.open(true);
		for (byte i = 0; i < profilePoints.size(); i++) 
		{
			saveProfilePoints(i);
		}//eof for          
		levelStore.close();
	}

	/**
	 * restore
	 */
	private void loadAll() {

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
			int size = profilePoints.size();
			for (byte i = 0; i < size; i++) 
			{
				int auxInt = levelStore.readIntRecord((byte) (i + 1));
				profilePoints.setElementAt(new Integer(auxInt), i);
			}
		}
		levelStore.close();

	}

	public final String getProfileName(byte pos)
	{
		String aux;
		aux = (String) profileNames.elementAt(pos);
		return aux;
	}

	public final void setProfilePoints(String name, int aux)
	{
		String aux2;
		Integer aux3;

		for (byte i = 0; i < profileNames.size(); i++) 
		{
			aux2 = (String)profileNames.elementAt(i);

			if (aux2.compareTo(name) == 0)
			{
				aux3 = new Integer(aux);
				profilePoints.setElementAt(aux3, i);
				break;
			}
		}
	}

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

	public final int getProfilePoints(byte pos)
	{
		Integer aux;
		aux = (Integer) profilePoints.elementAt(pos);
		return aux.intValue();
	}

	private void removeProfile(byte pos)
	{
		profileStore.open(true);
		profileStore.updateRecord((byte) 0, 0, 0, "-1", (byte) pos + 1, (byte) 3);
		profileStore.close();

		levelStore.open(true);
		levelStore.updateRecord((byte) 0, 0, 0, null, (byte) pos + 1, (byte) 1);
		levelStore.close();
	}

	private void deleteProfile()
	{
		loadAll();
		compactProfiles();
		padProfiles();
		saveAll();
	}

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
				profilePoints.removeElementAt(i);
				n--;
			}
			i++;
		}
	}

	private void padProfiles()
	{
		byte actualSize = (byte) profileNames.size();
		profileNames.setSize(5);
		profilePoints.setSize(5);
		byte i = actualSize;
		while (i < 5)
		{
			if (profileNames.elementAt(i) == null)
			{
				profileNames.setElementAt("-1", i);
				profilePoints.setElementAt(new Integer(-1), i);
			}
			i++;
		}
	}

	public final byte countProfiles() {
		byte i = 0;
		byte size = (byte) profileNames.size();
		String aux;

		while ((i < size) && ((aux = (String) profileNames.elementAt(i)).compareTo("-1") != 0)) {
			i++;
		}

		return i;
	}

	//RANKINGS
	private void initRanking() 
	{
		Integer point = new Integer(-1);
		for (int i = 0; i < 5; i++) 
		{
			rankingNames.insertElementAt("-1", i);//add
			rankingPoints.addElement(point);
		}//eof for
	}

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

	private void saveRankingEntry(byte recordId) 
	{
		if (recordId != -1) {
			Integer point = (Integer)rankingPoints.elementAt(recordId);
			String name = (String)rankingNames.elementAt(recordId);

			rankingPointsStore.updateRecord((byte) 0, point.intValue(), 0, "", (byte) recordId + 1, (byte) 1);

			rankingNamesStore.updateRecord((byte) 0, 0, 0, name, (byte) recordId + 1, (byte) 3);
		}
	}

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

	private static void sortRanking(Vector aux, Vector names) {
		Integer aux2, aux4;
		int aux3, aux5;
		String aux6, aux7; 

		for (int a = aux.size() - 1; a > 0; a--) {
			for (int b = 0; b < a; b++) {
				aux2 = (Integer)aux.elementAt(b);
				aux4 = (Integer)aux.elementAt(b+1);

				aux3 = aux2.intValue();
				aux5 = aux4.intValue();

				aux6 = (String)names.elementAt(b);
				aux7 = (String)names.elementAt(b+1);

				if (aux3 < aux5) {
					//ranking
					aux2 = (Integer)aux.elementAt(b);
					aux.setElementAt(aux4, b);
					aux.setElementAt(aux2, b + 1);
					//names
					names.setElementAt(aux7, b);
					names.setElementAt(aux6, b + 1);
				}
			}//eof for 2b
		}//eof for 2a
	}//eof sort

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

	private void saveNamesByProfile() 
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
	
	//LEVELS
	private void initLevelTable() 
	{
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

	private void loadLevelTable()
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

	private void saveLevelEntry(byte profilResGamePla, byte levelIndex, byte recordId) 
	{
		if (levelIndex != -1) {
			Integer point = (Integer)pointsByProfile[profilResGamePla].elementAt(levelIndex);
			String name = (String)namesByProfile[profilResGamePla].elementAt(levelIndex);

			pointsByProfileStore.updateRecord((byte) 0, point.intValue(), 0, "", recordId, (byte) 1);

			namesByProfileStore.updateRecord((byte) 0, 0, 0, name, recordId, (byte) 3);
		}
	}

	public final void saveLevelTable() {
		namesByProfileStore.open(true);
		pointsByProfileStore.open(true);

		for (byte k = 0; k < 5; k++) 
		{
			for (byte m = 0; m < 5; m++) 
			{
				saveLevelEntry(k, m, (byte) (m + 1 + (k * 5))); //de a 5
			}//eof for 
		}//end for 
		namesByProfileStore.close();
		pointsByProfileStore.close();

		saveNamesByProfile();
	}

	private void restoreLevelTable() 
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

		saveNamesByProfile();

	}

	public final void addLevelScore(String name, int score)
	{
		final String EMPTY = "-1";
		String aux;
		byte index = -1;
		byte index2 = -1;
		byte m = 0;
		Integer point;
		byte index3;
		byte index4;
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

	public final int getLevelScore(byte levelIndex, byte profileIndex) 
	{
		Integer result = (Integer)pointsByProfile[levelIndex].elementAt(profileIndex);
		return result.intValue();
	}

	private int bestScoreFor(String name) 
	{
		byte index = indexOfLevelName(name);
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

	private byte indexOfLevelName(String name) 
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
