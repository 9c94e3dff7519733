package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Class to work with "record stores".
 */
public final class RecordStoreManager {
	
	/** The name of the record */
	private String storeName = "";
	
	/** The record store */
	private RecordStore store = null;
	
	/**
	 * Constructor that defines the name of the record store
	 * @param recName the name of the record store
	 */
	public RecordStoreManager(String recName) {
		// The store is not opened here. open must succeed first, or every other call does nothing
		// and returns defaults.
		this.storeName = recName;
	}
	
	/**
	 * Updates a record in the store
	 * @param recordByte the value written when the type is 0
	 * @param recordInt the value written when the type is 1
	 * @param recordLong the value written when the type is 2
	 * @param recordString the value written when the type is 3
	 * @param recNum the number of the record
	 * @param whichTyp the type of the record
	 */
	//Actualiza el valor de un registro en el recordstore (.db)
	public final void updateRecord(byte recordByte, int recordInt, long recordLong, String recordString, int recNum, byte whichTyp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			// Only the value matching whichTyp is written: byte 1 byte, int 4, long 8, and the UTF
			// string with a 2-byte length prefix. Any other type writes an empty record.
			switch (whichTyp) {
				case 0: dos.writeByte(recordByte); break;
				case 1: dos.writeInt(recordInt); break;
				case 2: dos.writeLong(recordLong); break;
				case 3: dos.writeUTF(recordString); break;
			}
			
		} 
		catch (IOException io) {
		}
		
		byte[] output = baos.toByteArray();
		try {
			// Replaces the existing record recNum; record IDs start at 1. Failures such as an
			// unknown ID or a closed store are ignored.
			this.store.setRecord(recNum, output, 0, output.length);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Appends a new record in the record store.
	 * @param recordByte the value written when the type is 0
	 * @param recordInt the value written when the type is 1
	 * @param recordLong the value written when the type is 2
	 * @param recordString the value written when the type is 3
	 * @param whichTyp the type of the record
	 */
	//Appendea un valor a un registro en el recordstore (.db)
	public final void appendRecord(byte recordByte, int recordInt, long recordLong, String recordString, byte whichTyp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			switch (whichTyp) {
				case 0: dos.writeByte(recordByte); break;
				case 1: dos.writeInt(recordInt); break;
				case 2: dos.writeLong(recordLong); break;
				case 3: dos.writeUTF(recordString); break;
			}
		}
		catch (IOException io) {
		} 

		byte[] output = baos.toByteArray();
		try {
			// The store assigns the next record ID, which is 1 for the first record of a new
			// store.
			this.store.addRecord(output, 0, output.length);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads an int record from the store
	 * @param recNum the number of the record to read
	 * @return the read int record
	 */
	//Lee un registro de tipo int
	public final int readIntRecord(byte recNum) {
		
		int theResult = 0;
		try {
			// A missing record or one shorter than 4 bytes yields 0, the same as a stored 0.
			ByteArrayInputStream bais = new ByteArrayInputStream(this.store.getRecord(recNum));
			DataInputStream dis = new DataInputStream(bais);
			try {
				theResult = dis.readInt();
			} catch (IOException e) {
			}
			
		} catch (Exception e) {
		}
		return theResult;
	}
	
	/**
	 * Reads a String record from the store
	 * @param recNum the number of the record to read
	 * @return the read String record
	 */
	//Lee un registro de tipo String
	public final String readStringRecord(byte recNum) {
		
		String theResult = "";
		try {
			// A missing or unreadable record yields an empty string.
			ByteArrayInputStream bais = new ByteArrayInputStream(this.store.getRecord(recNum));
			DataInputStream dis = new DataInputStream(bais);
			try {
				theResult = dis.readUTF();
			} catch (IOException e) {
			}
			
		} catch (Exception e) {
		}
		return theResult;
	}
	
	/**
	 * Opens the record store
	 * @param createIfMissing whether to create the store or not if it's missing 
	 */
	//Abre el recordstore
	public final void open(boolean createIfMissing) {
		try {
			// On failure the store keeps its previous value, null if it was never opened.
			this.store = RecordStore.openRecordStore(this.storeName, createIfMissing);
		} catch (RecordStoreException rse) {
		}
		
	}
	
	/**
	 * Closes the record store
	 */
	//Cierra el recordstore
	public final void close() {
		try {
			// RMS closes the store only after as many closes as opens.
			this.store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the number of records in the store
	 * @return the number of records in the store
	 */
	//Retorna la cantidad de registros en el recordstore (.db)
	public final int count() {
		int result = 0;
		try {
			result = this.store.getNumRecords();
		} catch (Exception e) {
		}
		return result;
	}
}
