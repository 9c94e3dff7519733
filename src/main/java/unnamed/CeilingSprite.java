package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CeilingSprite extends Sprite {

	private Image img;

	public CeilingSprite() {
		ImageManager im = ImageManager.getInstance();
		img = im.getImage("Techo");
	}

	public final void moveBy(int dy) {
		setY(posY + dy);
	}

	public final void paint(Graphics g) {
		g.drawImage(img, posX, posY, Graphics.LEFT | Graphics.BOTTOM);
	}

}
