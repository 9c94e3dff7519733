/*
 * Reads the sound preference kept as a UTF string in record 1 of the "bubblesound" record store,
 * creating the store when it is missing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SoundStore{

/**
 * Returns 1 when the store is empty, the text is not a number, or a store error occurs; otherwise
 * it returns the parsed value. A stored "0" returns 0, which BubbleCrash treats as sound on, and
 * "abc" returns 1.
 */
public static int readSoundSetting(){
		RecordStore settings = null;
		int sound = 1;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try{
			settings = RecordStore.openRecordStore("bubblesound", true);
		
			if(settings.getNumRecords() != 0){
				byte[] saveState = settings.getRecord(1);
				bais = null;
				dis = null;
				try{
					bais = new ByteArrayInputStream(saveState);
					dis = new DataInputStream(bais);
					String soundString = dis.readUTF();

					try{
						sound = Integer.parseInt(soundString);
					}catch(NumberFormatException e){
						sound = 1;
					}
					dis.close();
					bais.close();
				}catch (IOException ex){
					ex.printStackTrace();
				}
			}
			settings.closeRecordStore();
		}catch (RecordStoreFullException e){
			e.printStackTrace();
		}catch (RecordStoreNotFoundException er){
			er.printStackTrace();
		}catch (RecordStoreException ex){
			ex.printStackTrace();
		}
		return sound;
	}

}
