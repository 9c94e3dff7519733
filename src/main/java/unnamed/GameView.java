/*
 * Shows and drives the profile and ranking screens for a RankingManager. A thread started by
 * update ticks the manager and repaints every 50 ms until the manager stops running or dispose is
 * called. paint reads the manager's current state to pick the menu entries and text lines,
 * highlights the entry at the 1-based option, and draws the soft-key labels. keyPressed turns keys
 * into name editing, cursor moves, nextState changes or handleEvent calls. Before those calls it
 * copies the chosen name and level into the manager and unlockedLevels.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Pantalla de perfiles y del ranking: muestra lo que pide el estado de RankingManager.
 */
public final class GameView extends Canvas implements Runnable {

	/** Niveles habilitados del perfil elegido */
	public int unlockedLevels = 0;

	/**
	 * Shared with the ticking thread: paint and keyPressed read its state, and keyPressed writes
	 * its nextState, selection and current name.
	 */
	private RankingManager manager;
	/**
	 * Set only by dispose and checked on each pass of run, so the thread ends within one 50 ms
	 * sleep.
	 */
	private boolean disposed = false;
	/**
	 * 1-based number of the highlighted entry; paint compares it with i + 1, and handleEvent
	 * receives it as is for plain menus.
	 */
	private byte option = 1;
	/**
	 * Built one character per key while entering a name, and copied to manager.currentName on
	 * confirm.
	 */
	private String name = "";
	/**
	 * Lines for the profile-scores state; lines() hands back this same Vector, so clearing it here
	 * empties what paint draws.
	 */
	private Vector scores = new Vector();

	public GameView(RankingManager manager) {
		this.setFullScreenMode(true);
		this.manager = manager;
	}

	/**
	 * Each call starts another thread running the tick-and-repaint loop.
	 */
	public final void update() {
		new Thread(this).start();
	}

	public final void run() {
		while (this.manager.running && !this.disposed) {
			this.manager.tick();
			this.repaint();
			try {
				// About twenty ticks and repaints a second.
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Empties the score lines so that a following showScore does not append to the previous
	 * profile's scores.
	 */
	public final void refresh() {
		this.scores.removeAllElements();
		this.repaint();
	}

	/**
	 * Sets the highlighted entry to the given 1-based number and redraws.
	 */
	public final void onStateChanged(byte option) {
		this.option = option;
		this.repaint();
	}

	/**
	 * Muestra el mejor puntaje del perfil encontrado y los que tiene guardados.
	 */
	public final void showScore() {
		// The first line is the labelled best score, and it is followed by up to five stored
		// scores with -1 slots skipped. For example, best 70 with stored 40 and 70 gives "Puntos:
		// 70", "40", "70".
		this.scores.addElement(RankingManager.msgPoints + ": " + this.manager.currentScore);
		for (byte i = 0; i < 5; i++) {
			int score = this.manager.getProfileScore(this.manager.foundIndex, i);
			if (score != -1) {
				this.scores.addElement(String.valueOf(score));
			}
		}
		this.repaint();
	}

	public final void dispose() {
		this.disposed = true;
	}

	/**
	 * Dibuja el texto de una tecla lateral en la esquina inferior izquierda (-1) o derecha (1).
	 */
	public static void drawOption(Graphics g, String text, byte side) {
		// A negative side draws at the left, anything else at the right, with a 2 px margin from
		// the bottom and side edges.
		if (side < 0) {
			g.drawString(text, 2, Screen.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
		} else {
			g.drawString(text, Screen.screenWidth - 2, Screen.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * Las opciones que se eligen en el estado actual.
	 */
	private String[] options() {
		// States not listed get an empty array, so no menu is drawn, and the right soft-key label
		// is hidden outside name entry.
		switch (this.manager.state) {
			case RankingManager.MENU_INIT_PROFILE:
				return RankingManager.profileOptions;
			case RankingManager.MENU_NO_FREE_SLOT:
				return RankingManager.noFreeSlotOptions;
			case RankingManager.MENU_RANKING:
				return RankingManager.rankingOptions;
			case RankingManager.MENU_CONFIRM_DELETE:
				return RankingManager.noYesOptions;
			case RankingManager.MENU_NO_PROFILES:
			case RankingManager.MENU_NAME_EXISTS:
			case RankingManager.MENU_NAME_EMPTY:
				return RankingManager.acceptOptions;
			case RankingManager.MENU_PROFILE_SELECT:
			case RankingManager.MENU_DELETE_PROFILE:
				// Rebuilt on each call from the slots in order, so entry i is profile slot i;
				// keyPressed relies on this when it uses option - 1 as selectedIndex.
				String[] names = new String[this.manager.countProfiles()];
				for (byte i = 0; i < names.length; i++) {
					names[i] = this.manager.getProfileName(i);
				}
				return names;
		}
		return new String[0];
	}

	/**
	 * Los textos que se muestran en el estado actual.
	 */
	private Vector lines() {
		Vector lines = new Vector();
		if (this.manager.state == RankingManager.MENU_ENTER_NAME) {
			// The trailing underscore marks where the next letter goes.
			lines.addElement(this.name + "_");
		} else if (this.manager.state == RankingManager.MENU_PROFILE_SCORES) {
			lines = this.scores;
		} else if (this.manager.state == RankingManager.MENU_TOP_FIVE) {
			for (byte i = 0; i < 5; i++) {
				// A name of "-1" marks an empty ranking slot, which is skipped.
				if (this.manager.getRankingName(i).compareTo("-1") != 0) {
					lines.addElement(this.manager.getRankingName(i) + "  " + this.manager.getRankingPoints(i));
				}
			}
		}
		return lines;
	}

	public final void paint(Graphics g) {
		Font font = Font.getDefaultFont();
		int rowHeight = font.getHeight() + 4;
		int centerX = this.getWidth() / 2;
		g.setColor(0x000000);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setFont(font);
		g.setColor(0xFFFF00);
		g.drawString(this.manager.message, centerX, 10, Graphics.HCENTER | Graphics.TOP);
		String[] options = this.options();
		// menuIndex acts as the number of visible rows, and the window scrolls so the highlighted
		// entry stays on screen. With option 7 and menuIndex 5, top is 2 and entries 2 to 6 are
		// drawn, so option 7 is the last row; with option at most menuIndex, top is 0.
		int top = Math.max(0, this.option - this.manager.menuIndex);
		int y = 40;
		for (int i = top; i < options.length && i < top + this.manager.menuIndex; i++) {
			g.setColor(i + 1 == this.option ? 0xFFFFFF : 0x808080);
			g.drawString(options[i], centerX, y, Graphics.HCENTER | Graphics.TOP);
			y += rowHeight;
		}
		// Text lines continue below the last drawn menu entry, at the y left by that loop.
		Vector lines = this.lines();
		g.setColor(0xFFFFFF);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), centerX, y, Graphics.HCENTER | Graphics.TOP);
			y += rowHeight;
		}
		drawOption(g, RankingManager.msgBack, (byte) -1);
		if (options.length > 0 || this.manager.state == RankingManager.MENU_ENTER_NAME) {
			drawOption(g, RankingManager.acceptOptions[0], (byte) 1);
		}
	}

	/**
	 * Arriba y abajo mueven el cursor, fuego, 5 o la tecla derecha eligen y la tecla izquierda
	 * vuelve atras. Al escribir el nombre se agregan las letras y se borran con la tecla borrar.
	 */
	public final void keyPressed(int keyCode) {
		byte state = this.manager.state;
		// In name entry, codes 32 to 255 are taken as characters and appended, digits included.
		// Soft keys, clear and directional keys have negative codes, so they fall through to the
		// handling below.
		if (state == RankingManager.MENU_ENTER_NAME && keyCode >= 32 && keyCode < 256) {
			this.name += (char) keyCode;
			this.repaint();
			return;
		}
		int action = 0;
		// getGameAction throws IllegalArgumentException for a code it does not know; action then
		// stays 0 and only the raw code is matched.
		try {
			action = this.getGameAction(keyCode);
		} catch (Exception e) {
		}
		// A key of -1 is handled below as back and 1 as select.
		byte key = GameScreen.keyAction(action, keyCode);
		String[] options = this.options();
		// In name entry, back or the clear code -8 deletes one character. Only with an empty name
		// does back leave, so "ana" needs clear, back, clear, back to return to the profile menu.
		if (state == RankingManager.MENU_ENTER_NAME && (key == -1 || keyCode == -8) && this.name.length() > 0) {
			this.name = this.name.substring(0, this.name.length() - 1);
		} else if (state == RankingManager.MENU_ENTER_NAME && key == -1) {
			this.manager.nextState = RankingManager.MENU_INIT_PROFILE;
		} else if (key == -1 && options == RankingManager.acceptOptions) {
			this.manager.handleEvent((byte) 1);
		} else if (key == -1) {
			// Goes through nextState rather than state; the tick loop and waitForState both watch
			// nextState.
			this.manager.nextState = this.manager.previousState;
		} else if (action == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			this.option = (byte) Math.max(1, this.option - 1);
		} else if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			// Clamped to the list length; with no options, down sets the option to 0.
			this.option = (byte) Math.min(options.length, this.option + 1);
		} else if (key == 1 || action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
			if (state == RankingManager.MENU_ENTER_NAME) {
				this.manager.currentName = this.name;
				// A new profile starts with no extra levels unlocked.
				this.unlockedLevels = 0;
				this.manager.handleEvent((byte) 1);
			} else if (state == RankingManager.MENU_PROFILE_SELECT || state == RankingManager.MENU_DELETE_PROFILE) {
				this.manager.selectedIndex = (byte) (this.option - 1);
				this.manager.currentName = options[this.option - 1];
				// The slot, name and stored level are set before handleEvent so the manager acts
				// on the chosen profile.
				this.unlockedLevels = this.manager.getProfileLevel(this.manager.selectedIndex);
				this.manager.handleEvent((byte) 1);
			} else if (options.length > 0) {
				// Other menus pass the 1-based entry number as the event; for example, the second
				// entry of the no/yes confirm sends 2.
				this.manager.handleEvent(this.option);
			}
		}
		this.repaint();
	}
}
