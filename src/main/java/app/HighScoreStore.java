/*
 * Persists coins and best score through MIDP record storage, opening and closing the store around
 * each operation. saveScore writes a single record of two ints followed by a UTF string. loadScore
 * reads the ints back into the static fields coins and bestScore, which other classes read
 * directly. The constructor only opens the store, creating it if needed, and closes it again.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the coins, the best score and a text entry in a single record.
 */
public final class HighScoreStore {

	private RecordStore store;
	/**
	 * Filled by loadScore; holds whatever was last loaded, not what saveScore has written since.
	 */
	public static int coins;
	public static int bestScore;

	public HighScoreStore(MainCanvas canvas) {
		try {
			store = RecordStore.openRecordStore("vmsV000342", true);
		} catch (Exception e) {
                                e.printStackTrace();
		}
		try {
			// The result is not used; the call only queries the record count before closing.
			hasRecords();
			store.closeRecordStore();
		} catch (Exception e) {
                                e.printStackTrace();
		}
	}

	private boolean hasRecords() {
		try {
			if (store.getNumRecords() <= 0)
				return false;
			else
				return true;
		} catch (RecordStoreException e) {
			System.out.println(e);
                                e.printStackTrace();
		}
		return false;
	}

	public final void saveScore(int newCoins, int newBestScore,  String text) {
		try {
			store = RecordStore.openRecordStore("vmsV000342", true);
			// Record layout: two 4-byte big-endian ints (coins, best score), then the text as a
			// 2-byte length plus modified UTF-8.
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			DataOutputStream ds1 = new DataOutputStream(bs);
			ds1.writeInt(newCoins);
			ds1.writeInt(newBestScore);
                                  ds1.writeUTF(text);
			ds1.flush();
			byte[] d = bs.toByteArray();

			if (store.getNumRecords() >= 1) {

				// Walks the enumeration to its end and overwrites the record whose id it returned
				// last, so repeated saves update one record instead of adding more.
				RecordEnumeration enumeration = store.enumerateRecords(null,
						null, true);
				int i = 1;
				while (enumeration.hasNextElement())
					i = enumeration.nextRecordId();
				store.setRecord(i, d, 0, d.length);
			} else
				store.addRecord(d, 0, d.length);

			bs.reset();
			bs.close();
			ds1.close();
			store.closeRecordStore();

		} catch (Exception e) {
			System.out.println("Problen in Write Setting DB=" + e);
			try {
				store.closeRecordStore();
			} catch (Exception notOpen) {
			}
		}
	}

	public final void loadScore() {
		try {

			store = RecordStore.openRecordStore("vmsV000342", true);
			// A record longer than 1500 bytes makes getRecord throw, which lands in the catch and
			// leaves the fields as they were.
			byte[] b = new byte[1500];
			ByteArrayInputStream bais1 = new ByteArrayInputStream(b);
			DataInputStream dis2 = new DataInputStream(bais1);
			for (int j = 1; j <= store.getNumRecords(); j++) {
				// The stream wraps b, so each getRecord refills what dis2 reads; reset rewinds to
				// the start of b for the next record, and the last record read wins.
				store.getRecord(j, b, 0);

				coins = dis2.readInt();
				bestScore = dis2.readInt();
                                          // Reads past the stored text so the read order matches
                                          // saveScore's layout; the text itself is dropped.
                                          dis2.readUTF();
				bais1.reset();
			}

			bais1.close();
			dis2.close();
			store.closeRecordStore();

		} catch (Exception e) {
			System.out.println("Problen in Read Setting DB=" + e);
			try {
				store.closeRecordStore();
			} catch (Exception notOpen) {
			}
		}

	}

}
