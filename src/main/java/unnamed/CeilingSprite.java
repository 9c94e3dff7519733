package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CeilingSprite extends Sprite {

	private Image img;

	private int startX;

	private int startY;

	public CeilingSprite() {
		ImageManager im = ImageManager.getInstance();
		img = im.getImage("Techo");
	}

	/**
	 * Fija donde empieza el techo (su borde inferior) y lo pone ahi.
	 */
	public final void setLimits(int x, int y) {
		startX = x;
		startY = y;
		visible = true;
		reset();
	}

	/**
	 * Vuelve a poner el techo donde empieza.
	 */
	public final void reset() {
		setPosition(startX, startY);
	}

	/**
	 * A positive dy moves the ceiling down.
	 */
	public final void moveBy(int dy) {
		setY(posY + dy);
	}

	public final void paint(Graphics g) {
		g.drawImage(img, posX, posY, Graphics.LEFT | Graphics.BOTTOM);
	}

}
