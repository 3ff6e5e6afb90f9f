/*
 * Builds full GET URLs for the NetworkAPI endpoints by appending query parameters to the base
 * constants. Every URL carries a hash and a timestamp taken from NetworkUtil when the method runs.
 * The methods are static and keep no state of their own. The cache-version URL is the one that
 * reads stored values: it takes the user id and each cache's last update timestamp from
 * SharedPrefHandler.
 */
package com.torvino.network;

import android.content.Context;

import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.util.AppConstant;
import com.torvino.util.Logger;
import com.torvino.util.NetworkUtil;
import com.torvino.util.handler.SharedPrefHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NetworkUrlHelper {

    private static String TAG = "NetworkUrlHelper";

    public static String getCacheVersionUrl(Context context) {

        // The query reports the stored update timestamp of each of eight caches (users, groups,
        // invites, to_give, to_get, status, user_journey, iod_code), each read from its own
        // preference key. For example, a stored users value of 1500 appears as "&users=1500".
        String URL = NetworkAPI.CACHE_VERSION_URL + "?uid=" + SharedPrefHandler.getInstance(context).getString("user_loged_in_id") +
                "&users=" + SharedPrefHandler.getInstance(context).getInt("cache_user_updated_timestamp") + "&groups=" +
                SharedPrefHandler.getInstance(context).getInt("cache_group_updated_timestamp") + "&invites=" +
                SharedPrefHandler.getInstance(context).getInt("cache_invite_updated_timestamp") + "&to_give=" +
                SharedPrefHandler.getInstance(context).getInt("cache_to_give_updated_timestamp") + "&to_get=" +
                SharedPrefHandler.getInstance(context).getInt("cache_to_get_updated_timestamp") + "&status=" +
                SharedPrefHandler.getInstance(context).getInt("cache_status_updated_timestamp") + "&user_journey=" +
                SharedPrefHandler.getInstance(context).getInt("cache_wizard_updated_timestamp") + "&iod_code=" +
                SharedPrefHandler.getInstance(context).getInt("cache_code_of_conduct_updated_timestamp") + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp();

        Logger.info(TAG, "getCacheVersionUrl---->" + URL);

        return URL;
    }

    public static String getCacheUserDataUrl(String uid, int userUpdateTimestamp) {

        // limit and offset are sent with empty values, as "&limit=&offset=", and the uid is
        // inserted without encoding.
        return NetworkAPI.CACHE_USERDATA_URL + "?uid=" + uid + "&limit=" + "&offset=" + "&updated="
                + userUpdateTimestamp + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getDiscoveryUrl() {

        return NetworkAPI.INTERESTS_LIST + "?hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getDiscoveryListingUrl(int offset, String catIds) {

        // Paged listing: the caller supplies the offset and the page size is fixed at
        // AppConstant.LIMIT_VALUE. catIds is inserted as given, so it must already be URL-safe.
        return NetworkAPI.DISCOVERY_LIST + "?categories=" + catIds + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp()
                + "&offset=" + offset + "&limit=" + AppConstant.LIMIT_VALUE;
    }

    public static String getDiscoverSearchUrl(String catIds, String text) {

        // Only the search text is encoded, using URLEncoder's one-argument form with the platform
        // default charset. A null text makes URLEncoder throw NullPointerException.
        return NetworkAPI.DISCOVERY_SEARCH + "?categories=" + catIds + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp()
                + "&text=" + URLEncoder.encode(text);
    }

    public static String getPathfinderUrl(String pid) {

        return NetworkAPI.PATHFINDER_URL + "?pid=" + pid + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getCacheGroupDataUrl(String UID, int updated) {

        // The group and invite cache URLs share the user-data layout: empty limit and offset, plus
        // the caller's last updated timestamp.
        return NetworkAPI.CACHE_GROUP_DATA + "?uid=" + UID + "&limit=" + "&offset=" + "&updated=" + updated + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getCacheInviteDataUrl(String UID, int updated) {

        return NetworkAPI.CACHE_INVITE_DATA + "?uid=" + UID + "&limit=" + "&offset=" + "&updated=" + updated + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getEventListDataUrl(String UID) {
        return NetworkAPI.EVENT_LIST + "?uid=" + UID + "&hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getToGetDataUrl(String UID) {
        // The uid follows the hash here, the same order used by the to-give, status and
        // user-journey URLs.
        String toGetUrl = NetworkAPI.TO_GET_LIST + "?hash=" + NetworkUtil.getHash()
                + "&uid=" + UID + "&timestamp=" + NetworkUtil.getTimeStamp();

        Logger.info(TAG, "getToGetDataUrl-->" + toGetUrl);

        return NetworkAPI.TO_GET_LIST + "?hash=" + NetworkUtil.getHash()
                + "&uid=" + UID + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getToGiveDataUrl(String UID) {
        String toGiveUrl = NetworkAPI.TO_GIVE_LIST + "?hash=" + NetworkUtil.getHash()
                + "&uid=" + UID + "&timestamp=" + NetworkUtil.getTimeStamp();

        Logger.info(TAG, "getToGiveDataUrl-->" + toGiveUrl);

        return NetworkAPI.TO_GIVE_LIST + "?hash=" + NetworkUtil.getHash()
                + "&uid=" + UID + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getStatusDataUrl(String UID) {
        String statusUrl = NetworkAPI.STATUS_URL + "?hash=" + NetworkUtil.getHash()
                + "&uid=" + UID + "&timestamp=" + NetworkUtil.getTimeStamp();

        Logger.info(TAG, "getStatusDataUrl-->" + statusUrl);

        return NetworkAPI.STATUS_URL + "?hash=" + NetworkUtil.getHash()
                + "&uid=" + UID + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getEditProfileUrl(CacheUserUpdatedData editProfileData) {
        String editProfileURL = "";

        try {
            // Each free-text profile field is encoded as UTF-8, so a first name of "Ana Maria" is
            // sent as "Ana+Maria", while the uid is not encoded. A null field makes URLEncoder
            // throw NullPointerException, which propagates to the caller.
            editProfileURL = NetworkAPI.EDIT_PROFILE
                    + "?hash=" + NetworkUtil.getHash()
                    + "&timestamp=" + NetworkUtil.getTimeStamp()
                    + "&uid=" + editProfileData.getUid()
                    + "&first_name=" + URLEncoder.encode(editProfileData.getFirstName(), "UTF-8")
                    + "&last_name=" + URLEncoder.encode(editProfileData.getLastName(), "UTF-8")
                    + "&company=" + URLEncoder.encode(editProfileData.getCompany(), "UTF-8")
                    + "&job_title=" + URLEncoder.encode(editProfileData.getJobTitle(), "UTF-8")
                    + "&bio=" + URLEncoder.encode(editProfileData.getBio(), "UTF-8")
                    + "&to_get=" + URLEncoder.encode(editProfileData.getToGet(), "UTF-8")
                    + "&to_give=" + URLEncoder.encode(editProfileData.getToGive(), "UTF-8");

            Logger.info(TAG, "getEditProfileUrl-->" + editProfileURL);

        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is reported as unsupported, the method returns the empty string it started
            // with.
            e.printStackTrace();
        }

        return editProfileURL;
    }

    public static String getUserJourneyDataUrl(String UID) {
        String wizardUrl = NetworkAPI.WIZARD_URL + "?hash=" + NetworkUtil.getHash()
                + "&uid=" + UID + "&timestamp=" + NetworkUtil.getTimeStamp();

        Logger.info(TAG, "getUserJourneyDataUrl-->" + wizardUrl);

        return NetworkAPI.WIZARD_URL + "?hash=" + NetworkUtil.getHash()
                + "&uid=" + UID + "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getBeaconRangingUrl(String major, String minor, String uid) {
        // The version parameter is fixed at 2, and major and minor are inserted as given.
        String rangingUrl = NetworkAPI.BEACON_RANGING_URL + "?hash=" + NetworkUtil.getHash() +
                "&timestamp=" + NetworkUtil.getTimeStamp() + "&major=" + major + "&minor=" + minor +
                "&uid=" + uid + "&version=2";

        Logger.info(TAG, "getBeaconRangingUrl--->>>" + rangingUrl);


        return rangingUrl;
    }

    public static String getBeaconRegionUrl() {
        return NetworkAPI.BEACON_REGION_URL + "?hash=" + NetworkUtil.getHash() +
                "&timestamp=" + NetworkUtil.getTimeStamp();
    }

    public static String getShareableUrl(String uid, String pid, String title, String url, String categories) {
        // title and url are encoded with the default charset; categories, uid and pid are not.
        String urlString = NetworkAPI.SHAREABLE_LIST + "?hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp() + "&title=" + URLEncoder.encode(title)
                + "&categories=" + categories + "&uid=" + uid + "&pid=" + pid + "&url=" + URLEncoder.encode(url);

        return urlString;
    }


    public static String getUrlData(String link) {
        // URL starts as null, so a failed encoding returns null and the log line prints "null".
        String URL = null;
        try {
            URL = NetworkAPI.LINK_DATA_URL + "?hash=" + NetworkUtil.getHash() + "&timestamp=" + NetworkUtil.getTimeStamp()
                    + "&url=" + URLEncoder.encode(link, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger.info(TAG, "getUrlData--->>>" + URL);

        return URL;
    }

    public static String getCodeOfConductDataUrl() {

        // The code-of-conduct and beacon-region URLs take no user id and carry only the hash and
        // the timestamp.
        String URL = NetworkAPI.CODE_OF_CONDUCT_URL + "?hash=" + NetworkUtil.getHash() +
                "&timestamp=" + NetworkUtil.getTimeStamp();

        Logger.info(TAG, "getCodeOfConductDataUrl-->" + URL);

        return NetworkAPI.CODE_OF_CONDUCT_URL + "?hash=" + NetworkUtil.getHash() +
                "&timestamp=" + NetworkUtil.getTimeStamp();
    }
}
