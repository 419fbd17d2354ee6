/*
 * Sends real requests through HttpApi.sendRequest to a local BackendServer and checks both what
 * the server received and what came back. setUp starts the server on a free port and sets
 * HostSetting's system property to its loopback address, so requests whose URLs name other hosts
 * still reach it. tearDown stops the server and clears the property. On success a test gets
 * "requestCode:body" in answer[0]; on failure it gets "requestCode:error" in answer[1].
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelralia.summeidamowerwifi.model.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    private BackendServer backend;
    private final String[] answer = new String[2];

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0).start();
        System.setProperty(HostSetting.KEY, "127.0.0.1:" + backend.getPort());
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(HostSetting.KEY);
    }

    /**
     * The callback arrives on the main looper, so the loop idles the looper every 10 ms until
     * either slot is filled. It gives up after 500 rounds, about 5 seconds.
     */
    private void send(int method, String url, Map<String, String> params, int requestCode) throws Exception {
        HttpApi.sendRequest(RuntimeEnvironment.getApplication(), this, method, url, params, requestCode, new ResponseCallback() {
            @Override
            public void onSuccess(String body, int code) {
                answer[0] = code + ":" + body;
            }

            @Override
            public void onError(String error, int code) {
                answer[1] = code + ":" + error;
            }
        });
        for (int i = 0; i < 500 && answer[0] == null && answer[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Map<String, String> login(String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", name);
        params.put("password", password);
        return params;
    }

    @Test
    public void requestReachesServerWithMethodParamsAndTokenAndAnswersWithItsCode() throws Exception {
        backend.addAccount("a@b.example", "hash1");
        UserPreference.getInstance().saveToken("tok-1");
        // The URL's host and its trailing space don't matter: the server still sees the route
        // user/simpleLogin, and the saved token is added to the parameters.
        send(1, "https://mower.example/api/user/simpleLogin ", login("a@b.example", "hash1"), 42);

        assertEquals("POST", backend.lastCall.method);
        assertEquals("user/simpleLogin", backend.lastCall.route);
        assertEquals("hash1", backend.lastCall.params.get("password"));
        assertEquals("tok-1", backend.lastCall.params.get("token"));
        assertNotNull(answer[0]);
        assertTrue(answer[0].startsWith("42:"));
        // substring(3) drops the "42:" prefix and leaves the JSON body.
        JsonObject reply = JsonParser.parseString(answer[0].substring(3)).getAsJsonObject();
        assertTrue(reply.get("success").getAsBoolean());
        assertTrue(reply.get("token").getAsString().length() > 0);
    }

    @Test
    public void getSendsParamsInTheQuery() throws Exception {
        // Method 0 is a GET, and the server reads its parameters from the query string.
        send(0, "http://server.example/app/api/user/simpleLogin", login("x", "y"), 7);
        assertEquals("GET", backend.lastCall.method);
        assertEquals("x", backend.lastCall.params.get("userName"));
        assertTrue(answer[0].startsWith("7:"));
    }

    @Test
    public void refusedLoginsComeBackWithTheirCodes() throws Exception {
        backend.addAccount("c@d.example", "right");
        send(1, "https://mower.example/api/user/simpleLogin", login("nobody@d.example", "right"), 1);
        // An unknown account answers code 105; substring(2) drops the "1:" prefix.
        assertEquals(105, JsonParser.parseString(answer[0].substring(2)).getAsJsonObject().get("code").getAsInt());
        for (int i = 1; i <= BackendServer.MAX_FAILURES; i++) {
            // Clearing the slot makes the next send wait for its own reply; otherwise it would
            // return at once on the old one.
            answer[0] = null;
            send(1, "https://mower.example/api/user/simpleLogin", login("c@d.example", "wrong"), 1);
            int code = JsonParser.parseString(answer[0].substring(2)).getAsJsonObject().get("code").getAsInt();
            // A wrong password answers 104 until the MAX_FAILURES-th attempt, which answers 124.
            assertEquals(i < BackendServer.MAX_FAILURES ? 104 : 124, code);
        }
    }

    @Test
    public void transportFailureReachesOnError() throws Exception {
        int port = backend.getPort();
        // The server is stopped but its port is kept, so nothing listens there and the request
        // must come back through onError with requestCode 9.
        backend.stop();
        System.setProperty(HostSetting.KEY, "127.0.0.1:" + port);
        send(1, "https://mower.example/api/user/simpleLogin", login("a", "b"), 9);
        assertNotNull(answer[1]);
        assertTrue(answer[1].startsWith("9:"));
    }
}
