/*
 * Shared compile-time constants: request keys and values, cache and file names, date patterns,
 * request codes and credential strings, grouped in one interface with three nested interfaces. A
 * class that implements AppConstant can use the names unqualified, and other classes write
 * AppConstant.NAME. Every field is implicitly public static final. The primitive and String values
 * are inlined into the classes that read them, so changing a value means recompiling those classes
 * too.
 */
package com.torvino.util;

public interface AppConstant {
    public static final int LIMIT_VALUE = 20;

    public static final int OFFSET_VALUE = 0;

    public static final int TAB_INDEX = 3;

    public static final int CHAT_TAB_INDEX = 1;

    public static final String CHAT_TAB = "chat";

    public static final int INSERTION_FAILURE = -1;

    public static final int TEXT_COUNT = 140;

    public static final int UPDATE_NOT_REQUIRED = 0;
    public static final int UPDATE_REQUIRED = 1;

    public static final int UPDATE_VERSION = 1;

    public static final int PICK_FILE_REQUEST = 1;

    public static final String URL = "url";

    public static final String TITLE = "title";

    public static final String IOD_CODE = "iod_code";

    public static final String FILTER_EVENT_LIST = "filterEventList";

    public static final String FIRSTTIME = "first";

    public static final String UPDATED = "updated";

    public static final String STATUS = "status";

    public static final String LOGS = "logs";

    public static final String CHAT_DATA = "chat_data";

    /**
     * The value is member, not a form of the constant's name, so match keys through the constant
     * and not by guessing from the name.
     */
    public static final String ONE_TO_ONE = "member";

    public static final String USER_INFO = "user_info";

    /**
     * Contains a space, unlike the underscore-joined keys around it, so a hand-typed key must keep
     * that space.
     */
    public static final String EVENT_ITEM = "event item";

    public static final String SPEAKER_ITEM = "speaker_item";

    public static final String DISCOVER_ITEM = "discoveritem";

    public static final String DISCOVER_CATEGORY_DATA = "discover_category";

    /**
     * Same string as CATEGORIES below, so both names give an identical key.
     */
    public static final String DISCOVER_CATEGORY_ID = "categories";

    public static final String CATEGORY_ID = "category_id";

    /**
     * Held in milliseconds, as the 5-minute comment implies for 300000, so comparing it with
     * second-based values such as NetworkUtil.getTimeStamp would be off by a factor of 1000.
     */
    public static final long CACHE_TIME_OUT = 300000l;      // 5 minutes

    /**
     * 1000 ms is one second, which is also the factor between the Unix-seconds timestamps in this
     * code and millisecond clocks.
     */
    public static final long TIME_CHANGE_MILLISECOND = 1000l;

    public static final String OS_NAME = "android";

    /**
     * Same string as GcmConsts.GCM_TYPE.
     */
    public static final String OS_TYPE = "type";

    /**
     * NetworkUtil.getHash joins this, then SECRET_KEY, then the current Unix-seconds timestamp
     * before MD5 hashing, so the order of the three parts changes the hash.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static final String HASH_KEY = "hash";

    public static final String DIRECTORY_CLICK = "Directory";

    public static final String NORMAL = "normal";


    public static final String ACTIVITY_ACTION = "activity_action";

    /**
     * The CACHE_ values share their strings with the plain keys further down (to_get, to_give,
     * status, iod_code, invites, groups, users, user_journey), so either name yields an identical
     * key string.
     */
    public static final String CACHE_TO_GET = "to_get";

    public static final String CACHE_TO_GIVE = "to_give";

    /**
     * Same string as STATUS above, so changing only one of them would make them differ.
     */
    public static final String CACHE_STATUS = "status";

    public static final String CACHE_IOD_CODE = "iod_code";

    public static final String CACHE_INIVITE = "invites";

    public static final String CACHE_GROUPS = "groups";

    public static final String CACHE_USERS = "users";

    public static final String CACHE_USER_JOURNEY = "user_journey";

    public static final String CACHE_PATHFINDER = "pathfinder";

    public static final String CACHE_REGION = "region";

    public static final String QUSETION = "question";

    /**
     * Despite the name, the pattern is abbreviated month, two-digit day, a comma, then four-digit
     * year, with month names taken from the locale given to SimpleDateFormat.
     */
    public static final String DD_MM_YYY = "MMM dd, yyyy";

    /**
     * hh is the 1-12 hour and aa the AM/PM marker, so 13:05 prints as 01:05 PM.
     */
    public static final String HH_MM = "hh:mm aa";

    public static final String HH_MM_A = "HH:mm a";

    /**
     * Day, abbreviated month, year; AppUtil.getDateFromSystemTimeZone formats with this pattern in
     * the default locale.
     */
    public static final String DD_MM_YYYY = "dd MMM yyyy";

    /**
     * Combines the MMM dd yyyy date with the 12-hour time and marker, and has no comma, unlike
     * DD_MM_YYY.
     */
    public static final String MM_DD_YYY_TIME = "MMM dd yyyy hh:mm aa";

    /**
     * MMMM gives the full month name, and the pattern has no year.
     */
    public static final String DD_MMMM = "dd MMMM";

    public static final String CATEGORIES = "categories";

    public static final String TO_GET = "to_get";

    public static final String TO_GIVE = "to_give";

    public static final String OFFSET = "offset";

    public static final String LIMIT = "limit";

    public static final String GROUP_ID = "gid";

    public static final String USERS = "users";

    public static final String GROUP = "group";

    public static final String USER_NAME = "user_names";

    public static final String QID = "qid";

    public static final String EVENTID = "eventId";

    public static final String EVENT_TYPE = "eventType";

    public static final String EMAIL = "email";

    public static final String FIRSTNAME = "firstName";

    public static final String LASTNAME = "lastName";

    public static final String NID = "nid";

    public static final String PID = "pid";

    public static final String PASSWORD = "password";

    public static final String INVITES = "invites";

    public static final String TIME_STAMP = "timestamp";

    public static final String NOTIFIED = "notified";

    /**
     * Same string as GcmConsts.GCM_USER_ID.
     */
    public static final String U_ID = "uid";

    public static final String COMPANY = "company";

    public static final String JOB_TITLE = "job_title";

    public static final String BIO = "bio";

    public static final String INTERESTED_AREA = "interest_area";

    //QuickBlox credentials
    public static final String QB_AUTH_KEY = "YOUR_QB_AUTH_KEY";

    public static final String QB_AUTH_SECRET = "YOUR_QB_AUTH_SECRET";

    public static final String QB_ACCOUNT_KEY = "YOUR_QB_ACCOUNT_KEY";

    public static final String QB_APP_ID = "YOUR_QB_APP_ID";

    public static final String QA_FIRST_NAME = "first_name";

    public static final String QA_LAST_NAME = "last_name";

    public static final String APPLICANT_ID = "applicant_uid";

    public static final String CONNECTION_UID = "connection_uid";

    public static final String USER_JOURNEY = "user_journey";

    public static final String STATUS_LIMIT = "status_limit";

    public static final String GROUPS = "groups";

    public static final String SEARCH_TEXT = "text";

    public static final String GCM_TOKEN = "token";

    public static final String PATHFINDERUID = "pathfinder_uid";

    public static final String CODE_OF_CONDUCT_TITLE = "code_of_conduct_title";

    public static final String CODE_OF_CONDUCT_DESCRIPTION = "code_of_conduct_description";

    public static final String EVENT_RESPONSE = "event response";

    public static final String SPEAKER_RESPONSE = "speaker_response";

    public static final String EVENT_ID = "event_id";

    public static final String EVENT_PARTICIPATION = "event_participation";

    public static final String ATTENDESS_ID = "attendessid";

    public static final String PROFILE_PIC = "profile_pic";

    /**
     * Same string as GcmConsts.GCM_RECIVER_ID.
     */
    public static final String INVITE_RECIVER_ID = "reciever_uid";

    public static final String IS_NEW_CHAT = "is_new_chat";

    public static final String GCM_TYPE_REQUEST = "request";

    public static final String GCM_TYPE_CHECKIN = "checkin";

    public static final String GCM_TYPE_STATUS_UPDATE = "status_update";

    public static final String GCM_TYPE_EVENTS_REGI = "events_regi";

    public static final String GCM_TYPE_ACCEPTED = "accepted";

    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String QB_CHAT_SORT = "date_sent";

    public static final String CHAT_MEMBER_INFO = "chat_member_info";

    /**
     * Equal to LIMIT_VALUE and EVENT_LIST_LIMIT but declared separately, so changing one leaves
     * the others at 20.
     */
    public static final int QB_CHAT_LIMIT = 20;

    public static final String BEACON_MAJOR = "major";

    public static final String BEACON_MINOR = "minor";

    public static final String BEACON_UUID = "uuid";

    /**
     * Same strings as LOGS and TIME_STAMP, so beacon keys and general keys are identical text.
     */
    public static final String BEACON_LOGS = "logs";

    public static final String BEACON_TIMESTAMP = "timestamp";

    /**
     * Referenced as AppConstant.CachedFileNames.X; its five values are all distinct strings.
     */
    public interface CachedFileNames {

        public static final String TO_GET_FILE = "to_get_file";

        public static final String TO_GIVE_FILE = "to_give_file";

        public static final String STATUS_FILE = "status_file";

        public static final String CODE_OF_CONDUCT_FILE = "code_of_conduct_file";

        public static final String WIZARD_FILE = "wizard_file";

    }


    public interface LinkedInData {

        public static final String LINKEDINDATA = "linkedInData";

        public static final String LINKED_IN_USER_DATA = "user_linkedin_data";

        /**
         * Differs from PICK_FILE_REQUEST (1) and REQUEST_CAMERA (123), so a result handler can
         * tell these three requests apart by code.
         */
        public static final int LINKED_IN_LOGIN_REQUEST_CODE = 2;
    }

    public static final int PHONE_STATE_PERMISSION = 12;

    public static final int CALENDAR_PERMISSION = 12;

    /**
     * Declared without public, but interface fields are public static final anyway, so these are
     * as visible as the rest.
     */
    static final int API_FAIL = 0, API_SUCCESS = 1;

    /**
     * PUBLIC_GROUP and PRIVATE_GROUP are 1 and 2, so a value of 0 matches neither group type.
     */
    public static final int PUBLIC_GROUP = 1;

    public static final int PRIVATE_GROUP = 2;

    public static final int REQUEST_CAMERA = 123;

    /**
     * Referenced as AppConstant.ChatPropertiesNames.X; its six key names are all distinct.
     */
    public interface ChatPropertiesNames {

        public static final String PAGE_TITLE = "page_title";

        public static final String PAGE_DESCRIPTION = "page_description";

        public static final String PAGE_URL = "page_url";

        public static final String PREVIEW_IMAGE = "preview_image";

        public static final String SAVE_TO_HISTORY = "save_to_history";

        public static final String SENDER_NAME = "sender_name";

    }

    public static final int EVENT_LIST_LIMIT = 20;

}
