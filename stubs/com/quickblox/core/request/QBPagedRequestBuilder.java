// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.core.request.QBPagedRequestBuilder).
package com.quickblox.core.request;

/**
 * Page size and page number (from 1) of a paged request.
 */
public class QBPagedRequestBuilder {
    private final int perPage;
    private final int page;

    public QBPagedRequestBuilder(int perPage, int page) {
        this.perPage = perPage;
        this.page = page;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getPage() {
        return page;
    }
}
