/*
 * Ranges beacons with the AltBeacon library using an iBeacon layout and, on each ranging cycle,
 * picks the nearest beacon whose rounded distance is under 1.5 m. onCreate loads region rows,
 * registers the parser and binds. The asynchronous onBeaconServiceConnect callback then adds the
 * notifier and starts ranging. checkAndSaveInDB compares the nearest beacon's major and minor with
 * the pair kept in shared preferences. A new major found among the region rows is stored and
 * inserted into the monitor log on the handler's thread; a major not found is broadcast instead.
 */
package com.torvino.beacon;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torvino.Response.beacon.RegionData;
import com.torvino.database.BeaconMonitorLogTable;
import com.torvino.database.BeaconRegionTable;
import com.torvino.util.AppConstant;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconRangingService extends Service implements BeaconConsumer {

    private static final String TAG = "BeaconRangingService";
    /**
     * Rounds a distance to two decimals with US symbols, so Double.parseDouble always sees a dot
     * separator whatever the device locale.
     */
    private static final DecimalFormat accuracyFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Created in onCreate with no Looper argument, so it binds to the main thread that runs
     * service callbacks and posted work runs there.
     */
    Handler handler;
    /**
     * Region rows loaded in onCreate; checkAndSaveInDB reloads them only when this is null or
     * empty.
     */
    List<RegionData> mRegionDataList;
    private BeaconManager mBeaconManager;
    private NotificationManager mNotificationManager;
    private BeaconRegionTable mRegionTable;
    private BeaconMonitorLogTable mMonitorLogTable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        mRegionTable = BeaconRegionTable.getInstance();
        mMonitorLogTable = BeaconMonitorLogTable.getInstance();
        // Snapshot taken once here; rows added to the table later are not seen while this list is
        // non-empty.
        mRegionDataList = mRegionTable.getRegion();

        mBeaconManager = BeaconManager.getInstanceForApplication(this);
        // iBeacon layout
        mBeaconManager.getBeaconParsers().add(new BeaconParser()
                .setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
        // Binding is asynchronous; ranging only begins once onBeaconServiceConnect is called back.
        mBeaconManager.bind(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the possibly
        // null restart intent is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding stops ranging callbacks to this consumer once the service is destroyed.
        mBeaconManager.unbind(this);
    }

    @Override
    public void onBeaconServiceConnect() {
    mBeaconManager.addRangeNotifier(new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
            // Keys are distances, so the map stays sorted ascending and firstEntry is the nearest;
            // two beacons at exactly the same distance keep only the later one.
            TreeMap<Double, Beacon> beaconDist2beaconTreeMap = new TreeMap<Double, Beacon>();
            if(beacons.size() > 0) {

                    for (Beacon beacon : beacons) {
                        // The test uses the rounded value while the map key is the raw distance:
                        // 1.496 formats to "1.5" and is excluded, 1.494 formats to "1.49" and is
                        // kept.
                        if(Double.parseDouble(accuracyFormat.format(beacon.getDistance())) < 1.5) {
                            beaconDist2beaconTreeMap.put(beacon.getDistance(),beacon);
                            Log.d(TAG, "BEACONS below 1 -->==" + accuracyFormat.format(beacon.getDistance()) +  "==" + beacon.getId1() + "==" + beacon.getId2() + "==" + beacon.getId3() + "==" +beacon.getServiceUuid());
                        } else {
                            Log.d(TAG, "BEACONS above 1 -->==" + beacon.getDistance() +  "==" + beacon.getId1() + "==" + beacon.getId2() + "==" + beacon.getId3() + "==" + beacon.getServiceUuid());
                        }
                    }

                // Nearest beacon is the one with the smallest distance
                if(!beaconDist2beaconTreeMap.isEmpty()) {
                    Beacon beacon = beaconDist2beaconTreeMap.firstEntry().getValue();
                    checkAndSaveInDB(beacon);
                }
            }
            else {
                // Reached when a cycle reports no beacons at all; nothing is stored or broadcast.
                Logger.info(TAG, "Beacon is same region, no need to show alert");
            }
        }

    });
        try {
        // A region with all identifiers null matches every beacon, so every beacon in range is
        // reported to the notifier above.
        mBeaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
    } catch (RemoteException e) {
        // A failed start is only logged; ranging is not retried.
        Logger.error(TAG, "Error while starting beacon=>" + e.getMessage());
    }
}
    /**
     * Reacts to the nearest beacon only when it differs from the last stored major/minor pair. The
     * timestamp is whole seconds, e.g. 1234567 ms gives "1234".
     */
    private void checkAndSaveInDB(final Beacon beacon) {
        final String nearestBeaconUUID = String.valueOf(beacon.getId1());
        final String nearestBeaconMajor = String.valueOf(beacon.getId2());
        final String nearestBeaconMinor = String.valueOf(beacon.getId3());
        final String nearestBeaconTimestamp = String.valueOf(System.currentTimeMillis() / 1000);


        //New Beacon getting from list

        SharedPrefHandler sharedPrefHandler = SharedPrefHandler.getInstance(getApplicationContext());
        // A beacon that stays nearest with the same major and minor is ignored, so each cycle does
        // not repeat the log insert or broadcast.
        if (!sharedPrefHandler.getString("major").equals(nearestBeaconMajor) || !sharedPrefHandler.getString("minor").equals(nearestBeaconMinor)) {

            Logger.info(TAG, "The first beacon I see is about " + beacon.getDistance() + " meters away.");
            Logger.info(TAG, "Major=>" + beacon.getId2() + "Minor value=>" + beacon.getId3());
            //Check saved region data
            if (mRegionDataList != null && !mRegionDataList.isEmpty()) {

                boolean isBeaconExistInRegionData = false;
                // Matches on major only, ignoring case; the minor is never compared with region
                // rows.
                for (RegionData regionData : mRegionDataList) {
                    if (regionData.getMajor().equalsIgnoreCase(nearestBeaconMajor)) {
                        isBeaconExistInRegionData = true;
                        break;
                    }
                }
                Logger.info(TAG, "checkAndSaveInDB--->>>" + nearestBeaconMajor + "---" + nearestBeaconMinor + "----" + isBeaconExistInRegionData + "---" + mRegionDataList.size());
                if (isBeaconExistInRegionData) {
                    //Save in the beacon log
                    {

                        // A minor change under the same major passes the outer check but not this
                        // one, so preferences stay as they are and nothing is logged.
                        if (!sharedPrefHandler.getString("major").equals(nearestBeaconMajor)) {

                            // Preferences are written before the log insert is posted, so later
                            // cycles already skip this beacon.
                            sharedPrefHandler.putString("major", nearestBeaconMajor);
                            sharedPrefHandler.putString("minor", nearestBeaconMinor);

                            // The insert runs on the handler's main thread; the captured final
                            // values carry the beacon data across.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BeaconData beaconData = new BeaconData();
                                    beaconData.setUuid(nearestBeaconUUID);
                                    beaconData.setMajor(nearestBeaconMajor);
                                    beaconData.setMinor(nearestBeaconMinor);
                                    beaconData.setTIMESTAMP(nearestBeaconTimestamp);

                                    String message = "region-> " + nearestBeaconMajor + "---" + nearestBeaconMinor + "---" + accuracyFormat.format(beacon.getDistance());
                                    saveBeaconLog(message, beaconData, "exit");
                                }
                            });

                        }

                    }
                } else {
                    // The action is the class simple name, so receivers register for that string.
                    // Preferences are not updated here, so an unknown beacon is broadcast again on
                    // every cycle while it stays nearest.
                    Intent intent = new Intent(BeaconRangingService.class.getSimpleName());
                    // Create a new Bundle and add the values
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", nearestBeaconUUID);
                    bundle.putString("major", nearestBeaconMajor);
                    bundle.putString("minor", nearestBeaconMinor);
                    bundle.putString("timestamp", nearestBeaconTimestamp);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                }
            }
            else {
                // With no region rows, this beacon is not acted on; the rows are reloaded for a
                // later cycle.
                mRegionTable = BeaconRegionTable.getInstance();
                mRegionDataList = mRegionTable.getRegion();
            }
        }
    }

    /**
     * Inserts the beacon data through the monitor log table singleton and logs the returned row
     * id.
     */
    private void saveBeaconLog(String msg, BeaconData beaconMonitoringModel, String type) {

        Logger.info(TAG, "saveBeaconLog-->" + beaconMonitoringModel.getMajor() + "--" + beaconMonitoringModel.getMinor());
        BeaconMonitorLogTable beaconMonitorLogTable = BeaconMonitorLogTable.getInstance();
        Long insertID = beaconMonitorLogTable.insertData(beaconMonitoringModel);
        Log.d(TAG, "db insert id--->" + insertID);
        if (insertID == AppConstant.INSERTION_FAILURE) {

        }


    }

    /**
     * Posts to the handler created in onCreate, so it must not run before onCreate.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
