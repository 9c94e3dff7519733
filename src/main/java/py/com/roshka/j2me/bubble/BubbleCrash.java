/*
 * Loads a table of UTF-8 text lines from a resource into a static array, copies selected lines
 * into RankingManager's static labels, and switches the display among splash, menu, profile,
 * level-select, game, instructions, credits, sound and ranking screens. The constructor reads the
 * stored sound setting and loads the texts. startApp then fills the labels, shows the splash and
 * schedules TimeoutTask 500 ms later. opcionMenu maps the menu's selectedIndex to one of the
 * screen methods, which share the music player, the musicOn flag and the cached screen fields.
 * Several of these methods catch a failure, drop cached screens, run gc and call themselves again.
 */
package py.com.roshka.j2me.bubble;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameView;
import unnamed.GameScreen;
import unnamed.InstructionsCanvas;
import unnamed.LevelSelectCanvas;
import unnamed.MenuCanvas;
import unnamed.MusicPlayer;
import unnamed.RankingManager;
import unnamed.SoundStore;
import unnamed.SoundToggleCanvas;
import unnamed.Screen;
import unnamed.CreditsCanvas;
import unnamed.TimeoutTask;

public class BubbleCrash extends MIDlet {

	/**
	 * Shared by every screen through getText, and filled by initialize; getText reads
	 * texts.length, so initialize must have run first.
	 */
	private static String[] texts; 
	
	
	private MenuCanvas mainMenu;
	private MusicPlayer music;
	private SoundStore soundStore;

	/**
	 * Set from the player's enabled state in the constructor and inverted by iniciarPerfil,
	 * iniciarJuego, iniciargame and continuar each time they stop the music.
	 */
	private boolean musicOn; 
	/**
	 * Last index chosen in opcionMenu; menuGral restores it as the highlight unless a running game
	 * forces option 5.
	 */
	private int selectedOption = 0;

	private SoundToggleCanvas soundScreen;
	private GameScreen gameCanvas;

	private InstructionsCanvas instructionsScreen;
	private CreditsCanvas aboutScreen;
	public Screen InicioCanvas;
	public Timer timer;
	
	public GameView m_guiProfile = null;// pagina donde se cargan los perfiles y se juega desde ahi
	private RankingManager scoreBoard = null;// puntuaciones, datos
	public static final String WAP = "http://moregames.example/dn.php?";//wap mas juegos
	public static final String WAP1 = "http://";//acceso a la wap
	public static final String WAP2 = "wap.moregames.example";//wap a donde va 
	public LevelSelectCanvas levelSelectScreen; //pantalla para seleccionar los niveles	
	
	
	/**
	 * Reads count lines into a fresh texts array, reusing one buffer of BUF_LEN chars, so each
	 * line must fit in BUF_LEN chars. Returns false when a read throws IOException; other
	 * exceptions are swallowed and leave the result true.
	 */
	public boolean initialize(InputStream in, int BUF_LEN, int count) {
		boolean ok = true;
		try {
			Reader reader = new InputStreamReader(in, "UTF-8");
			char[] buf = new char[BUF_LEN];
			// The array is allocated before reading, so slots past the end of the stream get null
			// from readLine; with count 51 and a 40-line file, slots 40 to 50 are null.
			texts = new String[count];
			try {
				for (int i = 0; i < count; i++) {
					texts[i] = readLine(reader, buf);
				}
			} catch (IOException ioe) {
				ok = false;
			} finally {
				try {
					reader.close();
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {

		}
		return ok;
	}
	
	/**
	 * Reads one char at a time until '\n' or end of stream, skipping '\r' so CRLF and LF lines
	 * read the same: "Hola\r\n" gives "Hola". Any exception is swallowed and yields null.
	 */
	public static String readLine(Reader reader, char[] buf) throws IOException {
		String s = null;
		try {

			boolean read = true;
			int p = 0;
			while (read) {
				int c = reader.read();
				if (c == -1 || c == '\n') {
					read = false;
					continue;
				}
				if (c == '\r') {
					continue;
				}
				buf[p++] = (char)c;
			}
			// An empty line and the end of stream both give null, so a blank line in the file
			// becomes a null text.
			if (p == 0) {
				s = null;
			} else {
				s = new String(buf, 0, p);
			}
		} catch (Exception e) {
		}
		return s;
	}
	
	/**
	 * Retorna el texto con el indice dado, o null si no existe.
	 */
	public static String getText(int i) {
		// Out-of-range indexes give null instead of failing, e.g. getText(51) when 51 lines were
		// loaded.
		String text = null;
		if (i > -1 && i < texts.length) {
			text = texts[i];
		}
		return text;
	}

	public BubbleCrash() {
		try {
			soundStore = new SoundStore();
			music = new MusicPlayer();
			// A stored setting of 0 means sound on, so music is enabled and started at once; any
			// other value, including the default 1 when nothing is stored, leaves it off.
			int soundSetting = SoundStore.readSoundSetting();
			if (soundSetting == 0) {
				music.setEnabled(true);
				music.playMusic();
			} else {
				music.setEnabled(false);
			}
			musicOn = music.isEnabled();
			
			// Loads 51 lines of at most 500 chars each; only IllegalArgumentException is caught
			// around this setup.
			InputStream in = getClass().getResourceAsStream("/textos.txt");
			initialize(in, 500, 51);
		} catch (IllegalArgumentException ie) {

		}		
		
	}

	
	/**
	 * Copies texts 0 to 25 and 29 into RankingManager's static labels and option arrays; this must
	 * happen before any screen draws them.
	 */
	public void startApp() throws MIDletStateChangeException {

		RankingManager.msgProfile = BubbleCrash.getText(4);
		RankingManager.msgEnterName = BubbleCrash.getText(5);
		RankingManager.msgDeleteProfile = BubbleCrash.getText(6);
		RankingManager.msgConfirmDelete = BubbleCrash.getText(7);
		RankingManager.msgNoFreeSlot = BubbleCrash.getText(8);
		RankingManager.msgNoProfiles = BubbleCrash.getText(9);
		RankingManager.msgNameExists = BubbleCrash.getText(10);
		RankingManager.msgNameEmpty = BubbleCrash.getText(11);
		RankingManager.msgRanking = BubbleCrash.getText(12);
		RankingManager.msgPoints = BubbleCrash.getText(13);
		RankingManager.msgAbout = BubbleCrash.getText(14);
		RankingManager.msgNotFound = BubbleCrash.getText(15);
		
		RankingManager.rankingOptions = new String[2];
		RankingManager.rankingOptions[0] = BubbleCrash.getText(16);
		RankingManager.rankingOptions[1] = BubbleCrash.getText(17);
		
		RankingManager.acceptOptions = new String[1];
		RankingManager.acceptOptions[0] = BubbleCrash.getText(18);
		
		RankingManager.noYesOptions = new String[2];
		RankingManager.noYesOptions[0] = BubbleCrash.getText(19);
		RankingManager.noYesOptions[1] = BubbleCrash.getText(20);
		
		RankingManager.msgSound = BubbleCrash.getText(29);
		RankingManager.profileOptions = new String[3];
		RankingManager.profileOptions[0] = BubbleCrash.getText(21);
		RankingManager.profileOptions[1] = BubbleCrash.getText(22);
		RankingManager.profileOptions[2] = BubbleCrash.getText(23);
		
		RankingManager.noFreeSlotOptions = new String[2];
		RankingManager.noFreeSlotOptions[0] = BubbleCrash.getText(24);
		RankingManager.noFreeSlotOptions[1] = BubbleCrash.getText(25);
		
		RankingManager.msgBack= BubbleCrash.getText(0);
		RankingManager.msgPause= BubbleCrash.getText(1);
		RankingManager.msgResume= BubbleCrash.getText(2);
		BubbleCrash.getText(3);
		BubbleCrash.getText(26);
		BubbleCrash.getText(27);
		
		 // Shows the splash canvas and hands the next step to TimeoutTask on a new Timer after 500
		 // ms.
		 Screen splash = new Screen();
			Display display = Display.getDisplay(this);	
			display.setCurrent(splash);
			timer = new Timer();
			timer.schedule(new TimeoutTask(this), 500);
	}
	
	/**
	 * Frees the menu image and stops music, then builds a new RankingManager and GameView. Any
	 * exception only triggers gc, leaving the current screen shown.
	 */
	public void iniciarPerfil(){
		
		if(mainMenu!=null){
			mainMenu.releaseImage();
		}
		
		try
		{
			Runtime.getRuntime().gc();
			music.stopMusic();
			if (musicOn) {
				musicOn = false;
			} else {
				musicOn = true;
			}
			
			scoreBoard = new RankingManager(this);
			m_guiProfile = new GameView(scoreBoard);
			// The view is linked into the manager before updateView, so the refresh draws into the
			// new GameView.
			scoreBoard.view = m_guiProfile;
			scoreBoard.updateView();
			Display display = Display.getDisplay(this);
			
			display.setCurrent(this.m_guiProfile);
	}catch(Exception ex){
		Runtime.getRuntime().gc();
	}	
		
	}
	
	/**
	 * Reads unlockedLevels from m_guiProfile, so iniciarPerfil or verRanking must have created it
	 * first. Exceptions are not caught here.
	 */
	public void iniciarJuego(){
		 	
			Runtime.getRuntime().gc();
			
			music.stopMusic();
			if (musicOn) {
				musicOn = false;
			} else {
				musicOn = true;
			}
					
			levelSelectScreen = new LevelSelectCanvas(this,m_guiProfile.unlockedLevels);
					
			Display display = Display.getDisplay(this);
			
			display.setCurrent(levelSelectScreen);
			
  }	 
	
	/**
	 * Reuses one GameScreen across games: the first call builds it with the shared player, and
	 * later calls release and reload its assets. Starts at the level picked on levelSelectScreen,
	 * or level 0 without one. Exceptions are swallowed, leaving the previous screen shown.
	 */
	public void iniciargame(){
		
	try{
		Runtime.getRuntime().gc();
		
		music.stopMusic();
		if (musicOn) {
			musicOn = false;
		} else {
			musicOn = true;
		}
		
		if (gameCanvas == null) {
			
			gameCanvas = new GameScreen(this, music);
			
		} else {
			
			gameCanvas.releaseResources();
			gameCanvas.reloadAssets();
		}
		if (levelSelectScreen != null) {
			gameCanvas.startLevel(levelSelectScreen.selectedLevel);
		} else {
			gameCanvas.startLevel(0);
		}
		// Clearing the reference means a later call with no new level selection starts at level 0.
		levelSelectScreen = null;
		
		System.gc();
		
		
		Display.getDisplay(this).setCurrent(gameCanvas);
		
		
	}catch(Exception ex){
	}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {

	}

	/**
	 * Rebuilds the main menu each time and restarts music when sound is enabled. The about and
	 * sound screens are dropped, so their next visits create them again.
	 */
	public void menuGral() {
		
		aboutScreen = null;
		if (soundScreen != null) {
			soundScreen = null;
		}
		
		try
			{
				if (getsonido()){
					music.playMusic();
				}
			mainMenu = null;
			mainMenu = new MenuCanvas(this);
		if (gameCanvas != null) {
				// A game that exists and is not paused highlights 5, which opcionMenu maps to
				// continuar; otherwise the last chosen option is restored.
				if (!gameCanvas.paused) {
					mainMenu.selectedIndex = 5;
				} else {
					mainMenu.selectedIndex = selectedOption;
				}
			} else {
				mainMenu.selectedIndex = selectedOption;
			}
			
		// A paused game gives up its resources and the highlight resets to the first option.
		if (gameCanvas != null && gameCanvas.paused) {
				// Liberar recursos del juego
				gameCanvas.releaseResources();
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
				System.gc();
				Runtime.getRuntime().gc();
				
				mainMenu.selectedIndex = 0;
			}
			// The sleeps block the caller, so the menu appears at least 500 ms after the call, or
			// 1000 ms when a paused game is released.
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
		System.gc();

			Runtime.getRuntime().gc();
			Display.getDisplay(this).setCurrent(mainMenu);
				
		}catch(Exception ex){
		}
				
	}
	
/**
 * Reports the player's enabled flag; menuGral uses it to decide whether to start music.
 */
public	boolean getsonido(){
		
		return music.isEnabled();
		
	}
	
	/**
	 * Disabling also stops the music inside setEnabled; enabling does not start it, and menuGral
	 * does that.
	 */
	public void setsonido(boolean estado){
		
		music.setEnabled(estado);
	}
	/**
	 * Keeps one InstructionsCanvas across visits. On failure it drops the menu, game and sound
	 * screens and runs gc. It then retries the whole method if the canvas is still null, or
	 * repaints and shows the existing canvas. Dropping gameCanvas makes the next iniciargame build
	 * a new GameScreen.
	 */
	public void verInstrucciones() {
		try {
			Runtime.getRuntime().gc();
			if (instructionsScreen == null)
				instructionsScreen = new InstructionsCanvas(this);
			Display.getDisplay(this).setCurrent(instructionsScreen);
		
		}catch(Exception ex){
			mainMenu=null;
			gameCanvas = null;
			soundScreen = null;
			
		Runtime.getRuntime().gc();
			
		if (instructionsScreen == null ){
				
			verInstrucciones();	
				
			}else{
				
				instructionsScreen.repaint();
				Display.getDisplay(this).setCurrent(instructionsScreen);
				
			}
		
		}
	}

	/**
	 * Uses the same recovery pattern as verInstrucciones for the credits canvas. Since menuGral
	 * clears aboutScreen, each visit from the menu builds a new one.
	 */
	public void verAcerca() {
		try {
			Runtime.getRuntime().gc();
			if (aboutScreen == null)
				aboutScreen = new CreditsCanvas(this);
			Display.getDisplay(this).setCurrent(aboutScreen);
		
		}catch(Exception ex){
			
			mainMenu=null;
			gameCanvas = null;
			soundScreen = null;
			
			Runtime.getRuntime().gc();
				
			if (aboutScreen == null ){
					
				verAcerca();	
					
				}else{
					
					aboutScreen.repaint();
					Display.getDisplay(this).setCurrent(aboutScreen);
					
				}
			
		}
	}
	
	/**
	 * Calls salir whether platformRequest succeeds or throws ConnectionNotFoundException.
	 */
	public void goToMoreGames(boolean initial)
	{
		try{
				platformRequest(WAP);
				System.out.println("WAP");
		}catch (ConnectionNotFoundException e) {
			
				salir();
				return;
					
		}
		salir();
	}
	
	/**
	 * Unlike iniciarPerfil, keeps an existing RankingManager and calls resume after setting its
	 * state fields, then refreshes a new GameView.
	 */
	public void verRanking() {
		if (scoreBoard == null) {
			scoreBoard = new  RankingManager(this);
		}
		m_guiProfile = new GameView(scoreBoard);
		scoreBoard.view = m_guiProfile;
		scoreBoard.state = 0;
		scoreBoard.nextState = 11;
		scoreBoard.resume();
		scoreBoard.updateView();
		Display display = Display.getDisplay(this);
		display.setCurrent(this.m_guiProfile);
	}

	/**
	 * True only when a game canvas exists and is not paused; false before the first game.
	 */
	public boolean isGameContinue() {
		boolean result = false;
		if (gameCanvas != null) {
			if (!gameCanvas.paused) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Acts only on an existing, unpaused game: it stops music, frees the menu image, waits 500 ms
	 * and runs gc before resuming.
	 */
	public void continuar() {
		//Cuando estoy en Juego y le doy menu me tengo que continuar
		try {
			
			if (gameCanvas != null) {			
				if (!gameCanvas.paused){	
					music.stopMusic();
							if (musicOn) {
								musicOn = false;
							} else {
								musicOn = true;
							}
						if (mainMenu != null) {
							mainMenu.releaseImage();
						}
					try {
						Thread.sleep(500);
					} catch (Exception e) {}
					System.gc();
						gameCanvas.resumeGame();
					Display.getDisplay(this).setCurrent(gameCanvas);
				}
			}
		
		} catch (Exception ex) {
			// The first failure sets mainMenu to null before retrying, so a second failure returns
			// here and the retry happens at most once.
			if (mainMenu == null) {
				return;
			}
			mainMenu = null;
			instructionsScreen = null;
			soundScreen = null;
			
			Runtime.getRuntime().gc();	
			continuar();
				
		}
	}
	
	/**
	 * Builds a new sound prompt each time; on failure it drops the instructions and game screens,
	 * runs gc and retries.
	 */
	public void switchMusica(){
		try {
			Runtime.getRuntime().gc();
			soundScreen = new SoundToggleCanvas(this);
			Display.getDisplay(this).setCurrent(soundScreen);
		
		}catch(Exception ex){
			
			instructionsScreen = null;
			gameCanvas = null;			
			Runtime.getRuntime().gc();
				
			switchMusica();
			
		}
		
	}
	
	/**
	 * Needs mainMenu set; indexes 0 to 7 pick a screen, and any other value does nothing.
	 */
	public void opcionMenu() {
		selectedOption = mainMenu.selectedIndex;
		
		switch (selectedOption) {
			
		case 0:
			iniciarPerfil();
			break;
		case 1:			
			switchMusica();
			break;
		case 2:			
			verInstrucciones();
			break;	
		case 3:		
			verRanking();
			break;
		case 4:			
			verAcerca();
			break;			
		case 5:			
			continuar();
			break;
		case 6:			
			goToMoreGames(true);
			break;
		case 7:			
			salir();
			break;
			
		}
	}

	/**
	 * Releases both players, then ends the MIDlet through destroyApp(true) and notifyDestroyed.
	 */
	public void salir() {		
		music.releasePlayers();
		music.stopMusic();
		try {
			destroyApp(true);
			notifyDestroyed();
		} catch (MIDletStateChangeException e) {
		
		}
	}

	public void commandAction(Command c, Displayable d) {
	}
	
	/**
	 * Needs gameCanvas and scoreBoard set and currentName filled. Adds the score to the ranking
	 * and to the profile and saves both.
	 */
	public void endOfGame() {
		
		int score = gameCanvas.getScore();
		// The level reached is one less than the current level: ending on level 4 gives 3.
		int levelReached = gameCanvas.getCurrentLevel() -1;
		String name = scoreBoard.currentName;
		
		scoreBoard.addRankingEntry(name, score);
		scoreBoard.saveRanking();
		
		scoreBoard.addProfileScore(name, score);
		scoreBoard.saveProfileScores();
		
		// The profile level only rises: with a stored 2 and a reached 3, it becomes 3 and saveAll
		// runs; a reached 2 changes nothing.
		if (levelReached > scoreBoard.getProfileLevel((byte) scoreBoard.indexOfProfile(name))) {
			scoreBoard.setProfileLevel(name, levelReached);
			scoreBoard.saveAll();
		}
	}
}
