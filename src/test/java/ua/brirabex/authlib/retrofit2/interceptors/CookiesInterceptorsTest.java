package ua.brirabex.authlib.retrofit2.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The session cookie a response sets is kept and sent on later requests; a response without it
 * leaves the kept session alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookiesInterceptorsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** Answers in place of the server, with the given Set-Cookie header (if any), and records the request's Cookie. */
    private static Interceptor server(String setCookie, AtomicReference<String> cookieSent) {
        return chain -> {
            cookieSent.set(chain.request().header("Cookie"));
            Response.Builder response = new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create("", null));
            if (setCookie != null) response.header("Set-Cookie", setCookie);
            return response.build();
        };
    }

    private static void call(Interceptor interceptor, Interceptor server) throws Exception {
        new OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(server).build()
                .newCall(new Request.Builder().url("http://api-server.example:8888/common_user/v2/user/login/").build())
                .execute().close();
    }

    @Test
    public void sessionCookieIsKeptAndSent() throws Exception {
        AtomicReference<String> cookieSent = new AtomicReference<>();
        call(new AddCookiesInterceptor(context), server(null, cookieSent));
        assertNull(cookieSent.get());

        call(new ReceivedCookiesInterceptor(context), server("sessionid=abc123; expires=Thu, 01 Jan 2099 00:00:00 GMT; Path=/", cookieSent));
        call(new ReceivedCookiesInterceptor(context), server(null, cookieSent));
        call(new AddCookiesInterceptor(context), server(null, cookieSent));
        assertEquals("sessionid=abc123", cookieSent.get());
    }
}
