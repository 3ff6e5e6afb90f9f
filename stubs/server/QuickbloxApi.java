package server;

// Stands in for the QuickBlox REST API (api.quickblox.com) that the QuickBlox SDK stand-in in
// stubs/com/quickblox calls, and for the conference path /user/chat built from the same dialogs.

import static server.ConferenceServer.answer;
import static server.ConferenceServer.body;
import static server.ConferenceServer.number;
import static server.ConferenceServer.query;
import static server.ConferenceServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * QuickBlox sessions, users, dialogs, messages and push subscriptions over the conference data.
 * Users are data.attendees[] (id = chat_id). The group dialogs are data.groups[] (id =
 * quickblox_gid, room = quickblox_xmpp_room_jid, occupants = the chat ids of the member uids; type
 * "1" is a public group). Created dialogs, messages, sessions and subscriptions are kept in the data
 * under qb_dialogs, qb_messages, qb_sessions and qb_subscriptions. All is read and changed under the
 * lock.
 */
public final class QuickbloxApi {

    /** Fields of a message request that are not custom properties. */
    private static final Set<String> MESSAGE_PARAMS = new HashSet<>(Arrays.asList("chat_dialog_id",
            "recipient_id", "message", "date_sent", "send_to_chat", "markable", "attachments"));
    /** Query parameters of a list request that are not equality filters. */
    private static final Set<String> LIST_PARAMS = new HashSet<>(Arrays.asList("skip", "limit",
            "sort_desc", "sort_asc", "mark_as_read"));
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private static final int PUBLIC_GROUP = 1;
    private static final int GROUP = 2;
    private static final int PRIVATE = 3;

    private final JsonObject mData;
    private final Object mLock;

    /**
     * A call's answer: the status, and the JSON or null for an empty body.
     */
    private static final class Answer {
        final int code;
        final JsonElement body;

        Answer(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    /**
     * One path: the answer from the method, path, query, JSON body and the session's user id (null
     * on the paths that need no session).
     */
    private interface Api {
        Answer answer(String method, String path, Map<String, String> query, JsonObject body, Integer user);
    }

    private QuickbloxApi(JsonObject data, Object lock) {
        mData = data;
        mLock = lock;
    }

    public static void register(HttpServer server, JsonObject data, Object lock) {
        QuickbloxApi api = new QuickbloxApi(data, lock);
        api.route(server, "/session.json", false, api::session);
        api.route(server, "/users.json", true, api::users);
        api.route(server, "/chat/Dialog.json", true, api::dialogs);
        api.route(server, "/chat/Message", true, api::messages);
        api.route(server, "/subscriptions.json", true, api::subscriptions);
        api.route(server, "/user/chat", false, api::userChat);
    }

    /**
     * Answers the path under the lock. With session, the QB-Token header must name a session.
     */
    private void route(HttpServer server, String path, final boolean session, final Api api) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Answer answer;
                try {
                    String method = exchange.getRequestMethod();
                    String path = exchange.getRequestURI().getPath();
                    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                    JsonObject body = body(exchange.getRequestBody());
                    String token = exchange.getRequestHeaders().getFirst("QB-Token");
                    synchronized (mLock) {
                        JsonElement user = token == null ? null : table("qb_sessions").get(token);
                        if (!session) {
                            answer = api.answer(method, path, query, body, null);
                        } else if (token == null || token.isEmpty()) {
                            answer = error(401, "Token is required");
                        } else if (user == null) {
                            answer = error(401, "Required session does not exist");
                        } else {
                            answer = api.answer(method, path, query, body, user.getAsInt());
                        }
                    }
                } catch (RuntimeException e) {
                    answer = error(500, String.valueOf(e));
                }
                send(exchange, answer);
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Paths
    // ---------------------------------------------------------------------------------------------

    /**
     * POST /session.json {"application_id", "auth_key", "timestamp", "nonce", "user": {"login",
     * "password"}} answers {"session": {"_id", "application_id", "token", "user_id", "nonce", "ts"}}.
     */
    private Answer session(String method, String path, Map<String, String> query, JsonObject body, Integer none) {
        if (!"POST".equals(method)) {
            return error(405, "Method not allowed");
        }
        JsonObject login = body.has("user") ? body.getAsJsonObject("user") : new JsonObject();
        JsonObject attendee = null;
        for (JsonElement element : mData.getAsJsonArray("attendees")) {
            JsonObject candidate = element.getAsJsonObject();
            if (str(candidate, "quickblox_login") != null
                    && str(candidate, "quickblox_login").equals(str(login, "login"))
                    && str(candidate, "quickblox_password") != null
                    && str(candidate, "quickblox_password").equals(str(login, "password"))) {
                attendee = candidate;
            }
        }
        if (attendee == null) {
            return error(401, "Unauthorized");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        table("qb_sessions").addProperty(token, chatId(attendee));
        JsonObject session = new JsonObject();
        session.addProperty("_id", newId());
        session.add("application_id", body.get("application_id"));
        session.addProperty("token", token);
        session.addProperty("user_id", chatId(attendee));
        session.add("nonce", body.get("nonce"));
        session.addProperty("ts", now());
        JsonObject answer = new JsonObject();
        answer.add("session", session);
        return new Answer(201, answer);
    }

    /**
     * GET /users.json?filter[]=number id in 1,2&per_page=&page= answers {"current_page",
     * "per_page", "total_entries", "items": [{"user": {"id", "login", "full_name", "email"}}]}.
     */
    private Answer users(String method, String path, Map<String, String> query, JsonObject body, Integer user) {
        if (!"GET".equals(method)) {
            return error(405, "Method not allowed");
        }
        Set<Integer> ids = null;
        String filter = query.get("filter[]");
        if (filter != null && filter.startsWith("number id in ")) {
            ids = new HashSet<>();
            for (String id : filter.substring("number id in ".length()).split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Integer.parseInt(id.trim()));
                }
            }
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray("attendees")) {
            JsonObject attendee = element.getAsJsonObject();
            if (ids == null || ids.contains(chatId(attendee))) {
                JsonObject qbUser = new JsonObject();
                qbUser.addProperty("id", chatId(attendee));
                qbUser.add("login", attendee.get("quickblox_login"));
                qbUser.addProperty("full_name", fullName(attendee));
                qbUser.add("email", attendee.get("email"));
                JsonObject item = new JsonObject();
                item.add("user", qbUser);
                users.add(item);
            }
        }
        int perPage = number(query.get("per_page"), 10);
        int page = number(query.get("page"), 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("current_page", page);
        answer.addProperty("per_page", perPage);
        answer.addProperty("total_entries", users.size());
        answer.add("items", array(page(users, (page - 1) * perPage, perPage)));
        return new Answer(200, answer);
    }

    /**
     * GET /chat/Dialog.json?skip&limit&[field=value...] answers {"total_entries", "skip", "limit",
     * "items": [dialog]}, the user's dialogs (and the public groups) newest message first; a
     * dialog is {"_id", "type", "name", "photo", "xmpp_room_jid", "occupants_ids", "user_id",
     * "last_message", "last_message_date_sent", "last_message_user_id", "unread_messages_count"}.
     * POST /chat/Dialog.json {"type", "name", "occupants_ids": "1,2"} creates one with the user
     * among its occupants; a private dialog of the same two users is answered as it is.
     */
    private Answer dialogs(String method, String path, Map<String, String> query, JsonObject body, Integer user) {
        if ("GET".equals(method)) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject dialog : allDialogs()) {
                if (visible(dialog, user)) {
                    JsonObject view = view(dialog, user);
                    if (matches(view, query)) {
                        found.add(view);
                    }
                }
            }
            sort(found, query, "last_message_date_sent", true);
            int skip = number(query.get("skip"), 0);
            int limit = number(query.get("limit"), 100);
            JsonObject answer = new JsonObject();
            answer.addProperty("total_entries", found.size());
            answer.addProperty("skip", skip);
            answer.addProperty("limit", limit);
            answer.add("items", array(page(found, skip, limit)));
            return new Answer(200, answer);
        }
        if (!"POST".equals(method)) {
            return error(405, "Method not allowed");
        }
        int type = number(str(body, "type"), PRIVATE);
        JsonArray occupants = new JsonArray();
        occupants.add(user);
        for (String id : String.valueOf(str(body, "occupants_ids")).split(",")) {
            if (!id.trim().isEmpty() && !contains(occupants, Integer.parseInt(id.trim()))) {
                occupants.add(Integer.parseInt(id.trim()));
            }
        }
        if (type == PRIVATE) {
            if (occupants.size() != 2) {
                return error(422, "Private dialog needs exactly one opponent");
            }
            JsonObject existing = privateDialog(occupants.get(0).getAsInt(), occupants.get(1).getAsInt());
            if (existing != null) {
                return new Answer(201, view(existing, user));
            }
        }
        JsonElement name = body.has("name") ? body.get("name") : JsonNull.INSTANCE;
        return new Answer(201, view(newDialog(type, name, occupants, user), user));
    }

    /**
     * Under /chat/Message:
     * GET .json?chat_dialog_id&skip&limit&sort_desc=date_sent[&mark_as_read=0] answers {"skip",
     * "limit", "items": [message]} and marks them read by the user; a message is {"_id",
     * "chat_dialog_id", "message", "date_sent", "sender_id", "recipient_id" (private only),
     * "read_ids", "delivered_ids", "created_at", and the custom properties as fields}.
     * POST .json {"chat_dialog_id" or "recipient_id", "message", "date_sent", properties...} sends
     * one (a recipient_id goes to the private dialog of the two, made if there is none).
     * PUT .json or /{ids}.json {"chat_dialog_id", "read": 1} marks all or those read.
     * GET /unread.json answers {"total"}: messages of the user's dialogs from others not read.
     * GET /new.json[?after_id] answers {"last_id", "items"}: the messages after after_id that reach
     * the user (their private dialogs' from others, their groups', public groups'), group ones with
     * "xmpp_room_jid"; without after_id no items, only the last id ("" when there is none).
     */
    private Answer messages(String method, String path, Map<String, String> query, JsonObject body, Integer user) {
        if ("/chat/Message/unread.json".equals(path) && "GET".equals(method)) {
            int total = 0;
            for (JsonObject dialog : allDialogs()) {
                if (contains(dialog.getAsJsonArray("occupants_ids"), user)) {
                    total += unread(dialogMessages(dialog), user);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", total);
            return new Answer(200, answer);
        }
        if ("/chat/Message/new.json".equals(path) && "GET".equals(method)) {
            return newMessages(query.get("after_id"), user);
        }
        if ("/chat/Message.json".equals(path) && "GET".equals(method)) {
            return history(query, user);
        }
        if ("/chat/Message.json".equals(path) && "POST".equals(method)) {
            return sendMessage(body, user);
        }
        if (path.startsWith("/chat/Message") && path.endsWith(".json") && "PUT".equals(method)) {
            JsonObject dialog = dialog(str(body, "chat_dialog_id"));
            if (dialog == null || !visible(dialog, user)) {
                return error(404, "Dialog not found");
            }
            String ids = path.substring("/chat/Message".length(), path.length() - ".json".length());
            List<String> only = ids.startsWith("/") ? Arrays.asList(ids.substring(1).split(",")) : null;
            for (JsonObject message : dialogMessages(dialog)) {
                if (number(str(body, "read"), 0) == 1 && (only == null || only.contains(str(message, "_id")))
                        && !contains(message.getAsJsonArray("read_ids"), user)) {
                    message.getAsJsonArray("read_ids").add(user);
                }
            }
            return new Answer(200, null);
        }
        return error(404, "Unknown path " + method + " " + path);
    }

    private Answer history(Map<String, String> query, Integer user) {
        JsonObject dialog = dialog(query.get("chat_dialog_id"));
        if (dialog == null || !visible(dialog, user)) {
            return error(404, "Dialog not found");
        }
        List<JsonObject> messages = dialogMessages(dialog);
        sort(messages, query, "date_sent", false);
        int skip = number(query.get("skip"), 0);
        int limit = number(query.get("limit"), 100);
        List<JsonObject> answered = page(messages, skip, limit);
        if (!"0".equals(query.get("mark_as_read"))) {
            for (JsonObject message : answered) {
                if (!contains(message.getAsJsonArray("read_ids"), user)) {
                    message.getAsJsonArray("read_ids").add(user);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("skip", skip);
        answer.addProperty("limit", limit);
        answer.add("items", array(answered));
        return new Answer(200, answer);
    }

    private Answer sendMessage(JsonObject body, Integer user) {
        JsonObject dialog;
        if (str(body, "chat_dialog_id") != null) {
            dialog = dialog(str(body, "chat_dialog_id"));
            if (dialog == null || !visible(dialog, user)) {
                return error(404, "Dialog not found");
            }
        } else {
            int recipient = number(str(body, "recipient_id"), 0);
            if (attendee(recipient) == null) {
                return error(404, "Recipient not found");
            }
            dialog = privateDialog(user, recipient);
            if (dialog == null) {
                JsonArray occupants = new JsonArray();
                occupants.add(user);
                occupants.add(recipient);
                dialog = newDialog(PRIVATE, null, occupants, user);
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("_id", newId());
        message.addProperty("chat_dialog_id", str(dialog, "_id"));
        message.add("message", body.get("message"));
        message.addProperty("date_sent", str(body, "date_sent") != null
                ? body.get("date_sent").getAsLong() : System.currentTimeMillis() / 1000);
        message.addProperty("sender_id", user);
        if (dialog.get("type").getAsInt() == PRIVATE) {
            message.addProperty("recipient_id", opponent(dialog, user));
        }
        JsonArray readIds = new JsonArray();
        readIds.add(user);
        message.add("read_ids", readIds);
        message.add("delivered_ids", readIds.deepCopy());
        message.addProperty("created_at", now());
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!MESSAGE_PARAMS.contains(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                message.add(entry.getKey(), entry.getValue());
            }
        }
        list("qb_messages").add(message);
        return new Answer(201, message);
    }

    private Answer newMessages(String afterId, Integer user) {
        JsonArray all = list("qb_messages");
        int from = all.size();
        if (afterId != null) {
            from = 0;
            for (int i = all.size() - 1; i >= 0 && !afterId.isEmpty(); i--) {
                if (afterId.equals(str(all.get(i).getAsJsonObject(), "_id"))) {
                    from = i + 1;
                    break;
                }
            }
        }
        Map<String, JsonObject> dialogs = new HashMap<>();
        for (JsonObject dialog : allDialogs()) {
            dialogs.putIfAbsent(str(dialog, "_id"), dialog);
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < all.size(); i++) {
            JsonObject message = all.get(i).getAsJsonObject();
            JsonObject dialog = dialogs.get(str(message, "chat_dialog_id"));
            if (dialog == null) {
                continue;
            }
            int type = dialog.get("type").getAsInt();
            boolean occupant = contains(dialog.getAsJsonArray("occupants_ids"), user);
            if (type == PRIVATE && occupant && message.get("sender_id").getAsInt() != user) {
                items.add(message);
            } else if (type == PUBLIC_GROUP || (type == GROUP && occupant)) {
                JsonObject item = message.deepCopy();
                item.add("xmpp_room_jid", dialog.get("xmpp_room_jid"));
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("last_id", all.size() == 0 ? "" : str(all.get(all.size() - 1).getAsJsonObject(), "_id"));
        answer.add("items", items);
        return new Answer(200, answer);
    }

    /**
     * POST /subscriptions.json {"notification_channels": "gcm", "push_token": {"environment",
     * "client_identification_sequence"}, "device": {"platform", "udid"}} keeps the subscription,
     * replacing the user's one for the same device and channel, and answers [{"subscription":
     * {"id", "notification_channel": {"name"}, "device": {"udid", "platform": {"name"}}}}].
     */
    private Answer subscriptions(String method, String path, Map<String, String> query, JsonObject body,
                                 Integer user) {
        if (!"POST".equals(method)) {
            return error(405, "Method not allowed");
        }
        JsonObject pushToken = body.has("push_token") ? body.getAsJsonObject("push_token") : new JsonObject();
        JsonObject device = body.has("device") ? body.getAsJsonObject("device") : new JsonObject();
        JsonArray kept = list("qb_subscriptions");
        int id = 1;
        for (int i = kept.size() - 1; i >= 0; i--) {
            JsonObject old = kept.get(i).getAsJsonObject();
            id = Math.max(id, old.get("id").getAsInt() + 1);
            if (old.get("user_id").getAsInt() == user && String.valueOf(str(old, "udid")).equals(str(device, "udid"))
                    && String.valueOf(str(old, "notification_channel")).equals(str(body, "notification_channels"))) {
                kept.remove(i);
            }
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("id", id);
        subscription.addProperty("user_id", user);
        subscription.add("notification_channel", body.get("notification_channels"));
        subscription.add("environment", pushToken.get("environment"));
        subscription.add("registration_id", pushToken.get("client_identification_sequence"));
        subscription.add("udid", device.get("udid"));
        subscription.add("platform", device.get("platform"));
        kept.add(subscription);

        JsonObject channel = new JsonObject();
        channel.add("name", subscription.get("notification_channel"));
        JsonObject platform = new JsonObject();
        platform.add("name", subscription.get("platform"));
        JsonObject answeredDevice = new JsonObject();
        answeredDevice.add("udid", subscription.get("udid"));
        answeredDevice.add("platform", platform);
        JsonObject answered = new JsonObject();
        answered.addProperty("id", id);
        answered.add("notification_channel", channel);
        answered.add("device", answeredDevice);
        JsonObject item = new JsonObject();
        item.add("subscription", answered);
        JsonArray answer = new JsonArray();
        answer.add(item);
        return new Answer(201, answer);
    }

    /**
     * Conference path: POST /user/chat {"uid", "hash", "timestamp"} answers {"success": 1, "message",
     * "data": {"items": [{"id", "name", "chat_type", "group_type", "xmpp_room_jid", "occupants_ids",
     * "photo", "icon", "last_message", "unread_messages_count", "user_id"}]}}: the user's dialogs,
     * newest message first. A private chat is named after the other attendee and typed by their
     * type ("member", "pathfinder", "guardian"); a group chat is typed "group", its group type
     * being the group's type.
     */
    private Answer userChat(String method, String path, Map<String, String> query, JsonObject body, Integer none) {
        String uid = body.has("uid") ? str(body, "uid") : query.get("uid");
        JsonObject attendee = attendeeByUid(uid);
        if (attendee == null) {
            return new Answer(200, answer(0, "Unknown user", null));
        }
        int user = chatId(attendee);
        List<JsonObject> dialogs = new ArrayList<>();
        for (JsonObject dialog : allDialogs()) {
            if (contains(dialog.getAsJsonArray("occupants_ids"), user)) {
                dialogs.add(view(dialog, user));
            }
        }
        sort(dialogs, Collections.<String, String>emptyMap(), "last_message_date_sent", true);
        JsonArray items = new JsonArray();
        for (JsonObject dialog : dialogs) {
            JsonObject item = new JsonObject();
            item.add("id", dialog.get("_id"));
            item.add("name", dialog.get("name"));
            if (dialog.get("type").getAsInt() == PRIVATE) {
                JsonObject other = attendee(opponent(dialog, user));
                item.addProperty("chat_type", other != null && str(other, "type") != null
                        ? str(other, "type") : "member");
            } else {
                item.addProperty("chat_type", "group");
                JsonObject group = group(str(dialog, "_id"));
                item.addProperty("group_type", group != null ? str(group, "type")
                        : String.valueOf(dialog.get("type").getAsInt()));
                item.add("xmpp_room_jid", dialog.get("xmpp_room_jid"));
            }
            item.add("occupants_ids", dialog.get("occupants_ids"));
            item.add("photo", dialog.get("photo"));
            item.add("icon", dialog.get("photo"));
            item.add("last_message", dialog.get("last_message"));
            item.add("unread_messages_count", dialog.get("unread_messages_count"));
            item.add("user_id", dialog.get("user_id"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return new Answer(200, answer(1, "Chats", data));
    }

    // ---------------------------------------------------------------------------------------------
    // Dialogs and messages
    // ---------------------------------------------------------------------------------------------

    /**
     * The group dialogs, made from data.groups on each call, then the created dialogs.
     */
    private List<JsonObject> allDialogs() {
        List<JsonObject> dialogs = new ArrayList<>();
        if (mData.has("groups")) {
            for (JsonElement element : mData.getAsJsonArray("groups")) {
                JsonObject group = element.getAsJsonObject();
                if (str(group, "quickblox_gid") == null) {
                    continue;
                }
                JsonObject dialog = new JsonObject();
                dialog.add("_id", group.get("quickblox_gid"));
                dialog.addProperty("type", "1".equals(str(group, "type")) ? PUBLIC_GROUP : GROUP);
                dialog.add("name", group.get("name"));
                dialog.add("photo", group.get("icon"));
                dialog.add("xmpp_room_jid", group.get("quickblox_xmpp_room_jid"));
                JsonArray occupants = new JsonArray();
                if (group.has("members")) {
                    for (JsonElement uid : group.getAsJsonArray("members")) {
                        JsonObject attendee = attendeeByUid(uid.getAsString());
                        if (attendee != null) {
                            occupants.add(chatId(attendee));
                        }
                    }
                }
                dialog.add("occupants_ids", occupants);
                dialogs.add(dialog);
            }
        }
        for (JsonElement element : list("qb_dialogs")) {
            dialogs.add(element.getAsJsonObject());
        }
        return dialogs;
    }

    /**
     * Keeps a new dialog made by the user, a group one with its own room. The name is stored as
     * given, JsonNull too (POST /chat/Dialog.json stores one when the request has no name); null
     * leaves the field out, as in the private dialog that a first message makes.
     */
    private JsonObject newDialog(int type, JsonElement name, JsonArray occupants, int user) {
        JsonObject dialog = new JsonObject();
        String id = newId();
        dialog.addProperty("_id", id);
        dialog.addProperty("type", type);
        if (name != null) {
            dialog.add("name", name);
        }
        dialog.add("occupants_ids", occupants);
        dialog.addProperty("user_id", user);
        if (type != PRIVATE) {
            dialog.addProperty("xmpp_room_jid", id + "@muc.chat.quickblox.com");
        }
        dialog.addProperty("created_at", now());
        list("qb_dialogs").add(dialog);
        return dialog;
    }

    private JsonObject dialog(String id) {
        for (JsonObject dialog : allDialogs()) {
            if (str(dialog, "_id").equals(id)) {
                return dialog;
            }
        }
        return null;
    }

    private JsonObject privateDialog(int user, int other) {
        for (JsonObject dialog : allDialogs()) {
            JsonArray occupants = dialog.getAsJsonArray("occupants_ids");
            if (dialog.get("type").getAsInt() == PRIVATE && contains(occupants, user) && contains(occupants, other)) {
                return dialog;
            }
        }
        return null;
    }

    private JsonObject group(String quickbloxGid) {
        for (JsonElement element : mData.getAsJsonArray("groups")) {
            if (String.valueOf(quickbloxGid).equals(str(element.getAsJsonObject(), "quickblox_gid"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user's dialogs and every public group.
     */
    private static boolean visible(JsonObject dialog, int user) {
        return dialog.get("type").getAsInt() == PUBLIC_GROUP || contains(dialog.getAsJsonArray("occupants_ids"), user);
    }

    private static int opponent(JsonObject dialog, int user) {
        for (JsonElement id : dialog.getAsJsonArray("occupants_ids")) {
            if (id.getAsInt() != user) {
                return id.getAsInt();
            }
        }
        return user;
    }

    /**
     * The dialog as the user sees it: a private one named after the other attendee, with its last
     * message and the user's unread count.
     */
    private JsonObject view(JsonObject dialog, int user) {
        JsonObject view = dialog.deepCopy();
        if (dialog.get("type").getAsInt() == PRIVATE) {
            JsonObject other = attendee(opponent(dialog, user));
            if (other != null) {
                view.addProperty("name", fullName(other));
                view.add("photo", other.get("profile_pic"));
            }
        }
        List<JsonObject> messages = dialogMessages(dialog);
        if (!messages.isEmpty()) {
            JsonObject last = messages.get(messages.size() - 1);
            view.add("last_message", last.get("message"));
            view.add("last_message_date_sent", last.get("date_sent"));
            view.add("last_message_user_id", last.get("sender_id"));
        }
        view.addProperty("unread_messages_count", unread(messages, user));
        return view;
    }

    /**
     * The dialog's messages in the order they were sent.
     */
    private List<JsonObject> dialogMessages(JsonObject dialog) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : list("qb_messages")) {
            if (str(dialog, "_id").equals(str(element.getAsJsonObject(), "chat_dialog_id"))) {
                messages.add(element.getAsJsonObject());
            }
        }
        return messages;
    }

    /**
     * How many of the dialog's messages are from others and not read by the user.
     */
    private static int unread(List<JsonObject> messages, int user) {
        int unread = 0;
        for (JsonObject message : messages) {
            if (message.get("sender_id").getAsInt() != user && !contains(message.getAsJsonArray("read_ids"), user)) {
                unread++;
            }
        }
        return unread;
    }

    private JsonObject attendee(int chatId) {
        for (JsonElement element : mData.getAsJsonArray("attendees")) {
            if (chatId(element.getAsJsonObject()) == chatId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The attendee with the conference uid; null for none (uids are unique in the data).
     */
    private JsonObject attendeeByUid(String uid) {
        for (JsonElement element : mData.getAsJsonArray("attendees")) {
            if (uid != null && uid.equals(str(element.getAsJsonObject(), "uid"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int chatId(JsonObject attendee) {
        return number(str(attendee, "chat_id"), 0);
    }

    private static String fullName(JsonObject attendee) {
        return (String.valueOf(str(attendee, "first_name")) + " " + String.valueOf(str(attendee, "last_name"))).trim();
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------------

    /**
     * The list kept in the data under the key, made empty if absent.
     */
    private JsonArray list(String key) {
        if (!mData.has(key)) {
            mData.add(key, new JsonArray());
        }
        return mData.getAsJsonArray(key);
    }

    private JsonObject table(String key) {
        if (!mData.has(key)) {
            mData.add(key, new JsonObject());
        }
        return mData.getAsJsonObject(key);
    }

    /**
     * Whether every query parameter other than the list ones equals the object's field.
     */
    private static boolean matches(JsonObject object, Map<String, String> query) {
        for (Map.Entry<String, String> filter : query.entrySet()) {
            if (!LIST_PARAMS.contains(filter.getKey()) && !filter.getValue().equals(str(object, filter.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts by the query's sort_desc or sort_asc field, else by the default; numbers as numbers,
     * absent values first, equal values in list order (reversed when descending).
     */
    private static void sort(List<JsonObject> objects, Map<String, String> query, String field, boolean desc) {
        if (query.containsKey("sort_desc")) {
            field = query.get("sort_desc");
            desc = true;
        } else if (query.containsKey("sort_asc")) {
            field = query.get("sort_asc");
            desc = false;
        }
        final String key = field;
        final List<JsonObject> order = new ArrayList<>(objects);
        Comparator<JsonObject> comparator = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = str(a, key);
                String y = str(b, key);
                int result;
                if (x == null || y == null) {
                    result = x == null ? (y == null ? 0 : -1) : 1;
                } else if (x.matches("-?\\d+") && y.matches("-?\\d+")) {
                    result = Long.compare(Long.parseLong(x), Long.parseLong(y));
                } else {
                    result = x.compareTo(y);
                }
                return result != 0 ? result : Integer.compare(order.indexOf(a), order.indexOf(b));
            }
        };
        Collections.sort(objects, desc ? Collections.reverseOrder(comparator) : comparator);
    }

    private static List<JsonObject> page(List<JsonObject> objects, int skip, int limit) {
        int from = Math.min(Math.max(skip, 0), objects.size());
        return objects.subList(from, Math.min(from + Math.max(limit, 0), objects.size()));
    }

    private static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object);
        }
        return array;
    }

    private static boolean contains(JsonArray array, int value) {
        for (JsonElement element : array) {
            if (element.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new 24-hex id like QuickBlox's: seconds, then a counter.
     */
    private static String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, SEQUENCE.incrementAndGet());
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static Answer error(int code, String message) {
        JsonArray base = new JsonArray();
        base.add(message);
        JsonObject errors = new JsonObject();
        errors.add("base", base);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return new Answer(code, answer);
    }

    private static void send(HttpExchange exchange, Answer answer) throws IOException {
        if (answer.body == null) {
            exchange.sendResponseHeaders(answer.code, -1);
            exchange.close();
            return;
        }
        ConferenceServer.send(exchange, answer.code, answer.body);
    }
}
