package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import py.com.roshka.j2me.bubble.BubbleCrash;

public final class CreditsCanvas extends Canvas implements Runnable, CommandListener {
	
	/** saved painting color */
	public int savedColor;
	
	/** variable uded to keep track of where to draw the credits text */
	public int yMove = 0;

	/** Varible used to keep track of where to start drawing the credits text originally */
	public int yAuxMove = 185;
	
	/** variable used to know when to stop showing the credits */
	public boolean continueShowingCredits = true;
	
	/** reference to the main game */
	public BubbleCrash game;
	
	/** The text font */
	public Font titleFont;
	
	/** First section of the credits */
	private char[] copyright = {
			'C','o','p','y','r','i','g','h','t',' ',
			'@',' ',
			'2','0','0','9','.'
		};
		
		/** Second section of the credits */
	private char[] companyLine1 = {
			'A','c','m','e'
		};
		
		/** Third section of the credits */
	private char[] companyLine2 = {
			'P','o','c','k','e','t'
		};
		
		/** Fourth section of the credits */
	private char[] companyLine3 = {
			'W','o','r','k','s',' ',
			'L','t','d','.'
		};
	
	/** Last section of the credits */
	private char[] allRights = {
			'A','l','l',' ',
			'r','i','g','h','t','s',' ',
			'r','e','s','e','r','v','e','d','.'
		};
	
	/**
	 * Constructor for initialization
	 */
	public CreditsCanvas(BubbleCrash game) {
		// The animation thread starts as soon as the canvas is built, before it is shown.
		this.setFullScreenMode(true);
		this.game = game;
		(new Thread(this)).start();

	}
	
	/**
	 * Command manager.
	 * Not used for this canvas, since there are no non-game related menu options
	 * @param commandAction the command to be processed
	 * @param disp the Displayable object that caused the call
	 */
	public final void commandAction(Command commandAction, Displayable disp) {
		return;
	}
	
	/**
	 * Handles painting of the credits texts
	 */
	//Muestra los creditos
	public final void paint(Graphics g)	{
		//Guarda el color de pintura
		this.savedColor = g.getColor();
		g.getFont();
		
		g.setColor(0x000000);
		// The whole canvas is cleared every frame, so text drawn at the previous scroll position
		// does not remain.
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		this.titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		g.setFont(this.titleFont);
		
		g.setColor(0x0000FF);
		g.drawChars(this. copyright, 0, this.copyright.length, (this.getWidth() / 2), 10 - this.yMove + this.yAuxMove, Graphics.HCENTER | Graphics.TOP);
		g.drawChars(this.companyLine1, 0, this.companyLine1.length, (this.getWidth() / 2), 35 - this.yMove + this.yAuxMove, Graphics.HCENTER | Graphics.TOP);
		g.drawChars(this.companyLine2, 0, this.companyLine2.length, (this.getWidth() / 2), 55 - this.yMove + this.yAuxMove, Graphics.HCENTER | Graphics.TOP);
		g.drawChars(this.companyLine3, 0, this.companyLine3.length, (this.getWidth() / 2), 75 - this.yMove + this.yAuxMove, Graphics.HCENTER | Graphics.TOP);
		g.drawChars(this.allRights, 0, this.allRights.length, (this.getWidth() / 2), 100- this.yMove + this.yAuxMove, Graphics.HCENTER | Graphics.TOP);
		//Recupera el color de pintura
		g.setColor(this.savedColor);
		// The icon goes in the bottom-left corner, placed with the size stored in Screen rather
		// than this canvas's own size.
		Drawing.drawIcon(g, Icons.creditsIcon, (byte) -1);

		Runtime.getRuntime().gc();
	}

	
	/**
	 * Thread for credits animation
	 */
	public final void run() {
		long started;
		long elapsed;
		while (continueShowingCredits) {
			started = System.currentTimeMillis();
			
			// yMove climbs 3 per frame and wraps to 0 once it reaches 550. That is 184 frames, or
			// about 6 seconds per pass at 33 ms a frame.
			if (this.yMove < 550) {
				this.yMove += 3;
			} else {
				this.yMove = 0;
			}
			
			this.repaint();
			
			elapsed = System.currentTimeMillis() - started;
			// Frames aim at 33 ms, about 30 per second. A slower frame skips the sleep, and the
			// lost time is not made up.
			if (elapsed < 33) {
				try {
					Thread.sleep(33 - elapsed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Stops the credits and goes back to the main menu when the pressed key
	 * maps to action -1
	 * @param keyCode the code of the pressed key
	 */
	//Determina si una tecla es presionada
	public final void keyPressed(int keyCode) {
		byte action;
		int gameAction = 0;
		try {
			// getGameAction may throw for a code with no game action. In that case gameAction
			// stays 0, and only the raw keyCode decides the action.
			gameAction = this.getGameAction(keyCode);			
		} catch (Exception e) {
		}
		action = GameScreen.keyAction(gameAction, keyCode);
		if (action == -1) {
			// Clearing the flag ends the run loop after its current frame, which stops this
			// canvas's thread.
			this.continueShowingCredits = false;
			//Ir al menu principal
			this.game.menuGral();
		}
	}
	 
}
