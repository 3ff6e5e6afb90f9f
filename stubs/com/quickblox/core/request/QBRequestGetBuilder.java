// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.core.request.QBRequestGetBuilder).
package com.quickblox.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a list request: skip, limit, sort and equality filters.
 */
public class QBRequestGetBuilder {
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public void setSkip(int skip) {
        parameters.put("skip", String.valueOf(skip));
    }

    public void setLimit(int limit) {
        parameters.put("limit", String.valueOf(limit));
    }

    public void sortDesc(String field) {
        parameters.put("sort_desc", field);
    }

    public void eq(String field, Object value) {
        parameters.put(field, String.valueOf(value));
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
