/*
 * Full-screen splash canvas. Each paint stores the canvas size and horizontal center in static
 * fields, fills the screen black and draws the splash image centered. The constructor calls
 * ImageManager.getInstance, so the game images load when the splash is created.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Screen extends Canvas{
	
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int centerX = 0;
	
   
    private Screen(ImageManager im) {
    	this.setFullScreenMode(true);
    }
    
    public Screen() {
    	this(ImageManager.getInstance());
    	this.setFullScreenMode(true);
    }
    public final void paint(Graphics g) {
    	Image splashImage = null;
		try {
			screenWidth = getWidth();
			screenHeight = getHeight();
			System.out.println("ALTURA: "+ screenHeight);
			centerX = screenWidth/2;
			g.setColor(0x00000000);
            g.fillRect(0, 0, screenWidth, screenHeight);
			splashImage = Image.createImage("/kitmaker.png");
			// With the BOTTOM anchor at half the height plus half the image height, the image is
			// centered vertically: height 320 and image 100 put the bottom at 210 and the top at
			// 110.
			g.drawImage(splashImage, screenWidth/2, screenHeight/2 + splashImage.getHeight()/2, Graphics.BOTTOM|Graphics.HCENTER);
		} catch (IOException ex) {
		}
    }
}
