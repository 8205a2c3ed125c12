/*
 * Persists the sound on/off choice in a MIDP record store, opening and closing the store around
 * each operation. The constructor writes a default of true when the store has no records, so later
 * loads find a record to read. loadSetting copies the stored value into the static soundEnabled,
 * which other classes read directly. saveSetting only writes to the store and does not change that
 * field.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {

    private RecordStore store;
    /**
     * Built by concatenation at class load; it yields the same store name on every run.
     */
    private static final String storeName = new StringBuffer().append("VSSett001").append("342".trim()).toString();
    /**
     * Stays true until loadSetting reads a record, so sound remains on if loading fails.
     */
    public static boolean soundEnabled = true;

    public SettingsStore(GameCanvas canvas) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // hasRecords also returns false when the count cannot be read, and in that case a
            // default is written as well.
            if (!hasRecords()) {
                saveSetting(true);
            }
            // Each openRecordStore call is matched by a close; this one balances the open made
            // above, since saveSetting closes its own.
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasRecords() {
        try {
            if (store.getNumRecords() <= 0) {
                return false;
            }
            return true;
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }
        return false;
    }

    public final void saveSetting(boolean soundStatus) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream ds1 = new DataOutputStream(bs);
            // The record is a single byte, written by writeBoolean as 1 for true and 0 for false.
            ds1.writeBoolean(soundStatus);
            ds1.flush();
            byte[] d = bs.toByteArray();
            if (store.getNumRecords() >= 1) {
                // Overwrites the record the enumeration returns last, keeping one settings record
                // across saves.
                RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
                int i = 1;
                while (enumeration.hasNextElement()) {
                    i = enumeration.nextRecordId();
                }
                store.setRecord(i, d, 0, d.length);
            } else {
                store.addRecord(d, 0, d.length);
            }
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

    public final void loadSetting() {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // The buffer must hold the whole record; the one-byte record fits easily.
            byte[] b = new byte[100];
            ByteArrayInputStream bais1 = new ByteArrayInputStream(b);
            DataInputStream dis2 = new DataInputStream(bais1);
            for (int j = 1; j <= store.getNumRecords(); j++) {
                // getRecord refills b, which dis2 reads through bais1; reset rewinds to the start
                // of b, so each record is read from offset 0 and the last one wins.
                store.getRecord(j, b, 0);
                soundEnabled = dis2.readBoolean();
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
