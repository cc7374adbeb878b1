package ua.brirabex.authlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import ua.brirabex.authlib.models.LogPassRequestBody;
import ua.brirabex.authlib.models.UserProfileResponse;

/** Sign-in by e-mail against the stand-in account server (the library needs no app of its own). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizationTest {

    @Rule
    public StubServer server = new StubServer();

    private final List<Object> answers = new ArrayList<>();

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneGetsASession() throws Exception {
        server.addUser("{\"email\": \"ann@mail.example\", \"password\": \"secret\", \"first_name\": \"Ann\"}");
        Context context = RuntimeEnvironment.getApplication();
        Authorization authorization = new Authorization(context);

        authorization.login(new LogPassRequestBody("ann@mail.example", "guess"), listener(), "en");
        assertEquals(List.of(ErrorProcessor.LOG_OR_PASS_INCORRECT), await());
        assertFalse(authorization.isSessionIdExist());

        authorization.login(new LogPassRequestBody("ann@mail.example", "secret"), listener(), "en");
        assertEquals("ann@mail.example", ((UserProfileResponse) await()).getUserProfile().getEmail());
        assertTrue(authorization.isSessionIdExist());

        // the session kept opens what needs one
        answers.clear();
        CountDownLatch done = new CountDownLatch(1);
        authorization.getProfile(new Authorization.OnGotProfileListener() {
            @Override
            public void onGotProfileSuccess(UserProfileResponse userProfile) {
                answers.add(userProfile.getUserProfile().getEmail());
                done.countDown();
            }

            @Override
            public void onGotProfileFailure() {
                done.countDown();
            }
        }, "en");
        await(done);
        assertEquals(List.of("ann@mail.example"), answers);
    }

    private CountDownLatch latch;

    private Authorization.OnLoggedInListener listener() {
        answers.clear();
        latch = new CountDownLatch(1);
        return new Authorization.OnLoggedInListener() {
            @Override
            public void onLoginSuccess(UserProfileResponse userProfile) {
                answers.add(userProfile);
                latch.countDown();
            }

            @Override
            public void onLoginFailure(List<Integer> errorCodes) {
                answers.add(errorCodes);
                latch.countDown();
            }
        };
    }

    private Object await() throws InterruptedException {
        await(latch);
        return answers.get(0);
    }

    /** Callbacks come on OkHttp's threads, or on the main looper where Retrofit posts them there. */
    private static void await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 1000 && !latch.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, latch.getCount());
    }
}
