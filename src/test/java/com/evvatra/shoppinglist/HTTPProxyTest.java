/*
 * Tests HTTPProxy against a local MockWebServer. Proxies are looked up on the facade under NAME,
 * plus a suffix for named instances. getJSON and postJSON without a body both send a GET and
 * return the body whatever the status, while postJSON with a body sends a POST. A refused
 * connection gives null and logs under HTTPProxy.NAME. A new server is started before each test
 * and shut down after it.
 */
package com.evvatra.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evvatra.shoppinglist.model.proxy.HTTPProxy;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;

public class HTTPProxyTest extends AppTestCase {

    private final MockWebServer server = new MockWebServer();
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so test runs do not collide; url points at
        // /items on that port.
        server.start(InetAddress.getLoopbackAddress(), 0);
        url = server.url("/items").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void proxiesAreRegisteredUnderTheirNames() {
        assertSame(ApplicationFacade.getInstance().retrieveProxy(HTTPProxy.NAME), HTTPProxy.getInstance());
        // A named instance is expected under HTTPProxy.NAME with its name appended, here NAME +
        // "orders".
        assertSame(ApplicationFacade.getInstance().retrieveProxy(HTTPProxy.NAME + "orders"), HTTPProxy.getInstance("orders"));
    }

    @Test
    public void getSendsAGetAndReturnsTheBodyWhateverTheStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("[1,2]"));
        // The server answers requests in queue order, one response each, so the 404 goes to the
        // second call; its body is still returned.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        server.enqueue(new MockResponse().setBody("plain"));

        assertEquals("[1,2]", HTTPProxy.getInstance().getJSON(url));
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("missing", HTTPProxy.getInstance().getJSON(url));
        // The 404's request is taken off the server only so that the next takeRequest lines up
        // with the third call.
        server.takeRequest();
        assertEquals("plain", HTTPProxy.getInstance().postJSON(url));
        assertEquals("GET", server.takeRequest().getMethod());
    }

    @Test
    public void postsSendTheirBodies() throws Exception {
        server.enqueue(new MockResponse().setBody("created"));
        server.enqueue(new MockResponse().setBody("saved"));

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"a\":1}");
        assertEquals("created", HTTPProxy.getInstance().postJSON(url, body));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"a\":1}", request.getBody().readUtf8());

        assertEquals("saved", HTTPProxy.getInstance("orders").postJSON(url, "{\"b\":2}"));
        request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"b\":2}", request.getBody().readUtf8());
        // A String body is expected to be sent as JSON with a UTF-8 charset added to the header.
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
    }

    @Test
    public void aFailedCallIsLoggedAndGivesNull() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a port that is very likely free, so
        // the calls below meet a refused connection.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        String closed = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/items";
        assertNull(HTTPProxy.getInstance().getJSON(closed));
        assertNull(HTTPProxy.getInstance().postJSON(closed));
        assertNull(HTTPProxy.getInstance().postJSON(closed, "{}"));
        // Each failed call logs one entry: three calls, three entries.
        assertEquals(3, ShadowLog.getLogsForTag(HTTPProxy.NAME).size());
    }
}
