/*
 * Tests the tables the app fills itself, each reached through its getInstance singleton, by
 * writing rows and reading them back. Beacon regions arrive as parsed server JSON and replace
 * whatever was stored, while sightings are removed by the row id their insert returned. Group send
 * requests and event calendar ids are looked up by key and removed by a clear-all or a per-event
 * delete. Inserts that take a listener report into CacheTablesTest.Results, whose booleans list
 * holds one entry per reported result.
 */
package com.torvino.database;

import com.torvino.Response.beacon.BeaconRegionResponse;
import com.torvino.Response.beacon.RegionData;
import com.torvino.AppTest;
import com.torvino.beacon.BeaconData;
import com.torvino.entity.EventCalenderData;
import com.torvino.ui.widget.GroupChatRequestModel;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.torvino.database.CacheTablesTest.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The tables the app fills itself: beacon regions and sightings, sent group requests and the
 * calendar entries of events.
 */
public class LocalTablesTest extends AppTest {

	@Test
	public void beaconRegionsAreReplacedAndSightingsLoggedUntilSent() {
		BeaconRegionTable regions = BeaconRegionTable.getInstance();
		// Before any insert the region table answers null rather than an empty list.
		assertNull(regions.getRegion());
		String uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
		// Two regions share the uuid and differ only in major, 100 and 101, both with updated 7;
		// no listener is passed.
		regions.insert(parse(BeaconRegionResponse.class, "{'success':1,'data':[{'uuid':'" + uuid
				+ "','major':'100','minor':'1','updated':7},{'uuid':'" + uuid + "','major':'101','minor':'1','updated':7}]}"), null);
		assertEquals(2, regions.getRegion().size());
		// The second insert holds a single region, so the count falling from 2 to 1 shows that
		// insert replaces the stored set instead of adding to it.
		regions.insert(parse(BeaconRegionResponse.class,
				"{'success':1,'data':[{'uuid':'" + uuid + "','major':'102','minor':'2','updated':8}]}"), null);
		List<RegionData> stored = regions.getRegion();
		assertEquals(1, stored.size());
		assertEquals("102", stored.get(0).getMajor());
		assertEquals(Integer.valueOf(8), stored.get(0).getUpdated());

		BeaconMonitorLogTable log = BeaconMonitorLogTable.getInstance();
		assertNull(log.getBeacons());
		// insertData returns the new row id as a long; deleteBeaconData takes it back as an int.
		long first = log.insertData(sighting(uuid, "100", "1500000000"));
		log.insertData(sighting(uuid, "101", "1500000060"));
		CacheTablesTest.Results results = new CacheTablesTest.Results();
		// Only the first sighting is deleted, so the 101 sighting with its timestamp is all that
		// remains, and the listener gets a single true.
		log.deleteBeaconData((int) first, results);

		assertEquals(Arrays.asList(true), results.booleans);
		List<BeaconData> left = log.getBeacons();
		assertEquals(1, left.size());
		assertEquals("101", left.get(0).getMajor());
		assertEquals("1500000060", left.get(0).getTIMESTAMP());
	}

	@Test
	public void groupRequestsAreKeptUntilTheGroupsChange() {
		GroupChatSendRequestTable table = GroupChatSendRequestTable.getInstance();
		CacheTablesTest.Results results = new CacheTablesTest.Results();
		table.insert(new GroupChatRequestModel("gid-202", "1"), results);

		assertEquals(Arrays.asList(true), results.booleans);
		assertEquals("1", table.getGroupChatStatus("gid-202"));
		// A group with no stored request answers null.
		assertNull(table.getGroupChatStatus("gid-201"));
		table.deleteAllData();
		assertNull(table.getGroupChatStatus("gid-202"));
	}

	@Test
	public void calendarEntriesFollowTheirEvent() {
		EventCalenderTable table = EventCalenderTable.getInstance();
		CacheTablesTest.Results results = new CacheTablesTest.Results();
		table.insert(new EventCalenderData("12", "345"), results);
		table.insert(new EventCalenderData("13", "346"), results);
		// Deleting by event id 12 leaves event 13 untouched; the two trues in results come from
		// the two inserts.
		table.delete("12");

		assertEquals(Arrays.asList(true, true), results.booleans);
		assertNull(table.getCalenderEventId("12"));
		assertEquals("346", table.getCalenderEventId("13"));
	}

	/** A beacon sighting as the monitoring service logs it (minor 1). */
	public static BeaconData sighting(String uuid, String major, String timestamp) {
		// The minor is fixed at "1", the same minor as the regions above.
		BeaconData data = new BeaconData();
		data.setUuid(uuid);
		data.setMajor(major);
		data.setMinor("1");
		data.setTIMESTAMP(timestamp);
		return data;
	}
}
