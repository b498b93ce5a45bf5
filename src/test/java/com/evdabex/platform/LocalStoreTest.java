/*
 * Checks the device's SQLite helpers in Utils and the DAO against a throwaway table. It creates
 * the table, checks that it exists and is empty, inserts rows, reads them back with their row ids,
 * looks values up by column, deletes by value and by id, and then writes to the helper's own
 * table. A second test checks that a multi-column row keeps each value in its own column. Each
 * step depends on the rows the earlier steps left, so their order matters.
 */
package com.evdabex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdabex.AppTestBase;
import com.evdabex.local_database.DAO;
import com.evdabex.local_database.DataList_Model;
import com.evdabex.local_database.SQLiteHelper;
import com.evdabex.shared.utils.Utils;

import org.junit.Test;

import java.util.List;

/** The device's SQLite store through SQLiteHelper, DAO and the Utils table helpers. */
public class LocalStoreTest extends AppTestBase {

    @Test
    public void tableIsMadeFilledReadSearchedAndEmptied() {
        // The table must not exist yet, so the check is seen to go from false to true once
        // createTable runs.
        assertFalse(Utils.isTableExisting(null, null, app, "contacts"));
        Utils.createTable(null, null, app, "contacts", "_id", "name");
        assertTrue(Utils.isTableExisting(null, null, app, "contacts"));
        assertTrue(Utils.isTableEmpty(null, null, app, "contacts"));

        Utils.addDataToDatabase(null, null, null, app, "contacts", "name", "Amina");
        Utils.addDataToDatabase(null, null, null, app, "contacts", "name", "Baraka");
        DAO dao = new DAO(app);
        List<DataList_Model> rows = dao.getDataStrings("contacts", new String[]{"_id", "name"});
        assertEquals(2, rows.size());
        // Rows come back in insertion order with ids from 1, so the second row, Baraka, has id 2.
        assertEquals(2, rows.get(1).getId());
        assertEquals("Baraka", rows.get(1).getDataString());

        // The lookup returns the _id column of Baraka's row as the string "2".
        assertEquals("2", Utils.getSpecificDataInTable(null, null, app, "contacts", "_id", "name", "Baraka"));
        assertEquals("Amina", Utils.getSpecificDataInTableUsingRowId(null, null, app, "contacts", "name", "_id", 1));
        assertTrue(Utils.isRowDataExisting(null, null, app, "contacts", "name", "Amina"));
        Utils.deleteRowFromTable(null, null, null, app, "contacts", "name", "Amina");
        assertFalse(Utils.isRowDataExisting(null, null, app, "contacts", "name", "Amina"));
        // The where clause carries its operator ("_id=") and the value comes separately; with
        // Amina already gone, removing id 2 empties the table.
        dao.deleteDataString("contacts", "_id=", "2");
        assertTrue(Utils.isTableEmpty(null, null, app, "contacts"));

        // The helper's own table.
        dao.createDataString(SQLiteHelper.TABLE_NAME, SQLiteHelper.COLUMN_dataString, "kept");
        assertEquals("kept", dao.getDataStrings(SQLiteHelper.TABLE_NAME,
                new String[]{SQLiteHelper.COLUMN_ID, SQLiteHelper.COLUMN_dataString}).get(0).getDataString());
        dao.close();
    }

    @Test
    public void rowOfSeveralColumnsKeepsEachValueInItsColumn() {
        // Unused column slots are passed as empty strings; only name, phone and role are read
        // back.
        Utils.createTableWithMultipleColumns(null, null, app, "members", "_id", "name", "phone", "role", "", "", "", "", "");
        Utils.addDataToDatabaseMultipleDataColumns(null, null, null, app, "members", "name", "phone", "role", "", "", "", "", "",
                "Amina", "+254712345678", "treasurer", "", "", "", "", "");
        // Reading phone and role by name shows each value landed in its own column and not in a
        // neighbour.
        assertEquals("+254712345678", Utils.getSpecificDataInTable(null, null, app, "members", "phone", "name", "Amina"));
        assertEquals("treasurer", Utils.getSpecificDataInTable(null, null, app, "members", "role", "name", "Amina"));
    }
}
