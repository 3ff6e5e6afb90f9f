/*
 * Watches for beacons in the regions stored in the local region table. When one is entered while
 * the device is online, it broadcasts that region's major value to the app. onCreate registers a
 * beacon layout with the AltBeacon BeaconManager and binds; the library then calls
 * onBeaconServiceConnect, which adds the monitor notifier and starts monitoring one Region per
 * stored row. onDestroy unbinds from the library.
 */
package com.torvino.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.torvino.Response.beacon.RegionData;
import com.torvino.database.BeaconMonitorLogTable;
import com.torvino.database.BeaconRegionTable;
import com.torvino.util.Logger;
import com.pelvarel.utils.ConnectivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

public class BeaconMonitoringService extends Service implements BeaconConsumer{
    private static final String TAG = "BeaconMonitoringService";

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // GLOBAL VARIABLES
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private BeaconManager mBeaconManager;
    /**
     * Source of the regions to monitor, read once when the beacon service connects.
     */
    private BeaconRegionTable mRegionTable;
    private BeaconMonitorLogTable mMonitorLogTable;


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // INITIALIZATION METHODS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate() {
        super.onCreate();

        mRegionTable = BeaconRegionTable.getInstance();
        mMonitorLogTable = BeaconMonitorLogTable.getInstance();
        mBeaconManager = BeaconManager.getInstanceForApplication(this);
        // Beacons are decoded with this layout into three identifiers, which are matched against
        // each Region's id1 to id3.
        mBeaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"));
        // Binding is asynchronous, so monitoring can only start once the library calls
        // onBeaconServiceConnect.
        mBeaconManager.bind(this);

        Logger.info(TAG, "Beacon Bind");
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind call in onCreate.
        mBeaconManager.unbind(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // I BEACON CONSUMER METHODS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onBeaconServiceConnect() {
        // These callbacks report the monitored Region rather than the beacon seen, so the ids
        // logged below are the region's own.
        mBeaconManager.addMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                Logger.info(TAG, "Major=>" + region.getId2() + "Minor=>" + region.getId3());
                if (ConnectivityUtils.isNetworkEnabled(BeaconMonitoringService.this)) {
                    ArrayList<String> majorList = new ArrayList<>();
                    // String.valueOf gives the text "null" when the region has no second
                    // identifier.
                    majorList.add(String.valueOf(region.getId2()));
                    // The action string is this class's simple name, so receivers must register
                    // for "BeaconMonitoringService". The "major" extra holds a one-element list.
                    Intent intent = new Intent(BeaconMonitoringService.class.getSimpleName());
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("major", majorList);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                }else{
                    BeaconData beaconData = new BeaconData();
                    beaconData.setMajor(String.valueOf(region.getId2()));
                    beaconData.setMinor(String.valueOf(region.getId3()));
                }
            }

            @Override
            public void didExitRegion(Region region) {
                Logger.info(TAG, "I no longer see an beacon");
            }

            @Override
            public void didDetermineStateForRegion(int state, Region region) {
                Logger.info(TAG, "I have just switched from seeing/not seeing beacons: " + state);

            }
        });

        // The whole loop sits inside one try, so a RemoteException also stops monitoring for every
        // remaining row.
        try {
            List<RegionData> regionDataList = mRegionTable.getRegion();
            // A null result from the table means no monitoring starts.
            if (regionDataList != null) {
                for (RegionData regionData : regionDataList) {
                    // The table's uuid becomes the Region's unique id string, and id1 is null. Any
                    // beacon with the stored major and minor therefore matches, whatever its first
                    // identifier.
                    mBeaconManager.startMonitoringBeaconsInRegion(
                            new Region(regionData.getUuid(), null, Identifier.parse(regionData.getMajor()),
                                    Identifier.parse(regionData.getMinor())));
                }
            }
        } catch (RemoteException e) {
            Logger.error(TAG, "Error while start monitoring", e);
        }
    }

}
