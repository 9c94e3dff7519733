/*
 * Loads the three soft-key icon images once, when the class is initialized; an image that fails to
 * load leaves its field null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Iconos de las teclas laterales.
 */
public final class Icons {

	public static Image creditsIcon = load("/icono_creditos.png");
	public static Image gameOverIcon = load("/icono_fin.png");
	public static Image levelSelectIcon = load("/icono_niveles.png");

	private static Image load(String name) {
		try {
			return Image.createImage(name);
		} catch (IOException e) {
			return null;
		}
	}
}
