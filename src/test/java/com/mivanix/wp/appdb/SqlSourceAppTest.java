/*
 * Opens the settings database, reads the shipped NUM_SPLASHT row, writes a new value through the
 * sync update and reads the row again before closing. The second read must find exactly one row,
 * so the update replaces the default rather than adding a row beside it.
 */
package com.mivanix.wp.appdb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The shipped settings database is installed on first open, read, and a synced value replaces its default. */
@RunWith(RobolectricTestRunner.class)
public class SqlSourceAppTest {

    @Test
    public void readsShippedDefaultsAndSyncedValues() {
        SqlSourceApp db = new SqlSourceApp(RuntimeEnvironment.getApplication());
        db.open();
        assertEquals("3", db.getSetting("Hami_Set", "name = 'NUM_SPLASHT'").get(0).getValue());
        db.UpdateAppSettings(Collections.singletonList(new ObjSetting("NUM_SPLASHT", "5", 0)));
        ArrayList<ObjSetting> rows = db.getSetting("Hami_Set", "name = 'NUM_SPLASHT'");
        db.close();
        assertEquals(1, rows.size());
        assertEquals("5", rows.get(0).getValue());
    }
}
