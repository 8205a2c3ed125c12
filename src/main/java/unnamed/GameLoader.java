/*
 * Keeps a count of program starts across runs in one record store. load reads the count into the
 * static savedOpenCount, and saveOpenCount writes a given count back as a 4-byte int. Both methods
 * open the store (creating it if it is absent) and close it again. Both log and swallow any
 * failure.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Stores how many times the program was opened, as a single int in a record store.
 */
public final class GameLoader {

    private static final String storeName = "VSOpen001342";
    /**
     * This field is static and public, and the tests set it directly. It keeps its previous value
     * when load reads nothing.
     */
    public static int savedOpenCount = 0;

    public GameLoader(SplashCanvas canvas) {
    }

    public final void load() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // The last record read wins; an empty store leaves the count at 0.
            for (int j = 1; j <= store.getNumRecords(); j++) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(j)));
                savedOpenCount = in.readInt();
                in.close();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Problem in Read Open Count DB=" + e);
            // If openRecordStore itself failed, store is still null here. The NullPointerException
            // from this call then lands in the empty catch.
            try {
                store.closeRecordStore();
            } catch (Exception notOpen) {
            }
        }
    }

    public final void saveOpenCount(int count) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream ds = new DataOutputStream(bs);
            // writeInt writes 4 big-endian bytes, the same form that readInt in load reads back.
            ds.writeInt(count);
            ds.flush();
            byte[] d = bs.toByteArray();
            // The one record is overwritten, so the store never grows.
            if (store.getNumRecords() >= 1) {
                store.setRecord(1, d, 0, d.length);
            } else {
                store.addRecord(d, 0, d.length);
            }
            ds.close();
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Problem in Write Open Count DB=" + e);
            try {
                store.closeRecordStore();
            } catch (Exception notOpen) {
            }
        }
    }
}
