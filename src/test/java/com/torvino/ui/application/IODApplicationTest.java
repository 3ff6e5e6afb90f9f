/*
 * Starts the application under Robolectric and checks two things. getInstance must return that
 * same application, and the database must hold exactly the expected fourteen tables.
 */
package com.torvino.ui.application;

import android.database.Cursor;

import com.pelvarel.database.DBHelper;
import com.torvino.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class IODApplicationTest extends AppTest {

	@Test
	public void startCreatesEveryTable() {
		IODApplication app = (IODApplication) RuntimeEnvironment.getApplication();
		assertSame(app, IODApplication.getInstance());

		Set<String> tables = new HashSet<>();
		// sqlite_master lists every schema object; android_metadata and sqlite_sequence are made
		// by Android and SQLite themselves, so they are left out to compare only the app's tables.
		Cursor cursor = DBHelper.getInstance(app).getReadableDatabase().rawQuery(
				"SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		// A set comparison ignores order, but any extra or missing table fails it.
		assertEquals(new HashSet<>(Arrays.asList("user_table", "cache_version_table", "cache_userdata_table",
				"pathfinder_table", "cache_groupdata_table", "invite_table", "events_table", "Request_Send_Table",
				"Group_ChatSendRequest_Table", "cache_to_get_table", "cache_to_give_table", "beacon_region",
				"beacon_monitor", "event_Calender_Table")), tables);
	}
}
