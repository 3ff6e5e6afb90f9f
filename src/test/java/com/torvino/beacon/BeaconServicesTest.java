package com.torvino.beacon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.google.gson.JsonArray;
import com.torvino.ChatAppTest;
import com.torvino.StartApp;
import com.torvino.database.BeaconMonitorLogTable;
import com.torvino.database.BeaconRegionTable;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.util.handler.SharedPrefHandler;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.CurveFittedDistanceCalculator;
import org.altbeacon.beacon.service.BeaconService;
import org.altbeacon.beacon.service.StartRMData;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.torvino.database.LocalTablesTest.sighting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's radio is a host here: the library's beacon service is a messenger that keeps the
 * regions it is asked to range and monitor, and the tests hand the library's notifiers the beacons
 * and regions the radio would report.
 */
public class BeaconServicesTest extends ChatAppTest {

	private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";

	/** What the beacon service was asked: message code 2 ranges, 4 monitors. */
	private final List<Region> mMonitored = new ArrayList<>();

	@Before
	public void fakeTheRadio() throws Exception {
		// The library's manager is a process-wide singleton: make one for this application.
		setStatic(BeaconManager.class, "client", null);
		Beacon.setDistanceCalculator(new CurveFittedDistanceCalculator(0.42093, 6.9476, 0.54992));
		Application app = RuntimeEnvironment.getApplication();
		Messenger host = new Messenger(new Handler(Looper.getMainLooper(), message -> {
			if (message.what == 4) {
				mMonitored.add(((StartRMData) message.obj).getRegionData());
			}
			return true;
		}));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class), host.getBinder());
	}

	@Test
	public void theRegionsDownloadAndANearHallBringsItsEventOnHome() throws Exception {
		// A phone that writes decimal commas (the hall's beacon is 0,97 m away).
		Locale.setDefault(Locale.GERMANY);
		HomeActivity home = homeWithRegions();
		assertEquals("101", BeaconRegionTable.getInstance().getRegion().get(1).getMajor());

		startService(BeaconRangingService.class);
		see(beacon("100", "1", -80), beacon("200", "1", -59));
		waitFor(() -> hallAlert() != null);
		assertEquals("Opening Keynote", shadowOf(hallAlert()).getTitle().toString());
		assertTrue(shadowOf(hallAlert()).getMessage().toString().startsWith("Main Hall | "));
		assertEquals("200", SharedPrefHandler.getInstance(home).getString("hall_major"));
	}

	@Test
	public void aNearRegionBeaconAndANearLocationHallAreLogged() throws Exception {
		homeWithRegions();
		startService(BeaconRangingService.class);

		see(beacon("100", "1", -59));
		waitFor(() -> logs().size() == 1);
		// The terrace is a location, not a hall: logged without an alert.
		see(beacon("201", "1", -59));
		waitFor(() -> logs().size() == 2);

		List<BeaconData> logs = logs();
		assertEquals(UUID, logs.get(0).getUuid());
		assertEquals("100", logs.get(0).getMajor());
		assertEquals("201", logs.get(1).getMajor());
		assertEquals(null, hallAlert());
	}

	@Test
	public void eachLogRowIsUploadedAndDeletedOnceStored() throws Exception {
		SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).putString("user_loged_in_id", "101");
		BeaconMonitorLogTable.getInstance().insertData(sighting(UUID, "100", "1500000200"));
		BeaconMonitorLogTable.getInstance().insertData(sighting(UUID, "101", "1500000300"));

		ServiceController<BeaconDBServerSyncService> sync = Robolectric.buildService(BeaconDBServerSyncService.class).create().startCommand(0, 1);
		settle(() -> logs().isEmpty());
		JsonArray stored = serverData().getAsJsonArray("beacon_logs");
		assertEquals(2, stored.size());
		assertEquals("100", stored.get(0).getAsJsonObject().get("major").getAsString());
		assertEquals("1500000300", stored.get(1).getAsJsonObject().get("timestamp").getAsString());
		assertEquals("101", stored.get(1).getAsJsonObject().get("uid").getAsString());

		// Once the service is destroyed its loop stops: a later row is not uploaded.
		sync.destroy();
		BeaconMonitorLogTable.getInstance().insertData(sighting(UUID, "102", "1500000400"));
		assertFalse(StartApp.await(() -> serverData().getAsJsonArray("beacon_logs").size() > 2, 2000));
	}

	@Test
	public void homeStartsMonitoringTheRegionsAndAnEnteredOneIsLogged() throws Exception {
		homeWithRegions();
		boolean started = false;
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			started |= BeaconMonitoringService.class.getName().equals(service.getComponent().getClassName());
		}
		assertTrue(started);

		startService(BeaconMonitoringService.class);
		assertEquals(2, mMonitored.size());
		assertEquals("100", mMonitored.get(0).getId2().toString());
		assertEquals("1", mMonitored.get(0).getId3().toString());
		for (MonitorNotifier notifier : BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).getMonitoringNotifiers()) {
			notifier.didEnterRegion(mMonitored.get(0));
		}
		waitFor(() -> serverData().getAsJsonArray("beacon_logs").size() == 1);
		assertEquals("100", serverData().getAsJsonArray("beacon_logs").get(0).getAsJsonObject().get("major").getAsString());
		assertEquals("101", serverData().getAsJsonArray("beacon_logs").get(0).getAsJsonObject().get("uid").getAsString());
	}

	/** Signs in and starts Home, whose first sync downloads the beacon regions into their table. */
	private static HomeActivity homeWithRegions() throws Exception {
		HomeActivity home = signInHome("anna@example.com", "anna2030");
		settle(() -> BeaconRegionTable.getInstance().getRegion() != null && BeaconRegionTable.getInstance().getRegion().size() == 2);
		return home;
	}

	/** Creates the service; it binds to the library's beacon service, which connects on the looper. */
	private static void startService(Class<? extends android.app.Service> type) {
		Robolectric.buildService(type).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
	}

	/** One ranging cycle of the radio, with these beacons in sight. */
	private static void see(Beacon... beacons) {
		for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication()).getRangingNotifiers()) {
			notifier.didRangeBeaconsInRegion(Arrays.asList(beacons), new Region("myRangingUniqueId", null, null, null));
		}
	}

	/** An iBeacon sending at -59 dBm at 1 m: received at -59 it is about 1 m away, at -80 about 5 m. */
	private static Beacon beacon(String major, String minor, int rssi) {
		return new Beacon.Builder().setId1(UUID).setId2(major).setId3(minor).setTxPower(-59).setRssi(rssi).build();
	}

	/** The rows of the beacon log table. */
	private static List<BeaconData> logs() {
		List<BeaconData> logs = BeaconMonitorLogTable.getInstance().getBeacons();
		return logs != null ? logs : new ArrayList<BeaconData>();
	}

	/** The alert a hall's event shows on Home: "location | start - end". */
	private static AlertDialog hallAlert() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
					&& String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains(" | ")) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}
}
