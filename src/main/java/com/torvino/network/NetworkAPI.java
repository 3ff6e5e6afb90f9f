package com.torvino.network;

/**
 * URL constants, each paired with the request code that follows it. The code is the action id
 * handed back to the screen. For example, NetworkErrorListener passes it to updateUi.
 */
public interface NetworkAPI {


    //IOD
    String LOGIN_URL = "https://api.conference-app.example/user/signin";
    /**
     * Codes are not sequential (273, then 16). A new code must differ from every existing one so a
     * screen can tell responses apart.
     */
    int REQ_LOGIN = 1;

    String FORGOT_PASS_URL = "https://api.conference-app.example/user/forgot/password";
    int REQ_FORGOT_PASS = 2;

    String CACHE_USERDATA_URL = "https://api.conference-app.example/cache/get/users";
    int REQ_CACHE_USERDATA = 3;

    String CACHE_VERSION_URL = "https://api.conference-app.example/cache/get/versions";
    int REQ_CACHE_VERSION = 4;

    String CACHE_GROUP_DATA = "https://api.conference-app.example/cache/get/groups";
    int REQ_CACHE_GROUPDATA = 5;

    String PATHFINDER_URL = "https://api.conference-app.example/cache/get/pathfinder";
    int REQ_PATHFINDER = 6;

    String CHAT_URL = "https://api.conference-app.example/user/chat";
    int REQ_CHAT = 7;

    String REMOVE_CONNECTION_URL = "https://api.conference-app.example/user/connection/remove";
    int REQ_REMOVE_CONNECTION = 8;

    String CACHE_INVITE_DATA = "https://api.conference-app.example/cache/get/invites";
    int REQ_CACHE_INVITEDATA = 9;

    String DISCOVERY_SEARCH = "https://api.conference-app.example/discover/search";
    int REQ_DISCOVERY_SEARCH = 273;

    String INTERESTS_LIST = "https://api.conference-app.example/get/interests";
    int REQ_INTERESTS_LIST = 16;

    String DISCOVERY_LIST = "https://api.conference-app.example/discover/get/list";
    int REQ_DISCOVERY_LIST = 17;

    String REQUEST_APPROVE = "https://api.conference-app.example/user/request/connection/approval";
    int REQ_APPROVE = 18;

    String REQUEST_REJECT = "https://api.conference-app.example/user/request/connection/rejection";
    int REQ_REJECT = 19;

    String GROUP_CHAT = "https://api.conference-app.example/group/request";
    int REQ_GROUP_CHAT = 20;

    String USER_CONNECTION_SEND_REQUEST = "https://api.conference-app.example/user/connection/request";
    int REQ_SEND_REQUEST = 21;


    String EVENT_LIST = "https://api.conference-app.example/event/get/allevents";
    int REQ_EVENT_LIST = 22;

    String EVENT_ATTENDESS = "https://api.conference-app.example/event/get/attendees";
    int REQ_EVENT_ATTENDESS = 23;

    String MYEVENT_DELETE = "https://api.conference-app.example/event/cancellation";
    int REQ_MYEVENT_DELETE = 24;
    String QA_STORE = "https://api.conference-app.example/qa/store/question";
    int REQ_QA_STORE = 25;

    String CHAT_ROOM_COUNTER = "https://api.quickblox.com/chat/Message/unread.json\n";
    int REQ_CHAT_COUNTER = 55;

    String QA_LIST = "https://api.conference-app.example/qa/get/questions";
    int REQ_QA_LIST = 33;

    String QA_LIKE = "https://api.conference-app.example/qa/like/question";
    int REQ_QA_LIKE = 32;

    String EVENT_SPEAKER = "https://api.conference-app.example/event/get/eventspeakers";
    int REQ_EVENT_SPEAKER = 34;

    String MYEVENT_REGISTER = "https://api.conference-app.example/event/registration/request";
    int REQ_EVENT_REGISTRATION = 35;

    String TO_GET_LIST = "https://api.conference-app.example/user/get/getfield/list";
    int REQ_TO_GET = 36;

    String TO_GIVE_LIST = "https://api.conference-app.example/user/get/give/list";
    int REQ_TO_GIVE = 37;

    String EDIT_PROFILE = "https://api.conference-app.example/user/profile/edit";
    int REQ_EDIT_PROFILE = 38;

    String STATUS_URL = "https://api.conference-app.example/user/get/status";
    int REQ_STATUS = 39;

    String WIZARD_URL = "https://api.conference-app.example/user/journey/options";
    int REQ_WIZARD = 40;

    /**
     * REQ_SAVE_WIZARD, REQ_EDIT_PROFILE_INTEREST and REQ_SHAREABLE_REQUEST have no URL constant of
     * their own here.
     */
    int REQ_SAVE_WIZARD = 41;

    String BEACON_RANGING_URL = "https://api.conference-app.example/hall/get/details";
    int REQ_BEACON_RANGING = 50;

    String BEACON_REGION_URL = "https://api.conference-app.example/get/region/beacons";
    int REQ_REGION = 51;

    String BEACON_STORE_LOG_URL = "https://api.conference-app.example/beacon/log/store";
    int REQ_BEACON_STORE_LOG = 52;

    int REQ_EDIT_PROFILE_INTEREST = 53;

    String LINK_DATA_URL = "https://api.conference-app.example/discover/get/url/meta";
    int REQ_URL_DATA = 54;

    String CODE_OF_CONDUCT_URL = "https://api.conference-app.example/iodcode/get/list";
    int REQ_CODE_OF_CONDUCT = 56;

    String SHAREABLE_LIST = "https://api.conference-app.example/discover/storeData";
    int REQ_SHAREABLE = 48;
    int REQ_SHAREABLE_REQUEST = 49;

}
