// Stands in for part of the QuickBlox Android SDK 2.x: the JSON form of dialogs and messages in
// its REST answers, and the dialog creation request.
package com.quickblox.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.rest.QBRestClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Message fields other than these are the message's custom properties.
 */
final class ChatJson {
    private static final Set<String> MESSAGE_FIELDS = new HashSet<>(Arrays.asList("_id",
            "chat_dialog_id", "message", "date_sent", "sender_id", "recipient_id", "read_ids",
            "delivered_ids", "created_at", "updated_at", "read", "attachments", "xmpp_room_jid"));

    private ChatJson() {
    }

    static QBDialog dialog(JsonObject json) {
        QBDialog dialog = new QBDialog();
        dialog.setDialogId(QBRestClient.string(json, "_id"));
        dialog.setName(QBRestClient.string(json, "name"));
        dialog.setType(QBDialogType.parseByCode(json.get("type").getAsInt()));
        dialog.setRoomJid(QBRestClient.string(json, "xmpp_room_jid"));
        ArrayList<Integer> occupants = new ArrayList<>();
        for (JsonElement id : json.getAsJsonArray("occupants_ids")) {
            occupants.add(id.getAsInt());
        }
        dialog.setOccupantsIds(occupants);
        return dialog;
    }

    /**
     * Attachments are neither read nor kept as properties, so a message built here carries none,
     * unlike the SDK's messages, which carry their attachments.
     */
    static QBChatMessage message(JsonObject json) {
        QBChatMessage message = new QBChatMessage();
        message.setId(QBRestClient.string(json, "_id"));
        message.setDialogId(QBRestClient.string(json, "chat_dialog_id"));
        message.setBody(QBRestClient.string(json, "message"));
        message.setSenderId(integer(json, "sender_id"));
        message.setRecipientId(integer(json, "recipient_id"));
        message.setDateSent(json.get("date_sent").getAsLong());
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (!MESSAGE_FIELDS.contains(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                message.setProperty(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return message;
    }

    /**
     * The body of POST /chat/Message.json: text, send date, and the properties as fields.
     */
    static JsonObject messageBody(QBChatMessage message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message.getBody());
        if (message.getDateSent() != 0) {
            body.addProperty("date_sent", message.getDateSent());
        }
        body.addProperty("send_to_chat", 1);
        for (Map.Entry<String, String> property : message.getProperties().entrySet()) {
            body.addProperty(property.getKey(), property.getValue());
        }
        return body;
    }

    /**
     * POST /chat/Dialog.json: creates the dialog of the type with the occupants ("1,2") and, if
     * not null, the name, and answers it.
     */
    static QBDialog createDialog(QBDialogType type, String name, String occupantsIds)
            throws QBResponseException {
        JsonObject body = new JsonObject();
        body.addProperty("type", type.getCode());
        if (name != null) {
            body.addProperty("name", name);
        }
        body.addProperty("occupants_ids", occupantsIds);
        return dialog(QBRestClient.request("POST", "/chat/Dialog.json", null, body).getAsJsonObject());
    }

    private static Integer integer(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }
}
