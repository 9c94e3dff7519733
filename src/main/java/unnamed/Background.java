/*
 * Draws a background image and, when it loaded, a second image over it, both with their
 * bottom-left corner at the left edge and at the height passed to the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background {
    public Image image;
    
    public Image overlayImage;
    
    private int offsetY;
    
    public int imageWidth;
    
    public int imageHeight;
    
    public Background(Image img, int height) {
    	this.image = img;
    	this.offsetY = height;
    	this.imageWidth = this.image.getWidth();
    	this.imageHeight =this.image.getHeight();
    	try {
    	   	// A failed load is swallowed and leaves the overlay null, so paint then draws only the
    	   	// base image.
    	   	if (this.overlayImage == null) {
    	   		this.overlayImage = Image.createImage("/fondob.png");
    	   	}	
    	}
    	catch (Exception e) {
    		
    	}

    }
    
    public final void paint(Graphics g) {
    	int auxOffset = this.offsetY;
    	g.drawImage(this.image, 0, auxOffset, Graphics.BOTTOM | Graphics.LEFT);
    	if (this.overlayImage != null) {
    		g.drawImage(this.overlayImage, 0, auxOffset, Graphics.BOTTOM | Graphics.LEFT);
    	}
    }
    
}
