/*
 * Checks DataRowReader's fallbacks on a two-row DataHolder, where the first row holds real values
 * and the second holds nulls.
 */
package app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.google.android.gms.common.data.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataRowReaderTest {
    @Test
    public void fallsBackOnMissingAndNullColumns() {
        ContentValues full = new ContentValues();
        full.put("level", 7);
        full.put("name", "ana");
        ContentValues empty = new ContentValues();
        empty.putNull("level");
        empty.putNull("name");
        DataHolder holder = DataHolder.builder(new String[] {"level", "name"}).withRow(full).withRow(empty).build(0);

        // DataRowReader is subclassed anonymously with an empty body and reads row 0 of the
        // holder.
        DataRowReader first = new DataRowReader(holder, 0) {};
        assertEquals(7, first.getIntegerOrDefault("level", -1));
        assertEquals("ana", first.getStringOrNull("name", "none"));
        // An absent column yields the int default, but the string getter returns null and ignores
        // its "none" argument.
        assertEquals(-1, first.getIntegerOrDefault("missing", -1));
        assertNull(first.getStringOrNull("missing", "none"));
        DataRowReader second = new DataRowReader(holder, 1) {};
        // A present column holding null behaves like an absent one: -1 for the int and null for
        // the string.
        assertEquals(-1, second.getIntegerOrDefault("level", -1));
        assertNull(second.getStringOrNull("name", "none"));
        // Closing releases the holder's data once both readers are done with it.
        holder.close();
    }
}
