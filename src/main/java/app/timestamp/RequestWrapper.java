/*
 * Holds a non-null OkHttp Request, and each getUrl call wraps the request's HttpUrl in a new
 * HttpUrlWrapper.
 */
package app.timestamp;

import okhttp3.Request;

import kotlin.jvm.internal.Intrinsics;

public final class RequestWrapper {
    private final Request request;

    public RequestWrapper(Request request) {
        Intrinsics.checkNotNullParameter(request, "request");
        this.request = request;
    }

    public HttpUrlWrapper getUrl() {
        okhttp3.HttpUrl url = this.request.url();
        Intrinsics.checkNotNullExpressionValue(url, "request.url()");
        return new HttpUrlWrapper(url);
    }
}
