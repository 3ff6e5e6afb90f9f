/*
 * Holds the server endpoint URLs and, beside most of them, an int request id. Callers pass that id
 * along so that a shared handler, such as NetworkErrorListener, can tell which call finished.
 * Interface fields are implicitly public static final, so every URL is fixed when the interface is
 * first loaded, using BASE_URL as it was read at that moment.
 */
package com.torvino.network;

public interface NetworkAPI {

    /**
     * Conference server address, read once from the system property "torvino.api.url" so a run can
     * point the app at another server.
     */
    String BASE_URL = System.getProperty("torvino.api.url", "https://api.conference-app.example");

    //IOD
    String LOGIN_URL = BASE_URL + "/user/signin";
    /**
     * The request ids are not in sequence (for example 273, 55 and 48 appear among them), but
     * every id in this interface is distinct. A new id must not reuse an existing one, or results
     * for two different calls would carry the same id.
     */
    int REQ_LOGIN = 1;

    String FORGOT_PASS_URL = BASE_URL + "/user/forgot/password";
    int REQ_FORGOT_PASS = 2;

    String CACHE_USERDATA_URL = BASE_URL + "/cache/get/users";
    int REQ_CACHE_USERDATA = 3;

    String CACHE_VERSION_URL = BASE_URL + "/cache/get/versions";
    int REQ_CACHE_VERSION = 4;

    String CACHE_GROUP_DATA = BASE_URL + "/cache/get/groups";
    int REQ_CACHE_GROUPDATA = 5;

    String PATHFINDER_URL = BASE_URL + "/cache/get/pathfinder";
    int REQ_PATHFINDER = 6;

    String CHAT_URL = BASE_URL + "/user/chat";
    int REQ_CHAT = 7;

    String REMOVE_CONNECTION_URL = BASE_URL + "/user/connection/remove";
    int REQ_REMOVE_CONNECTION = 8;

    String CACHE_INVITE_DATA = BASE_URL + "/cache/get/invites";
    int REQ_CACHE_INVITEDATA = 9;

    String DISCOVERY_SEARCH = BASE_URL + "/discover/search";
    int REQ_DISCOVERY_SEARCH = 273;

    String INTERESTS_LIST = BASE_URL + "/get/interests";
    int REQ_INTERESTS_LIST = 16;

    String DISCOVERY_LIST = BASE_URL + "/discover/get/list";
    int REQ_DISCOVERY_LIST = 17;

    String REQUEST_APPROVE = BASE_URL + "/user/request/connection/approval";
    int REQ_APPROVE = 18;

    String REQUEST_REJECT = BASE_URL + "/user/request/connection/rejection";
    int REQ_REJECT = 19;

    String GROUP_CHAT = BASE_URL + "/group/request";
    int REQ_GROUP_CHAT = 20;

    String USER_CONNECTION_SEND_REQUEST = BASE_URL + "/user/connection/request";
    int REQ_SEND_REQUEST = 21;


    String EVENT_LIST = BASE_URL + "/event/get/allevents";
    int REQ_EVENT_LIST = 22;

    String EVENT_ATTENDESS = BASE_URL + "/event/get/attendees";
    int REQ_EVENT_ATTENDESS = 23;

    String MYEVENT_DELETE = BASE_URL + "/event/cancellation";
    int REQ_MYEVENT_DELETE = 24;
    String QA_STORE = BASE_URL + "/qa/store/question";
    int REQ_QA_STORE = 25;

    /**
     * This counter URL reads its own system property, "quickblox.api.url", and does not build on
     * BASE_URL, so pointing the app at another conference server leaves this one unchanged.
     */
    String CHAT_ROOM_COUNTER = System.getProperty("quickblox.api.url", "https://api.quickblox.com") + "/chat/Message/unread.json";
    int REQ_CHAT_COUNTER = 55;

    String QA_LIST = BASE_URL + "/qa/get/questions";
    int REQ_QA_LIST = 33;

    String QA_LIKE = BASE_URL + "/qa/like/question";
    int REQ_QA_LIKE = 32;

    String EVENT_SPEAKER = BASE_URL + "/event/get/eventspeakers";
    int REQ_EVENT_SPEAKER = 34;

    String MYEVENT_REGISTER = BASE_URL + "/event/registration/request";
    int REQ_EVENT_REGISTRATION = 35;

    String TO_GET_LIST = BASE_URL + "/user/get/getfield/list";
    int REQ_TO_GET = 36;

    String TO_GIVE_LIST = BASE_URL + "/user/get/give/list";
    int REQ_TO_GIVE = 37;

    String EDIT_PROFILE = BASE_URL + "/user/profile/edit";
    int REQ_EDIT_PROFILE = 38;

    String STATUS_URL = BASE_URL + "/user/get/status";
    int REQ_STATUS = 39;

    String WIZARD_URL = BASE_URL + "/user/journey/options";
    int REQ_WIZARD = 40;

    /**
     * This id has no URL constant beside it, and neither do REQ_EDIT_PROFILE_INTEREST and
     * REQ_SHAREABLE_REQUEST; here each serves only as a request label.
     */
    int REQ_SAVE_WIZARD = 41;

    String BEACON_RANGING_URL = BASE_URL + "/hall/get/details";
    int REQ_BEACON_RANGING = 50;

    String BEACON_REGION_URL = BASE_URL + "/get/region/beacons";
    int REQ_REGION = 51;

    String BEACON_STORE_LOG_URL = BASE_URL + "/beacon/log/store";
    int REQ_BEACON_STORE_LOG = 52;

    int REQ_EDIT_PROFILE_INTEREST = 53;

    String LINK_DATA_URL = BASE_URL + "/discover/get/url/meta";
    int REQ_URL_DATA = 54;

    String CODE_OF_CONDUCT_URL = BASE_URL + "/iodcode/get/list";
    int REQ_CODE_OF_CONDUCT = 56;

    String SHAREABLE_LIST = BASE_URL + "/discover/storeData";
    int REQ_SHAREABLE = 48;
    int REQ_SHAREABLE_REQUEST = 49;

}
