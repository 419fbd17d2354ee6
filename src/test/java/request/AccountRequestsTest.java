/*
 * Exercises the app's sign-up, log-in and profile requests under Robolectric against a
 * BackendServer started fresh on loopback for each test, with the app's host setting pointed at it
 * through a system property. Every callback appends a short tag to the shared events log. waitFor
 * polls that log while draining the main looper, so replies posted to the main thread get to run
 * before the test moves on and waits for the next tag.
 */
package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.model.UserInforModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.callback.ProfileUpdateCallback;
import app.helper.HashUtils;
import app.net.HostSetting;
import app.net.HttpApi;
import app.net.ResponseCallback;
import app.task.ProfileUpdateTask;
import backend.BackendServer;
import callback.RegisterCallback;
import callback.SendCodeCallback;
import callback.UserInfoListener;
import task.RegisterTask;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    /**
     * Each tag ends in ';' so that waiting for "checked:true;" cannot be met by a prefix of
     * another tag; the log is never cleared within a test, so an earlier tag still counts later.
     */
    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; getPort then reads the one actually bound.
        backend = new BackendServer(0).start();
        System.setProperty(HostSetting.KEY, "127.0.0.1:" + backend.getPort());
    }

    @After
    public void tearDown() {
        backend.stop();
        // Cleared so that the next test's setUp starts without this test's port.
        System.clearProperty(HostSetting.KEY);
    }

    private void waitFor(String event) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; idling the main looper runs the tasks
        // queued on it, which Robolectric does not run by itself.
        for (int i = 0; i < 500 && events.indexOf(event) < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events + " lacks " + event, events.indexOf(event) >= 0);
    }

    private final SendCodeCallback sendCode = new SendCodeCallback() {
        @Override
        public void onSuccess() {
            events.append("sent;");
        }

        @Override
        public void onAlreadyBound() {
            events.append("exists;");
        }
    };

    private void register(String userName, String code, String password) {
        new RegisterTask(context, userName, password, code, new RegisterCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String token, String alias) {
                // Records "token" only for a non-empty token, so the wait below proves the backend
                // issued a session.
                events.append("registered:").append(token.isEmpty() ? "" : "token").append(';');
            }

            @Override
            public void onError() {
                events.append("refused;");
            }

            @Override
            public void onTimeout() {
                events.append("timeout;");
            }
        });
    }

    @Test
    public void signUpWithTheSentCodeThenLogInWithTheHashedPassword() throws Exception {
        new SendCodeRequest(context, "ann@example.com", 1000, "", sendCode);
        waitFor("sent;");
        // The backend keeps the last code per address, standing in for the mail the user would
        // read.
        String code = backend.sentCode("ann@example.com");
        new CheckCodeRequest(context, code, "ann@example.com", new CheckCodeRequest.CheckCodeCallback() {
            @Override
            public void onResult(boolean success, int error) {
                events.append("checked:").append(success).append(';');
            }

            @Override
            public void onTimeout() {
            }
        });
        waitFor("checked:true;");
        register("ann@example.com", code, "secret1");
        waitFor("registered:token;");

        Map<String, String> login = new HashMap<>();
        login.put("userName", "ann@example.com");
        // The backend stores passwords exactly as sent, so this log-in succeeds only if
        // RegisterTask sent the same hashed form of "secret1".
        login.put("password", HashUtils.encrypt("secret1"));
        HttpApi.sendRequest(context, this, 1, "https://mower.example/api/user/simpleLogin", login, 3, new ResponseCallback() {
            @Override
            public void onSuccess(String body, int requestCode) {
                events.append("login:").append(body.contains("\"success\":true")).append(';');
            }

            @Override
            public void onError(String error, int requestCode) {
            }
        });
        waitFor("login:true;");
    }

    @Test
    public void wrongCodeAndTakenAccountAreRefused() throws Exception {
        new SendCodeRequest(context, "bob@example.com", 1000, "", sendCode);
        waitFor("sent;");
        // A code that does not match makes the backend answer with failure code 102, which must
        // reach onError.
        register("bob@example.com", "not-the-code", "secret1");
        waitFor("refused;");
        // With the account now present, a second code request must end in onAlreadyBound rather
        // than onSuccess.
        backend.addAccount("bob@example.com", "x");
        new SendCodeRequest(context, "bob@example.com", 1000, "", sendCode);
        waitFor("exists;");
    }

    @Test
    public void profileChangeIsStoredAndAnUnknownSessionMustLogInAgain() throws Exception {
        backend.addAccount("cy@example.com", "x");
        Map<String, String> login = new HashMap<>();
        login.put("userName", "cy@example.com");
        // Plain "x", matching what addAccount stored without hashing.
        login.put("password", "x");
        HttpApi.sendRequest(context, this, 1, "https://mower.example/api/user/simpleLogin", login, 0, new ResponseCallback() {
            @Override
            public void onSuccess(String body, int requestCode) {
                try {
                    // The saved token is the session the profile requests below rely on.
                    UserPreference.getInstance().saveToken(new JSONObject(body).getString("token"));
                    events.append("in;");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onError(String error, int requestCode) {
            }
        });
        waitFor("in;");
        ProfileUpdateCallback update = new ProfileUpdateCallback() {
            @Override
            public void onSuccess() {
                events.append("updated;");
            }

            @Override
            public void onLoginRequired() {
                events.append("login-required;");
            }
        };
        new ProfileUpdateTask(context, "realName", "Cy Young", update);
        waitFor("updated;");
        new UserInfoLoader(context, new UserInfoListener() {
            @Override
            public void onLoaded(UserInforModel.DataBean user) {
                events.append("name:").append(user.getRealName()).append(';');
            }
        }).load();
        // The name read back proves the update was stored, not just acknowledged.
        waitFor("name:Cy Young;");

        // The backend has never issued this token, so it finds no account and answers with code
        // 105.
        UserPreference.getInstance().saveToken("stale");
        new ProfileUpdateTask(context, "nickName", "cy", update);
        waitFor("login-required;");
        // Confirms the refused call did reach the update route and was not stopped before sending.
        assertNotNull(backend.lastCall);
        assertEquals("user/updateInfo", backend.lastCall.route);
    }
}
