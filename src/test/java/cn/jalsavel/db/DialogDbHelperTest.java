/*
 * Checks under Robolectric that saving the same dialog record twice stores one row. The first save
 * reports true and the repeat reports false. A raw query on dialogRecord then finds a single row
 * whose recId and compId hold the values set on the record, each in its own column.
 */
package cn.jalsavel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.jalsavel.model.ModelDialogRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogDbHelperTest {

    @Test
    public void aRecordIsStoredOnceWithItsCompanyIdApartFromItsRecordId() {
        DialogDbHelper db = new DialogDbHelper(RuntimeEnvironment.getApplication());
        ModelDialogRecord record = new ModelDialogRecord();
        record.setRecId(1001L);
        record.setVisitorId("visitor");
        record.setCompId(7);
        record.setCustomerId(11);
        record.setSenderName("小美");
        record.setRecType(2);
        record.setRecContent("您好");
        record.setAddTime("2024-05-01 10:00:00");
        assertTrue(db.saveRecord(record));
        // The repeat has the same recId, which is the duplicate case that must report false.
        assertFalse(db.saveRecord(record));

        // Reads back with raw SQL, so the check does not rely on the helper's own read methods.
        Cursor cursor = db.getReadableDatabase().rawQuery("select recId, compId from dialogRecord", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(1001L, cursor.getLong(0));
        // compId 7 is checked separately from recId 1001, so a mix-up between the two columns
        // would fail.
        assertEquals(7, cursor.getInt(1));
        cursor.close();
        db.close();
    }
}
