/*
 * Shows the main menu one option at a time: a black screen with an optional start image and one
 * centred option label near the bottom, which the left and right keys cycle through. The label
 * text comes from the game's text table, shifted by textOffset, and the select key calls back into
 * the game.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import py.com.roshka.j2me.bubble.BubbleCrash;

public final class MenuCanvas extends Canvas {
	public int textOffset = 28;
	public static Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,  Font.SIZE_LARGE);
	public int selectedIndex;
	public BubbleCrash game;
	private Image startImage;
	
	public MenuCanvas(BubbleCrash game) {
		this.selectedIndex = 0;
		this.game = game;
		this.setFullScreenMode(true);
		try {
			// If loading fails the image stays null and the menu is drawn on plain black.
			this.startImage = Image.createImage("/inicio.png");
		}
		catch (Exception e) {			
		}
	}	
	
	public final void releaseImage() {
		this.startImage = null;
		System.gc();
	}



	public final void paint(Graphics g)	{
		int auxY = 0;
		g.setColor(0x000000);
		g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
		if (this.startImage != null) {
			g.drawImage(this.startImage, 0, 0, Graphics.TOP | Graphics.LEFT);          
		}
		
		// option 5 is greyed out when there is no game to continue
		if (!this.game.isGameContinue() && this.selectedIndex == 5) {
			g.setColor(0x666666);
		}
		else {
			g.setColor(0xFFFFFF);
		}
		auxY = this.getHeight() - 30;

		g.setFont(MenuCanvas.menuFont);
		// With the default offset, option n shows text entry n + 28, so options 0 to 7 use entries
		// 28 to 35.
		g.drawString("<<" + BubbleCrash.getText(selectedIndex + this.textOffset) + ">>",
				this.getWidth() >> 1, auxY, Graphics.HCENTER | Graphics.TOP);
	}	
	
	/**
	 * Key 5 or fire selects the option, key 6 or right moves to the next one
	 * and key 4 or left to the previous one, wrapping around between 0 and 7.
	 */
	public final void keyPressed(int keyCode)	{
		int gameAction = 0;
		try {
			// getGameAction throws for key codes the device cannot map; the action then stays 0,
			// which equals none of FIRE, RIGHT or LEFT, so only the numeric keys act.
			gameAction = this.getGameAction(keyCode);
		} catch (Exception e) {
		}
		if (keyCode == KEY_NUM5 || gameAction == FIRE) {
			this.game.opcionMenu();
		}
		else	if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
			if (this.selectedIndex < 7) {
				++this.selectedIndex;
			}
			else if (this.selectedIndex == 7) {
				this.selectedIndex = 0;
			}
			this.repaint();
		}
		else	if (keyCode == KEY_NUM4 || gameAction == LEFT) {
			if (this.selectedIndex > 0) {
				--this.selectedIndex;
			}
			else if (this.selectedIndex == 0) {
				this.selectedIndex = 7;
			}
			this.repaint();
		}
	}			
}
