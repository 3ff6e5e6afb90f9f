// Stands in for the QuickBlox Android SDK 2.x's REST layer: HTTP and JSON against the QuickBlox API
// at System property "quickblox.api.url" (default https://api.quickblox.com).
package com.quickblox.core.rest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on one background thread, in the order they are made, and answers on the main
 * thread. The session token, once a session exists, goes along as the QB-Token header.
 */
public final class QBRestClient {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Handler sMainHandler;
    private static volatile String sToken;

    private QBRestClient() {
    }

    public static String getApiUrl() {
        return System.getProperty("quickblox.api.url", "https://api.quickblox.com");
    }

    public static void setToken(String token) {
        sToken = token;
    }

    /**
     * Posts the runnable to the main thread.
     */
    public static synchronized void runOnMain(Runnable runnable) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }

    /**
     * Runs the call in the background and hands its result or error to the callback on the main
     * thread. A null callback only runs the call.
     */
    public static <T> void perform(final Callable<T> call, final QBEntityCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = call.call();
                    if (callback != null) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, new Bundle());
                            }
                        });
                    }
                } catch (Exception e) {
                    final QBResponseException error = e instanceof QBResponseException
                            ? (QBResponseException) e : new QBResponseException(e.toString());
                    if (callback != null) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(error);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Makes one request on the calling thread. The parameters go in the query string and the body,
     * if any, as JSON. An empty answer gives JsonNull; a status of 400 or more throws the answer's
     * "errors".
     */
    public static JsonElement request(String method, String path, Map<String, String> params,
                                      JsonObject body) throws QBResponseException {
        HttpURLConnection connection = null;
        try {
            StringBuilder url = new StringBuilder(getApiUrl()).append(path);
            if (params != null && !params.isEmpty()) {
                char separator = '?';
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    separator = '&';
                }
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (sToken != null) {
                connection.setRequestProperty("QB-Token", sToken);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            JsonElement json = JsonNull.INSTANCE;
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, "UTF-8")) {
                    json = new JsonParser().parse(reader);
                }
            }
            if (code >= 400) {
                throw new QBResponseException(errors(code, json));
            }
            return json;
        } catch (IOException | JsonParseException e) {
            throw new QBResponseException(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The key's value as a string; null when the key is absent or null.
     */
    public static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * The messages of {"errors": {"base": [..], "field": [..]}} or {"errors": [..]}, or the status
     * code when the answer has none.
     */
    private static List<String> errors(int code, JsonElement json) {
        List<String> errors = new ArrayList<>();
        JsonElement element = json.isJsonObject() ? json.getAsJsonObject().get("errors") : null;
        if (element != null && element.isJsonArray()) {
            addAll(errors, "", element.getAsJsonArray());
        } else if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                String prefix = "base".equals(entry.getKey()) ? "" : entry.getKey() + " ";
                if (entry.getValue().isJsonArray()) {
                    addAll(errors, prefix, entry.getValue().getAsJsonArray());
                } else {
                    errors.add(prefix + entry.getValue().getAsString());
                }
            }
        }
        if (errors.isEmpty()) {
            errors.add("HTTP " + code);
        }
        return errors;
    }

    private static void addAll(List<String> errors, String prefix, JsonArray array) {
        for (JsonElement error : array) {
            errors.add(prefix + error.getAsString());
        }
    }
}
