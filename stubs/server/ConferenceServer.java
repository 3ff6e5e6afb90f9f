/*
 * Serves the conference API over HTTP on the loopback address with the JDK's
 * com.sun.net.httpserver: one context per path, plus /pictures/ and a catch-all 404. Each routed
 * request merges its query parameters and JSON body into one object. It then runs the route's
 * method while holding mLock and replies with a JSON answer of success, message and optional data,
 * or with a 500 answer when that method throws a RuntimeException. All routes work on the one Gson
 * tree loaded from /server/data.json, which is also handed with the lock to QuickbloxApi.register.
 * Most writes record a stamp() under "updated", and the cache routes compare these stamps with the
 * "updated" value the client sends.
 */
package server;

// Stands in for the conference server behind NetworkAPI: a small HTTP server on loopback that answers
// every path the app calls from an in-memory store, loaded from /server/data.json and changed by writes.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement conference server. Answers have the shapes of the app's models: success, message,
 * data. The store is the data file as one Gson tree, read and changed only under the lock.
 */
public class ConferenceServer {

    private static final String[] USER_KEYS = {"uid", "quickblox_login", "quickblox_password", "prefix",
            "first_name", "last_name", "chat_id", "profile_pic", "company", "job_title", "valid_until", "bio",
            "pathfinder_uid", "flight_checkin", "unique_number", "print_code", "suffix", "type", "status",
            "status_icon", "statusId", "status_limit", "status_limit_id", "event_participation"};

    private static final String[] LOGIN_KEYS = {"uid", "status", "quickblox_login", "quickblox_password", "prefix",
            "first_name", "last_name", "chat_id", "profile_pic", "company", "job_title", "valid_until", "bio",
            "flight_checkin", "unique_number", "print_code", "suffix", "pkpass"};

    private static final String[] SECTIONS = {"connecting", "developling", "business", "contributing"};

    private final HttpServer mServer;
    private final JsonObject mData;
    private final Object mLock = new Object();
    private int mLastStamp;

    /**
     * One path: the answer from the request parameters (query and JSON body together) and the
     * server's address as the client named it.
     */
    private interface Api {
        JsonObject answer(JsonObject params, String baseUrl);
    }

    private ConferenceServer(int port) throws IOException {
        mData = load();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        routes();
        QuickbloxApi.register(mServer, mData, mLock);
        mServer.start();
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free one.
     */
    public static ConferenceServer start(int port) {
        try {
            return new ConferenceServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) {
        ConferenceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Conference server at http://127.0.0.1:" + server.getPort());
    }

    private static JsonObject load() throws IOException {
        InputStream in = ConferenceServer.class.getResourceAsStream("/server/data.json");
        if (in == null) {
            throw new IOException("/server/data.json is not on the class path");
        }
        try {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    private void routes() {
        route("/user/signin", this::signIn);
        route("/user/forgot/password", this::forgotPassword);
        route("/cache/get/versions", this::cacheVersions);
        route("/cache/get/users", this::cacheUsers);
        route("/cache/get/groups", this::cacheGroups);
        route("/cache/get/invites", this::cacheInvites);
        route("/cache/get/pathfinder", this::cachePathfinder);
        route("/user/connection/request", this::connectionRequest);
        route("/user/request/connection/approval", this::connectionApproval);
        route("/user/request/connection/rejection", this::connectionRejection);
        route("/user/connection/remove", this::connectionRemove);
        route("/group/request", this::groupRequest);
        route("/event/get/allevents", this::allEvents);
        route("/event/get/attendees", this::eventAttendees);
        route("/event/get/eventspeakers", this::eventSpeakers);
        route("/event/registration/request", this::eventRegistration);
        route("/event/cancellation", this::eventCancellation);
        route("/qa/get/questions", this::questions);
        route("/qa/store/question", this::storeQuestion);
        route("/qa/like/question", this::likeQuestion);
        route("/user/get/getfield/list", this::toGetList);
        route("/user/get/give/list", this::toGiveList);
        route("/user/get/status", this::statusList);
        route("/user/journey/options", this::journeyOptions);
        route("/user/profile/edit", this::editProfile);
        route("/get/interests", this::interests);
        route("/discover/get/list", this::discoverList);
        route("/discover/search", this::discoverSearch);
        route("/discover/storeData", this::discoverStore);
        route("/discover/get/url/meta", this::urlMeta);
        route("/iodcode/get/list", this::codeOfConduct);
        route("/get/region/beacons", this::regionBeacons);
        route("/hall/get/details", this::hallDetails);
        route("/beacon/log/store", this::beaconLogStore);
        mServer.createContext("/pictures/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                picture(exchange);
            }
        });
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 404, answer(0, "Unknown path " + exchange.getRequestURI().getPath(), null));
            }
        });
    }

    private void route(final String path, final Api api) {
        mServer.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!path.equals(exchange.getRequestURI().getPath())) {
                    send(exchange, 404, answer(0, "Unknown path " + exchange.getRequestURI().getPath(), null));
                    return;
                }
                JsonObject result;
                int code = 200;
                try {
                    JsonObject params = params(exchange);
                    String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
                    synchronized (mLock) {
                        result = api.answer(params, baseUrl);
                    }
                } catch (RuntimeException e) {
                    code = 500;
                    result = answer(0, String.valueOf(e), null);
                }
                send(exchange, code, result);
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Requests and answers
    // ---------------------------------------------------------------------------------------------

    /**
     * The query parameters, then the fields of a JSON body over them.
     */
    private static JsonObject params(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> entry : query(exchange.getRequestURI().getRawQuery()).entrySet()) {
            params.addProperty(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, JsonElement> entry : body(exchange.getRequestBody()).entrySet()) {
            params.add(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /**
     * The decoded parameters of a raw query string in their order; "" for one without "=", the
     * last value for a name given twice.
     */
    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    /**
     * The JSON object of the body; empty when there is none or it is not an object.
     */
    static JsonObject body(InputStream in) throws IOException {
        String text = new String(readAll(in), StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The conference answer: success, message, and data when there is some.
     */
    static JsonObject answer(int success, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    // ---------------------------------------------------------------------------------------------
    // Store helpers
    // ---------------------------------------------------------------------------------------------

    /**
     * A stamp for a write: epoch seconds, always later than the one before, so "changed after"
     * holds even for two writes in one second.
     */
    private int stamp() {
        mLastStamp = Math.max((int) (System.currentTimeMillis() / 1000), mLastStamp + 1);
        return mLastStamp;
    }

    /**
     * The value as text; null when absent or null.
     */
    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * The value as a number; 0 when absent, empty or not a number.
     */
    private static int num(JsonObject object, String key) {
        return number(str(object, key), 0);
    }

    /**
     * The text as a number; otherwise when null, empty or not a number.
     */
    static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String text(JsonObject object, String key) {
        String value = str(object, key);
        return value == null ? "" : value;
    }

    /**
     * The ids of a list such as "3, 7," or "[100, 101]".
     */
    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        if (joined != null) {
            for (String id : joined.replace("[", "").replace("]", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key).deepCopy());
            }
        }
        return to;
    }

    private static int maxUpdated(JsonArray array) {
        int max = 0;
        for (JsonElement element : array) {
            max = Math.max(max, num(element.getAsJsonObject(), "updated"));
        }
        return max;
    }

    private JsonArray list(String name) {
        return mData.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : list(list)) {
            if (value != null && value.equals(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One more than the highest id under the key in the list (1 for an empty list).
     */
    private int nextId(String list, String key) {
        int id = 0;
        for (JsonElement element : list(list)) {
            id = Math.max(id, num(element.getAsJsonObject(), key));
        }
        return id + 1;
    }

    private JsonObject attendee(String uid) {
        return find("attendees", "uid", uid);
    }

    private static String name(JsonObject attendee) {
        return text(attendee, "first_name") + " " + text(attendee, "last_name");
    }

    /**
     * The items of offset..offset+limit; a limit of 0 means all.
     */
    private static JsonArray page(JsonArray items, int offset, int limit) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < items.size() && (limit <= 0 || page.size() < limit); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    // ---------------------------------------------------------------------------------------------
    // Users, connections and their cache
    // ---------------------------------------------------------------------------------------------

    /**
     * The invitation record between two attendees, either way round; one per pair.
     */
    private JsonObject invitation(String one, String other) {
        for (JsonElement element : list("invitations")) {
            JsonObject invitation = element.getAsJsonObject();
            String from = str(invitation, "from");
            String to = str(invitation, "to");
            if ((one.equals(from) && other.equals(to)) || (one.equals(to) && other.equals(from))) {
                return invitation;
            }
        }
        return null;
    }

    /**
     * 1 connected, 2 a request pending either way, 0 neither.
     */
    private int connectionState(String viewer, String uid) {
        JsonObject invitation = invitation(viewer, uid);
        String state = str(invitation, "state");
        return "approved".equals(state) ? 1 : "pending".equals(state) ? 2 : 0;
    }

    /**
     * Members the viewer is not yet in touch with who share one of the viewer's interests.
     */
    private boolean suggested(JsonObject viewer, JsonObject user) {
        if (viewer == user || !"member".equals(str(viewer, "type")) || !"member".equals(str(user, "type"))
                || connectionState(str(viewer, "uid"), str(user, "uid")) != 0) {
            return false;
        }
        for (JsonElement interest : user.getAsJsonArray("interest_area")) {
            if (contains(viewer.getAsJsonArray("interest_area"), interest.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When a user's record as this viewer sees it last changed: the user, the pair's invitation, or
     * the viewer's own profile (suggestions follow it).
     */
    private int seenUpdated(JsonObject user, JsonObject viewer) {
        JsonObject invitation = invitation(str(viewer, "uid"), str(user, "uid"));
        return Math.max(Math.max(num(user, "updated"), num(viewer, "updated")), num(invitation, "updated"));
    }

    /**
     * The labels of the ids a user picked from the to_get or to_give list, joined by ", ".
     */
    private String labels(String list, String ids) {
        List<String> labels = new ArrayList<>();
        for (String id : ids(ids)) {
            JsonObject item = find(list, "id", id);
            if (item != null) {
                labels.add(str(item, "label"));
            }
        }
        return String.join(", ", labels);
    }

    /**
     * A user as the viewer sees it (CacheUserUpdatedData).
     */
    private JsonObject userRecord(JsonObject user, JsonObject viewer) {
        JsonObject record = copy(user, USER_KEYS);
        record.addProperty("to_get", labels("to_get", str(user, "to_get")));
        record.addProperty("to_give", labels("to_give", str(user, "to_give")));
        record.addProperty("connectionState", connectionState(str(viewer, "uid"), str(user, "uid")));
        record.addProperty("isSuggested", suggested(viewer, user) ? 1 : 0);
        record.addProperty("updated", seenUpdated(user, viewer));
        return record;
    }

    /**
     * The signed-in user (LoginData).
     */
    private JsonObject loginData(JsonObject user) {
        JsonObject data = copy(user, LOGIN_KEYS);
        data.addProperty("to_get", labels("to_get", str(user, "to_get")));
        data.addProperty("to_give", labels("to_give", str(user, "to_give")));
        data.addProperty("event_participation", str(user, "event_participation"));
        JsonObject pathFinder = new JsonObject();
        pathFinder.addProperty("uid", str(user, "pathfinder_uid"));
        data.add("path_finder", pathFinder);
        JsonArray interests = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("interest_area")) {
            JsonObject interest = new JsonObject();
            interest.add("category_id", id.deepCopy());
            interests.add(interest);
        }
        data.add("interest_area", interests);
        return data;
    }

    private JsonObject signIn(JsonObject params, String baseUrl) {
        String email = str(params, "email");
        String password = str(params, "password");
        for (JsonElement element : list("attendees")) {
            JsonObject user = element.getAsJsonObject();
            if (email != null && email.trim().equalsIgnoreCase(str(user, "email")) && text(user, "password").equals(password)) {
                return answer(1, "Welcome, " + str(user, "first_name"), loginData(user));
            }
        }
        return answer(0, "The email or password is not correct", null);
    }

    private JsonObject forgotPassword(JsonObject params, String baseUrl) {
        String email = text(params, "email").trim();
        JsonObject user = null;
        for (JsonElement element : list("attendees")) {
            if (email.equalsIgnoreCase(str(element.getAsJsonObject(), "email"))) {
                user = element.getAsJsonObject();
            }
        }
        if (user == null) {
            return answer(0, "No account was found for " + email, null);
        }
        return answer(1, "Password reset instructions have been sent to " + str(user, "email"), null);
    }

    private int usersUpdated(JsonObject viewer) {
        int max = maxUpdated(list("deleted_attendees"));
        for (JsonElement element : list("attendees")) {
            max = Math.max(max, seenUpdated(element.getAsJsonObject(), viewer));
        }
        return max;
    }

    private int invitesUpdated(String uid) {
        int max = 0;
        for (JsonElement element : list("invitations")) {
            if (uid.equals(str(element.getAsJsonObject(), "to"))) {
                max = Math.max(max, num(element.getAsJsonObject(), "updated"));
            }
        }
        return max;
    }

    private int journeyUpdated(JsonObject user) {
        return Math.max(num(mData.getAsJsonObject("wizard"), "updated"), num(user, "journey_updated"));
    }

    private static void version(JsonArray versions, String type, int updated, JsonObject params) {
        JsonObject version = new JsonObject();
        version.addProperty("type", type);
        version.addProperty("update", updated > num(params, type) ? 1 : 0);
        versions.add(version);
    }

    /**
     * Per data set, 1 where the store changed after the stamp the app sent (none sent counts as 0).
     */
    private JsonObject cacheVersions(JsonObject params, String baseUrl) {
        JsonObject user = attendee(str(params, "uid"));
        if (user == null) {
            return answer(0, "Unknown user", null);
        }
        JsonArray versions = new JsonArray();
        version(versions, "users", usersUpdated(user), params);
        version(versions, "groups", Math.max(maxUpdated(list("groups")), maxUpdated(list("deleted_groups"))), params);
        version(versions, "invites", invitesUpdated(str(user, "uid")), params);
        version(versions, "to_give", maxUpdated(list("to_give")), params);
        version(versions, "to_get", maxUpdated(list("to_get")), params);
        version(versions, "status", maxUpdated(list("statuses")), params);
        version(versions, "user_journey", journeyUpdated(user), params);
        version(versions, "iod_code", maxUpdated(list("code_of_conduct")), params);
        version(versions, "region", maxUpdated(list("regions")), params);
        version(versions, "pathfinder", num(attendee(str(user, "pathfinder_uid")), "updated"), params);
        return answer(1, "", versions);
    }

    /**
     * A cache answer: the page of the updated records that the offset and limit sent ask for, and
     * all the deleted ones.
     */
    private static JsonObject updatedAndDeleted(JsonObject params, JsonArray updated, JsonArray deleted) {
        JsonObject data = new JsonObject();
        data.add("updated", page(updated, num(params, "offset"), num(params, "limit")));
        data.add("deleted", deleted);
        return answer(1, "", data);
    }

    /**
     * The id and stamp of each record in the deleted list whose stamp is after since.
     */
    private JsonArray deletedSince(String list, String idKey, int since) {
        JsonArray deleted = new JsonArray();
        for (JsonElement element : list(list)) {
            if (num(element.getAsJsonObject(), "updated") > since) {
                deleted.add(copy(element.getAsJsonObject(), idKey, "updated"));
            }
        }
        return deleted;
    }

    /**
     * The users whose record, as this uid sees it, changed after "updated"; and those deleted since.
     */
    private JsonObject cacheUsers(JsonObject params, String baseUrl) {
        JsonObject viewer = attendee(str(params, "uid"));
        if (viewer == null) {
            return answer(0, "Unknown user", null);
        }
        int since = num(params, "updated");
        JsonArray updated = new JsonArray();
        for (JsonElement element : list("attendees")) {
            if (seenUpdated(element.getAsJsonObject(), viewer) > since) {
                updated.add(userRecord(element.getAsJsonObject(), viewer));
            }
        }
        return updatedAndDeleted(params, updated, deletedSince("deleted_attendees", "uid", since));
    }

    /**
     * A group as this uid sees it (CacheGroupUpdatedData): access 1 for a member (the
     * app lists access 1 as its own groups), else 0.
     */
    private static JsonObject groupRecord(JsonObject group, String uid) {
        JsonObject record = copy(group, "tid", "name", "type", "quickblox_gid", "quickblox_xmpp_room_jid", "members", "icon", "updated");
        record.addProperty("access", contains(group.getAsJsonArray("members"), uid) ? 1 : 0);
        record.addProperty("approval_timestamp", contains(group.getAsJsonArray("requests"), uid));
        return record;
    }

    private JsonObject cacheGroups(JsonObject params, String baseUrl) {
        String uid = str(params, "uid");
        if (attendee(uid) == null) {
            return answer(0, "Unknown user", null);
        }
        int since = num(params, "updated");
        JsonArray updated = new JsonArray();
        for (JsonElement element : list("groups")) {
            if (num(element.getAsJsonObject(), "updated") > since) {
                updated.add(groupRecord(element.getAsJsonObject(), uid));
            }
        }
        return updatedAndDeleted(params, updated, deletedSince("deleted_groups", "tid", since));
    }

    /**
     * Requests to this uid: every pending one under "updated" (the app keeps only the latest answer
     * as its list of invitations), the ones settled after "updated" under "deleted".
     */
    private JsonObject cacheInvites(JsonObject params, String baseUrl) {
        String uid = str(params, "uid");
        if (attendee(uid) == null) {
            return answer(0, "Unknown user", null);
        }
        int since = num(params, "updated");
        JsonArray updated = new JsonArray();
        JsonArray deleted = new JsonArray();
        for (JsonElement element : list("invitations")) {
            JsonObject invitation = element.getAsJsonObject();
            if (uid.equals(str(invitation, "to"))) {
                JsonObject invite = new JsonObject();
                invite.addProperty("from", str(invitation, "from"));
                if ("pending".equals(str(invitation, "state"))) {
                    invite.addProperty("updated", num(invitation, "updated"));
                    updated.add(invite);
                } else if (num(invitation, "updated") > since) {
                    invite.addProperty("updated", str(invitation, "updated"));
                    deleted.add(invite);
                }
            }
        }
        return updatedAndDeleted(params, updated, deleted);
    }

    private JsonObject cachePathfinder(JsonObject params, String baseUrl) {
        JsonObject pathfinder = attendee(str(params, "pid"));
        if (pathfinder == null) {
            return answer(0, "No pathfinder was found", null);
        }
        return answer(1, "", copy(pathfinder, "uid", "quickblox_login", "quickblox_password", "first_name", "last_name",
                "chat_id", "profile_pic", "bio", "updated"));
    }

    private JsonObject connectionRequest(JsonObject params, String baseUrl) {
        String uid = str(params, "uid");
        JsonObject other = attendee(str(params, "connection_uid"));
        if (attendee(uid) == null || other == null) {
            return answer(0, "Unknown user", null);
        }
        JsonObject invitation = invitation(uid, str(other, "uid"));
        int state = connectionState(uid, str(other, "uid"));
        if (state == 1) {
            return answer(0, "You are already connected with " + name(other), null);
        }
        if (state == 2) {
            return answer(0, "A request between you and " + name(other) + " is already pending", null);
        }
        if (invitation == null) {
            invitation = new JsonObject();
            list("invitations").add(invitation);
        }
        invitation.addProperty("from", uid);
        invitation.addProperty("to", str(other, "uid"));
        invitation.addProperty("state", "pending");
        invitation.addProperty("updated", stamp());
        return answer(1, "Your request has been sent to " + name(other), null);
    }

    /**
     * Settles the pending request the applicant sent to the receiver.
     */
    private JsonObject settle(JsonObject params, String state, String message) {
        String receiver = str(params, "reciever_uid");
        JsonObject applicant = attendee(str(params, "applicant_uid"));
        JsonObject invitation = applicant == null || receiver == null ? null : invitation(receiver, str(applicant, "uid"));
        if (invitation == null || !"pending".equals(str(invitation, "state")) || !receiver.equals(str(invitation, "to"))) {
            return answer(0, "There is no pending request to answer", null);
        }
        invitation.addProperty("state", state);
        invitation.addProperty("updated", stamp());
        return answer(1, message + name(applicant), null);
    }

    private JsonObject connectionApproval(JsonObject params, String baseUrl) {
        return settle(params, "approved", "You are now connected with ");
    }

    private JsonObject connectionRejection(JsonObject params, String baseUrl) {
        return settle(params, "rejected", "You declined the request from ");
    }

    private JsonObject connectionRemove(JsonObject params, String baseUrl) {
        String uid = str(params, "uid");
        JsonObject other = attendee(str(params, "connection_uid"));
        if (uid == null || other == null || connectionState(uid, str(other, "uid")) != 1) {
            return answer(0, "You are not connected with this member", null);
        }
        JsonObject invitation = invitation(uid, str(other, "uid"));
        invitation.addProperty("state", "removed");
        invitation.addProperty("updated", stamp());
        return answer(1, name(other) + " has been removed from your connections", null);
    }

    /**
     * A request to join a group, named by its QuickBlox id (or its tid).
     */
    private JsonObject groupRequest(JsonObject params, String baseUrl) {
        String uid = str(params, "uid");
        String gid = str(params, "gid");
        JsonObject group = find("groups", "quickblox_gid", gid);
        if (group == null) {
            group = find("groups", "tid", gid);
        }
        if (group == null || attendee(uid) == null) {
            return answer(0, "Unknown group", null);
        }
        if (contains(group.getAsJsonArray("members"), uid)) {
            return answer(0, "You are already a member of " + str(group, "name"), null);
        }
        if (contains(group.getAsJsonArray("requests"), uid)) {
            return answer(0, "Your request to join " + str(group, "name") + " is already pending", null);
        }
        group.getAsJsonArray("requests").add(uid);
        group.addProperty("updated", stamp());
        return answer(1, "Your request to join " + str(group, "name") + " has been sent", null);
    }

    // ---------------------------------------------------------------------------------------------
    // Events and questions
    // ---------------------------------------------------------------------------------------------

    private static int remaining(JsonObject event) {
        return Math.max(0, num(event, "limit") - event.getAsJsonArray("attendees").size());
    }

    /**
     * An event as this uid sees it (event.Datum).
     */
    private static JsonObject eventRecord(JsonObject event, String uid) {
        JsonObject record = copy(event, "eventId", "title", "description", "start", "end", "location", "type", "limit",
                "url", "networking_event", "sharing", "qa", "calendar", "eventRegionId", "eventRegion");
        record.addProperty("remaining", String.valueOf(remaining(event)));
        record.addProperty("alreadyRegistered", contains(event.getAsJsonArray("attendees"), uid) ? "1" : "0");
        return record;
    }

    private JsonObject allEvents(JsonObject params, String baseUrl) {
        JsonArray events = new JsonArray();
        for (JsonElement element : list("events")) {
            events.add(eventRecord(element.getAsJsonObject(), str(params, "uid")));
        }
        return answer(1, "", events);
    }

    private JsonObject eventAttendees(JsonObject params, String baseUrl) {
        JsonObject event = find("events", "eventId", str(params, "nid"));
        if (event == null) {
            return answer(0, "Unknown event", null);
        }
        JsonObject data = new JsonObject();
        data.add("attendees", event.getAsJsonArray("attendees").deepCopy());
        return answer(1, "", data);
    }

    private JsonObject eventSpeakers(JsonObject params, String baseUrl) {
        JsonObject event = find("events", "eventId", str(params, "eventId"));
        if (event == null) {
            return answer(0, "Unknown event", null);
        }
        return answer(1, "", event.getAsJsonArray("speakers").deepCopy());
    }

    private JsonObject eventRegistration(JsonObject params, String baseUrl) {
        String uid = str(params, "uid");
        JsonObject event = find("events", "eventId", str(params, "eventId"));
        if (event == null || attendee(uid) == null) {
            return answer(0, "Unknown event", null);
        }
        if (contains(event.getAsJsonArray("attendees"), uid)) {
            return answer(0, "You are already registered for " + str(event, "title"), null);
        }
        if (remaining(event) == 0) {
            return answer(0, "Sorry, " + str(event, "title") + " is full", null);
        }
        event.getAsJsonArray("attendees").add(uid);
        event.addProperty("updated", stamp());
        return answer(1, "You are registered for " + str(event, "title"), null);
    }

    private JsonObject eventCancellation(JsonObject params, String baseUrl) {
        String uid = str(params, "uid");
        JsonObject event = find("events", "eventId", str(params, "eventId"));
        if (event == null || uid == null || !contains(event.getAsJsonArray("attendees"), uid)) {
            return answer(0, "You are not registered for this event", null);
        }
        JsonArray attendees = event.getAsJsonArray("attendees");
        for (int i = 0; i < attendees.size(); i++) {
            if (attendees.get(i).getAsString().equals(uid)) {
                attendees.remove(i);
                break;
            }
        }
        event.addProperty("updated", stamp());
        return answer(1, "Your registration for " + str(event, "title") + " is cancelled", null);
    }

    /**
     * The questions of an event (Qa.Datum), likes as a count.
     */
    private JsonObject questions(JsonObject params, String baseUrl) {
        String nid = str(params, "nid");
        JsonArray questions = new JsonArray();
        for (JsonElement element : list("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (str(question, "nid").equals(nid)) {
                JsonObject record = copy(question, "qid", "question", "first_name", "last_name");
                record.addProperty("likes", String.valueOf(question.getAsJsonArray("likes").size()));
                questions.add(record);
            }
        }
        return answer(1, "", questions);
    }

    private JsonObject storeQuestion(JsonObject params, String baseUrl) {
        JsonObject event = find("events", "eventId", str(params, "nid"));
        String text = text(params, "question").trim();
        if (event == null || text.isEmpty()) {
            return answer(0, "The question could not be posted", null);
        }
        JsonObject question = new JsonObject();
        question.addProperty("qid", String.valueOf(nextId("questions", "qid")));
        question.addProperty("nid", str(event, "eventId"));
        question.addProperty("uid", str(params, "uid"));
        question.addProperty("first_name", text(params, "first_name"));
        question.addProperty("last_name", text(params, "last_name"));
        question.addProperty("question", text);
        question.add("likes", new JsonArray());
        question.addProperty("updated", stamp());
        list("questions").add(question);
        return answer(1, "Your question has been posted", null);
    }

    private JsonObject likeQuestion(JsonObject params, String baseUrl) {
        String uid = str(params, "uid");
        JsonObject question = find("questions", "qid", str(params, "qid"));
        if (question == null || uid == null) {
            return answer(0, "Unknown question", null);
        }
        if (contains(question.getAsJsonArray("likes"), uid)) {
            return answer(0, "You have already liked this question", null);
        }
        question.getAsJsonArray("likes").add(uid);
        question.addProperty("updated", stamp());
        return answer(1, "You liked this question", null);
    }

    // ---------------------------------------------------------------------------------------------
    // Profile: to get / to give, status, user journey, edits
    // ---------------------------------------------------------------------------------------------

    /**
     * A to_get or to_give list with the user's picks (ToGetToGiveResponse).
     */
    private JsonObject toGetToGive(String list, JsonObject user) {
        List<String> picked = ids(str(user, list));
        JsonArray items = new JsonArray();
        for (JsonElement element : list(list)) {
            JsonObject item = copy(element.getAsJsonObject(), "id", "label", "updated");
            item.addProperty("is_selected", picked.contains(str(item, "id")));
            items.add(item);
        }
        JsonObject answer = answer(1, "", items);
        answer.addProperty("selected", String.join(", ", picked));
        return answer;
    }

    private JsonObject toGetList(JsonObject params, String baseUrl) {
        JsonObject user = attendee(str(params, "uid"));
        return user == null ? answer(0, "Unknown user", null) : toGetToGive("to_get", user);
    }

    private JsonObject toGiveList(JsonObject params, String baseUrl) {
        JsonObject user = attendee(str(params, "uid"));
        return user == null ? answer(0, "Unknown user", null) : toGetToGive("to_give", user);
    }

    private JsonObject statusList(JsonObject params, String baseUrl) {
        JsonArray statuses = new JsonArray();
        for (JsonElement element : list("statuses")) {
            statuses.add(copy(element.getAsJsonObject(), "id", "status", "updated"));
        }
        JsonObject data = new JsonObject();
        data.add("status", statuses);
        data.add("status_limit", list("status_limits").deepCopy());
        return answer(1, "", data);
    }

    /**
     * The wizard's four sections with this user's picks as each option's "selected" (UserJourneyData).
     */
    private JsonObject journeyData(JsonObject user) {
        JsonObject wizard = mData.getAsJsonObject("wizard");
        JsonObject picks = user.getAsJsonObject("journey");
        JsonObject data = new JsonObject();
        for (String section : SECTIONS) {
            JsonObject copy = wizard.getAsJsonObject(section).deepCopy();
            for (JsonElement option : copy.getAsJsonArray("options")) {
                option.getAsJsonObject().addProperty("selected", text(picks, str(option.getAsJsonObject(), "key")));
            }
            data.add(section, copy);
        }
        data.addProperty("updated", journeyUpdated(user));
        return data;
    }

    private boolean isJourneyKey(String key) {
        JsonObject wizard = mData.getAsJsonObject("wizard");
        for (String section : SECTIONS) {
            for (JsonElement option : wizard.getAsJsonObject(section).getAsJsonArray("options")) {
                if (key.equals(str(option.getAsJsonObject(), "key"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject journeyOptions(JsonObject params, String baseUrl) {
        JsonObject user = attendee(str(params, "uid"));
        return user == null ? answer(0, "Unknown user", null) : answer(1, "", journeyData(user));
    }

    /**
     * Updates the user from every field sent: status and status_limit by their ids, interest_area
     * from "id,id", profile_pic from a URL or Base64 picture, wizard keys into the user's picks, any
     * other field as it is. Answers with the user, its lists and its journey.
     */
    private JsonObject editProfile(JsonObject params, String baseUrl) {
        JsonObject user = attendee(str(params, "uid"));
        if (user == null) {
            return answer(0, "Unknown user", null);
        }
        int stamp = stamp();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = str(params, key);
            if (key.equals("uid") || key.equals("hash") || key.equals("timestamp")) {
                continue;
            }
            if (key.equals("status")) {
                JsonObject status = find("statuses", "id", value);
                user.addProperty("statusId", num(params, key));
                user.addProperty("status", text(status, "status"));
                user.addProperty("status_icon", text(status, "icon"));
            } else if (key.equals("status_limit")) {
                JsonObject limit = find("status_limits", "id", value);
                user.addProperty("status_limit_id", num(params, key));
                user.addProperty("status_limit", (int) (System.currentTimeMillis() / 1000) + num(limit, "status_limit") * 3600);
            } else if (key.equals("interest_area")) {
                user.add("interest_area", array(ids(value)));
            } else if (key.equals("profile_pic")) {
                if (value != null && !value.startsWith("http")) {
                    mData.getAsJsonObject("pictures").addProperty(str(user, "uid"), value.replaceAll("\\s", ""));
                    value = baseUrl + "/pictures/" + str(user, "uid") + ".jpg?v=" + stamp;
                }
                user.addProperty("profile_pic", value);
            } else if (isJourneyKey(key)) {
                user.getAsJsonObject("journey").addProperty(key, value);
                user.addProperty("journey_updated", stamp);
            } else {
                user.add(key, entry.getValue());
            }
        }
        user.addProperty("updated", stamp);
        JsonObject data = userRecord(user, user);
        data.add("to_get_data", toGetToGive("to_get", user));
        data.add("to_give_data", toGetToGive("to_give", user));
        data.add("wizard_data", journeyData(user));
        return answer(1, "Your profile has been updated", data);
    }

    /**
     * GET /pictures/UID.jpg: a profile picture sent to user/profile/edit.
     */
    private void picture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String uid = path.substring("/pictures/".length()).replace(".jpg", "");
        String picture;
        synchronized (mLock) {
            picture = str(mData.getAsJsonObject("pictures"), uid);
        }
        if (picture == null) {
            send(exchange, 404, answer(0, "No picture", null));
        } else {
            send(exchange, 200, "image/jpeg", Base64.getMimeDecoder().decode(picture));
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Discover and sharing
    // ---------------------------------------------------------------------------------------------

    private JsonObject interests(JsonObject params, String baseUrl) {
        return answer(1, "", list("interests").deepCopy());
    }

    /**
     * The discover items in any of the categories (all when none), newest first, whose title or
     * description holds the text (any when null), as Response.Datum.
     */
    private JsonArray discoverItems(String categories, String text) {
        List<String> wanted = ids(categories);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : list("discover")) {
            JsonObject item = element.getAsJsonObject();
            boolean inCategory = wanted.isEmpty();
            for (JsonElement category : item.getAsJsonArray("categories")) {
                inCategory |= wanted.contains(category.getAsString());
            }
            String words = (text(item, "title") + " " + text(item, "description")).toLowerCase();
            if (inCategory && (text == null || words.contains(text.trim().toLowerCase()))) {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(num(b, "posted_on"), num(a, "posted_on"));
            }
        });
        JsonArray records = new JsonArray();
        for (JsonObject item : items) {
            records.add(copy(item, "title", "posted_on", "image", "file", "url"));
        }
        return records;
    }

    private JsonObject discoverList(JsonObject params, String baseUrl) {
        JsonArray items = discoverItems(str(params, "categories"), null);
        return answer(1, "", page(items, num(params, "offset"), num(params, "limit")));
    }

    private JsonObject discoverSearch(JsonObject params, String baseUrl) {
        return answer(1, "", discoverItems(str(params, "categories"), text(params, "text")));
    }

    /**
     * Adds a shared link as a discover item; title, description and image from a known item with
     * the same URL when there is one.
     */
    private JsonObject discoverStore(JsonObject params, String baseUrl) {
        String url = text(params, "url").trim();
        if (url.isEmpty()) {
            return answer(0, "There is nothing to share", null);
        }
        JsonObject known = find("discover", "url", url);
        String title = text(params, "title");
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(nextId("discover", "id")));
        item.addProperty("title", !title.isEmpty() ? title : known != null ? str(known, "title") : url);
        item.addProperty("description", text(known, "description"));
        item.add("categories", array(ids(str(params, "categories"))));
        item.addProperty("posted_on", String.valueOf(stamp()));
        item.addProperty("image", text(known, "image"));
        item.addProperty("file", "");
        item.addProperty("url", url);
        item.addProperty("uid", str(params, "uid"));
        list("discover").add(item);
        return answer(1, "Thanks for sharing", null);
    }

    private JsonObject urlMeta(JsonObject params, String baseUrl) {
        JsonObject item = find("discover", "url", text(params, "url").trim());
        if (item == null) {
            return answer(0, "No preview is available for this link", null);
        }
        JsonObject data = copy(item, "url", "title", "image");
        data.addProperty("desc", text(item, "description"));
        return answer(1, "", data);
    }

    // ---------------------------------------------------------------------------------------------
    // Code of conduct and beacons
    // ---------------------------------------------------------------------------------------------

    private JsonObject codeOfConduct(JsonObject params, String baseUrl) {
        JsonArray items = new JsonArray();
        for (JsonElement element : list("code_of_conduct")) {
            items.add(copy(element.getAsJsonObject(), "title", "description"));
        }
        JsonObject answer = answer(1, "", items);
        answer.addProperty("updated", maxUpdated(list("code_of_conduct")));
        return answer;
    }

    private JsonObject regionBeacons(JsonObject params, String baseUrl) {
        return answer(1, "", list("regions").deepCopy());
    }

    /**
     * The hall a beacon (major, minor) stands in, and the event held there (BeaconRangingResponse).
     */
    private JsonObject hallDetails(JsonObject params, String baseUrl) {
        JsonObject hall = null;
        for (JsonElement element : list("halls")) {
            JsonObject candidate = element.getAsJsonObject();
            if (str(candidate, "major").equals(str(params, "major")) && str(candidate, "minor").equals(str(params, "minor"))) {
                hall = candidate;
            }
        }
        JsonObject event = hall == null ? null : find("events", "eventId", str(hall, "eventId"));
        if (event == null) {
            JsonObject answer = answer(0, "This beacon is not in a hall", null);
            answer.addProperty("is_location", 0);
            return answer;
        }
        JsonObject answer = answer(1, "", null);
        answer.addProperty("is_location", num(hall, "is_location"));
        answer.add("eventData", copy(event, "title", "location", "start", "end"));
        return answer;
    }

    /**
     * Keeps beacon logs: "logs" is a JSON array of {major, timestamp} or the text "[major, ...]".
     */
    private JsonObject beaconLogStore(JsonObject params, String baseUrl) {
        JsonElement logs = params.get("logs");
        List<JsonObject> entries = new ArrayList<>();
        if (logs != null && logs.isJsonArray()) {
            for (JsonElement log : logs.getAsJsonArray()) {
                entries.add(copy(log.getAsJsonObject(), "major", "timestamp"));
            }
        } else {
            for (String major : ids(str(params, "logs"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("major", major);
                entry.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                entries.add(entry);
            }
        }
        for (JsonObject entry : entries) {
            entry.addProperty("uid", str(params, "uid"));
            list("beacon_logs").add(entry);
        }
        return answer(1, entries.size() + " beacon logs stored", null);
    }
}
