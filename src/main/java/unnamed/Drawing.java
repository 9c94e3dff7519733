package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Drawing {

	/**
	 * Dibuja el icono de una tecla lateral en la esquina inferior izquierda (-1) o derecha (1).
	 */
	public static void drawIcon(Graphics g, Image icon, byte side) {
		// Any negative side picks the left corner, and zero or positive picks the right. Screen's
		// size fields stay 0 until Screen has painted once.
		if (side < 0) {
			g.drawImage(icon, 0, Screen.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		} else {
			g.drawImage(icon, Screen.screenWidth, Screen.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
}
