/*
 * Wraps OkHttp for blocking HTTP calls and exposes it as a PureMVC proxy registered in
 * ApplicationFacade. The getInstance methods register the proxy on first use and then fetch it
 * back from the facade. Each request method builds a fresh OkHttpClient, runs the call
 * synchronously on the calling thread and returns the response body as text. Any exception is
 * reported by sending a "LogCommand" notification carrying a LogFactory error, and the request
 * method then returns null.
 */
package com.evvatra.shoppinglist.model.proxy;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.evvatra.shoppinglist.ApplicationFacade;
import com.evvatra.shoppinglist.model.domain.log.LogFactory;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

public class HTTPProxy extends Proxy {
    public static final String NAME = "HTTPProxy";
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Holds the proxy last returned by either getInstance method. Both methods share it, so after
     * a failed lookup it can still hold an instance registered under a different name.
     */
    private static HTTPProxy httpProxy;

    public HTTPProxy(String proxyName) {
        super(proxyName);
    }

    /**
     * Registers under NAME only if the facade lacks it, so repeated calls return the same
     * facade-held instance. If the facade throws, the previous value of httpProxy is returned,
     * which is null before any successful call.
     */
    public static HTTPProxy getInstance() {
        try {
            if (!ApplicationFacade.getInstance().hasProxy(NAME)) {
                ApplicationFacade.getInstance().registerProxy(new HTTPProxy(NAME));
            }
            httpProxy = (HTTPProxy) ApplicationFacade.getInstance().retrieveProxy(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get Instance", ex));
        }
        return httpProxy;
    }

    /**
     * Uses NAME plus param as the registration key, so each distinct suffix gets its own
     * registered instance, while the logged error still names NAME.
     */
    public static HTTPProxy getInstance(String param) {
        try {
            if (!ApplicationFacade.getInstance().hasProxy(NAME + param)) {
                ApplicationFacade.getInstance().registerProxy(new HTTPProxy(NAME + param));
            }
            httpProxy = (HTTPProxy) ApplicationFacade.getInstance().retrieveProxy(NAME + param);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get Instance", ex));
        }
        return httpProxy;
    }

    /**
     * No method is set on the builder, so OkHttp sends a GET with no body, the same request that
     * getJSON builds.
     */
    public String postJSON(String url) {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // OkHttp does not throw for error status codes, so the body of an error response is
            // returned as text like any other.
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post JSON from website", ex));
            return null;
        }
    }

    /**
     * Posts the caller's prepared body unchanged. Its media type comes from the RequestBody
     * itself.
     */
    public String postJSON(String url, RequestBody requestBody) {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post JSON from website", ex));
            return null;
        }
    }

    /**
     * The body carries MEDIA_TYPE_JSON, and a separate Content-Type header is also added.
     */
    public String postJSON(String url, String json) {
        // An invalid url makes the builder throw, which is caught and ends in the logged null
        // result.
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MEDIA_TYPE_JSON, json))
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post JSON from website", ex));
            return null;
        }
    }

    /**
     * Plain GET. A failure is logged with the same "post" message the other methods use.
     */
    public String getJSON(String url) {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post JSON from website", ex));
            return null;
        }
    }

}
