/*
 * Keeps sprites in a Vector sorted by ascending speed and paints them over a background. Normally
 * it repaints only the background under each visible sprite's previous rectangle, then paints the
 * visible sprites. While full repaints are pending, it paints the whole background and every
 * sprite, using up one request per frame.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteManager {
	private Vector sprites;
	/**
	 * A counter rather than a flag, so two requests give the next two drawAll calls a full
	 * repaint.
	 */
	private int pendingFullRepaints;
	public Background background;

	/**
	 * Retorna true si hay un repintado completo pendiente.
	 */
	private boolean isFullRepaintPending() {
		if (pendingFullRepaints > 0) {
			return true;
		}
		return false;
	}

	public final void requestFullRepaint() {
		pendingFullRepaints++;
	}

	// Constructor
	public SpriteManager(Background bg) {
		sprites = new Vector();
		background = bg;
		pendingFullRepaints = 0;
	}

	/**
	 * A binary search finds the insertion index, which is returned. On equal speed it stops at the
	 * first match and inserts just after it. Speeds [1,3,5] plus 4 gives index 2, making
	 * [1,3,4,5]; adding 3 gives [1,3,3,5]; an empty Vector gives index 0.
	 */
	public final int addSprite(Sprite s) {
		// Ordenar los sprites por velocidad en forma creciente
		int left = 0;
		int right = sprites.size();
		int mid = 0;
		int spriteSpeed = s.speed;
		int midSpeed = spriteSpeed + 1;
		while (right > left) {
			mid = (left + right) / 2;
			midSpeed = ((Sprite)sprites.elementAt(mid)).speed;
			if (spriteSpeed < midSpeed) {
				right = mid;
			} else {
				left = mid + 1;
			}
			if (spriteSpeed == midSpeed) {
				break;
			}
		}
		if (spriteSpeed >= midSpeed) {
			mid++;
		}
		sprites.insertElementAt(s, mid);
		return mid;
	}

	// Remover un sprite
	public final void removeSprite(Sprite s) {
		sprites.removeElement(s);
	}

	// Pinta todos los sprites en la pantalla
	public final void drawAll(Graphics g) {
		if (isFullRepaintPending()) {
			drawSingleLayer(g);
		} else {
			drawLayered(g);
		}
	}

	private void drawLayered(Graphics g) {
		Sprite s = null;
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipW = g.getClipWidth();
		int oldClipH = g.getClipHeight();
		for (int i = 0; i < sprites.size(); i++){
			s = (Sprite) sprites.elementAt(i);
			if (s.visible) {
				if (s instanceof Ball) {
					// Balls get two extra pixels in width and height around their old spot.
					g.setClip(s.prevX - 0, s.prevY - 0,
							s.width + 2, s.height + 2);
				} else {
					g.setClip(s.prevX, s.prevY, s.width, s.height);
				}
				background.paint(g);
			}
        }
		// The clip is restored before sprites are painted, so they are not cut to the last
		// background rectangle.
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		for (int i = 0; i < sprites.size(); i++){
			s = (Sprite) sprites.elementAt(i);
			if (s.visible) {
				s.paint(g);
			}
        }
	}

	private void drawSingleLayer(Graphics g) {
		background.paint(g);
		Sprite s = null;
		for (int i = 0; i < sprites.size(); i++) {
			s = (Sprite) sprites.elementAt(i);
			// Every sprite is painted here, visible or not.
			s.paint(g);
		}
		pendingFullRepaints--;
	}
}
