package com.lordera.tv;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.StoreAccess;
import com.google.firebase.provider.FirebaseInitProvider;
import com.lordera.tv.activities.MainActivity;
import com.lordera.tv.activities.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server on a fresh data folder, and the program started the way
 * a user starts it (SplashScreenActivity, then what it opens).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public StubServer server = new StubServer();

    /**
     * What the platform does and Robolectric doesn't: start the manifest's FirebaseInitProvider before
     * the app, and create the music services when they are bound.
     */
    @Before
    public void startPlatform() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.lordera.tv.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.lordera.tv.com.squareup.picasso");
        bindable(com.lordera.tv.services.MusicService.class);
        bindable(com.lordera.tv.clw.services.MusicService.class);
        bindable(com.lordera.tv.university.services.MusicService.class);
        // the platform's DownloadManager numbers its downloads from 1 (row ids); Robolectric's from 0
        try {
            java.lang.reflect.Field counter = org.robolectric.shadows.ShadowDownloadManager.class.getDeclaredField("queueCounter");
            counter.setAccessible(true);
            counter.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each test is a new process: none of the app's singletons from an earlier test's app, and
     * ButterKnife's clicks on (a test that ends right after a click leaves them off).
     */
    @Before
    public void freshProcess() throws Exception {
        String[][] singletons = {
                {"com.lordera.tv.clw.retrofit2.AuthHelper", "instance"},
                {"com.lordera.tv.clw.retrofit2.ContentHelper", "instance"},
                {"com.lordera.tv.clw.retrofit2.LessonsHelper", "instance"},
                {"com.lordera.tv.clw.retrofit2.UserHelper", "instance"},
                {"com.lordera.tv.clw.db.DatabaseManager", "instance"},
                {"com.lordera.tv.clw.AppPref", "sharedPreferences"},
                {"com.lordera.tv.university.retrofit2.ContentHelper", "instance"},
                {"com.lordera.tv.university.db.DatabaseManager", "instance"},
                {"com.lordera.tv.retrofit2.BibleHelper", "instance"},
                {"com.lordera.tv.utils.RetrofitHelper", "instance"},
                {"com.lordera.tv.db.DatabaseManager", "instance"},
                {"com.lordera.tv.clw.fragments.MainFragment", "fragment"},
                {"com.lordera.tv.clw.fragments.TextLessonsFragment", "fragment"},
                {"com.lordera.tv.clw.fragments.UserNeedsFragment", "fragment"},
                {"com.lordera.tv.clw.fragments.AllNeedsFragment", "fragment"},
                {"com.lordera.tv.clw.fragments.UserThanksFragment", "fragment"},
                {"com.lordera.tv.clw.fragments.AllThanksFragment", "fragment"},
                {"com.lordera.tv.university.fragments.MainFragment", "fragment"},
                {"com.lordera.tv.university.fragments.TextLessonsFragment", "fragment"},
                {"com.lordera.tv.university.fragments.VideoLessonsFragment", "fragment"},
                {"com.lordera.tv.university.AppPref", "preferences"}};
        for (String[] s : singletons) {
            java.lang.reflect.Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        com.lordera.tv.clw.fragments.AddNeedFragment.isEmptyForm = true;
        com.lordera.tv.clw.fragments.AddThankFragment.isEmptyForm = true;
        com.lordera.tv.clw.fragments.PublicationFragment.isEmptyForm = true;
        clicksOn();
    }

    /** ButterKnife turns clicks back on through a message to the main looper that a test may not reach. */
    protected static void clicksOn() throws Exception {
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }

    /**
     * As on a device, Retrofit hands its callbacks to the main looper: it does so when it finds the
     * "Dalvik" VM, which it looks for once (per sandbox), when its Platform class starts.
     */
    @Before
    public void retrofitCallbacksOnMainLooper() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class<?> platform = Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
            java.lang.reflect.Field field = platform.getDeclaredField("PLATFORM");
            field.setAccessible(true);
            if (field.get(null).getClass() == platform) {
                // started earlier in this sandbox by a test that didn't ask for the main looper
                java.lang.reflect.Constructor<?> android = Class.forName("retrofit2.Platform$Android",
                        true, platform.getClassLoader()).getDeclaredConstructor();
                android.setAccessible(true);
                java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
                unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), android.newInstance());
            }
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The store stand-in answers unpaid again for the next test. */
    @After
    public void unpaid() {
        StoreAccess.setPaid(false);
    }

    private void bindable(Class<? extends Service> service) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), service), Robolectric.setupService(service).onBind(null));
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A later run (language chosen before): the splash hands on to MainActivity. */
    protected MainActivity startMain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean(SplashScreenActivity.FIRST_RUN, false).commit();
        Activity screen = Start.follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        return (MainActivity) screen;
    }

    /** What the platform's DownloadManager does: fetches each queued file from the server and reports it done. */
    protected void finishDownloads() throws Exception {
        android.app.DownloadManager manager = (android.app.DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager shadow = shadowOf(manager);
        for (long id = 0; id <= shadow.getRequestCount() + 1; id++) {
            android.app.DownloadManager.Request request = shadow.getRequest(id);
            if (request == null || shadowOf(request).getStatus() == android.app.DownloadManager.STATUS_SUCCESSFUL) continue;
            java.io.File file = new java.io.File(shadowOf(request).getDestination().getPath());
            file.getParentFile().mkdirs();
            try (java.io.InputStream in = new java.net.URL(shadowOf(request).getUri().toString()).openStream()) {
                java.nio.file.Files.write(file.toPath(), in.readAllBytes());
            }
            shadowOf(request).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            context().sendBroadcast(new android.content.Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** What the platform does with a service the app started: creates it (null while none was started). */
    protected <T extends Service> T startedService(Class<T> type) {
        android.content.Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                return Robolectric.buildService(type, started).create().get();
            }
        }
        return null;
    }

    /** What the AlarmManager does when the alarm the app scheduled for that receiver is due: sends its PendingIntent. */
    protected void fireAlarm(Class<?> receiver) throws Exception {
        android.app.AlarmManager alarms = (android.app.AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarm.operation.send();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getName());
    }

    /**
     * What the platform does and Robolectric doesn't: runs the store's purchase screen that the buyer
     * started through the buy intent, and hands its result back to the buyer.
     */
    protected static void storeAnswers(Activity buyer) {
        waitFor(() -> shadowOf(buyer).peekNextStartedActivity() != null);
        android.content.Intent screen = shadowOf(buyer).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.android.vending.billing.PurchaseActivity.class.getName(), screen.getComponent().getClassName());
        Activity purchase = Robolectric.buildActivity(com.android.vending.billing.PurchaseActivity.class, screen).create().get();
        shadowOf(buyer).callOnActivityResult(shadowOf(buyer).getLastIntentSenderRequest().requestCode,
                shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
    }

    /** What the server holds at that host and path (null while nothing is there). */
    protected com.google.gson.JsonElement stored(String host, String path) {
        try {
            return server.get(host, path);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and so the network callbacks it receives) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
