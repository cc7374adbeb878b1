package com.lordera.tv.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app-wide foreground state and the app-language context (their own rules, no screen needed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundAndLocaleTest {

    @Test
    public void foregroundIsTheFirstStartAndBackgroundTheLastStop() {
        List<String> events = new ArrayList<>();
        Foreground.get(RuntimeEnvironment.getApplication()).addListener(new Foreground.Listener() {
            @Override
            public void onBecameForeground() {
                events.add("foreground");
            }

            @Override
            public void onBecameBackground() {
                events.add("background");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.stop();
        second.stop();
        assertEquals(List.of("foreground", "background"), events);
    }

    @Test
    public void wrappedContextResolvesInTheAppLanguage() {
        Context wrapped = LocaleHelper.wrap(RuntimeEnvironment.getApplication(), "de");
        assertEquals("de", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
