/*
 * Builds one shared instance on first getInstance that loads five PNG resources into a static
 * table keyed by short names. A resource that throws IOException is logged and left out, so its
 * key returns null. getImage reads that static table, so getInstance must be called first.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageManager {
	private static ImageManager instance;
	private static Hashtable images;

	private ImageManager(Hashtable imgLookup){
		Enumeration keys = imgLookup.keys();
		images = new Hashtable();
		while(keys.hasMoreElements()){
			try{
				String key = (String)keys.nextElement();
				Image img = Image.createImage((String)imgLookup.get(key));
				images.put(key, img);
			}catch(IOException e){
				System.out.println("ImageManager(): " + e.getMessage());
			}
		}
	}

	public static Image getImage(String reference){
		return (Image)images.get(reference);
	}

	public static ImageManager getInstance(){
		if(instance == null){
			Hashtable h = new Hashtable();
			h.put("bolitas","/bolitas.png");
			h.put("Techo","/techo.png");
			h.put("Lanzadores1","/lanzadores1.png");
			h.put("Lanzadores2","/lanzadores2.png");
			h.put("Lanzadores3","/lanzadores3.png");
			instance = new ImageManager(h);
		}
		return instance;
	}
}
