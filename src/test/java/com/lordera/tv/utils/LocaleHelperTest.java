package com.lordera.tv.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app-language context (its own rule, no screen needed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleHelperTest {

    @Test
    public void wrappedContextResolvesInTheAppLanguage() {
        Context wrapped = LocaleHelper.wrap(RuntimeEnvironment.getApplication(), "de");
        assertEquals("de", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
