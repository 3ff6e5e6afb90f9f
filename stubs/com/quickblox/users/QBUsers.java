// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.users.QBUsers): GET /users.json.
package com.quickblox.users;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.rest.QBRestClient;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Users requests.
 */
public class QBUsers {

    private QBUsers() {
    }

    /**
     * One page of the users with the given ids.
     */
    public static void getUsersByIDs(final Collection<Integer> ids, final QBPagedRequestBuilder builder,
                                     QBEntityCallback<ArrayList<QBUser>> callback) {
        QBRestClient.perform(new Callable<ArrayList<QBUser>>() {
            @Override
            public ArrayList<QBUser> call() throws Exception {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("filter[]", "number id in " + TextUtils.join(",", ids));
                params.put("per_page", String.valueOf(builder.getPerPage()));
                params.put("page", String.valueOf(builder.getPage()));
                JsonObject answer = QBRestClient.request("GET", "/users.json", params, null)
                        .getAsJsonObject();
                ArrayList<QBUser> users = new ArrayList<>();
                for (JsonElement item : answer.getAsJsonArray("items")) {
                    JsonObject json = item.getAsJsonObject().getAsJsonObject("user");
                    // In this stub each user gets only its id, login, full name and email from the
                    // answer; the SDK's users also carry the other fields the server sends, such
                    // as phone and custom data.
                    QBUser user = new QBUser();
                    user.setId(json.get("id").getAsInt());
                    user.setLogin(QBRestClient.string(json, "login"));
                    user.setFullName(QBRestClient.string(json, "full_name"));
                    user.setEmail(QBRestClient.string(json, "email"));
                    users.add(user);
                }
                return users;
            }
        }, callback);
    }
}
