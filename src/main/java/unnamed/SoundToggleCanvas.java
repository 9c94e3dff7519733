/*
 * Yes/no prompt about sound. A key result of 1 enables sound and -1 disables it if on; both return
 * to the menu, which starts music when sound is enabled. Other keys are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import py.com.roshka.j2me.bubble.BubbleCrash;

public final class SoundToggleCanvas extends Canvas {

	private BubbleCrash game;

	public SoundToggleCanvas(BubbleCrash game) {
		this.setFullScreenMode(true);
		this.game = game;
	}

	public final void keyPressed(int keyCode) {
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (Exception ex) {
		}
		byte result = GameScreen.keyAction(action, keyCode);
		if (result == -1) {
			if (game.getsonido() == true) { 
				game.setsonido(false);
			}
			Runtime.getRuntime().gc();
			game.menuGral();
			return;
		}
		if (result == 1) {
			game.setsonido(true);
			Runtime.getRuntime().gc();
			game.menuGral();
			return;
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0,0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.drawString(RankingManager.msgSound, getWidth()/2, getHeight()/2, 
                Graphics.HCENTER|Graphics.TOP);
		// Labels are drawn in option slots -1 and 1, matching the two key results handled in
		// keyPressed.
		GameView.drawOption(g, RankingManager.noYesOptions[0], (byte) -1);
		GameView.drawOption(g, RankingManager.noYesOptions[1], (byte) 1);
	}
}
