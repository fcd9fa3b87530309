/*
 * Shared setup for the app's Robolectric tests. Before each test it nulls the static instance
 * field of five singletons so that each getInstance builds afresh on this test's application. It
 * then starts WebService, and stops it after the test. The helpers open activities fully, pop the
 * next started intent, click and drain the main looper, and poll until asynchronous replies land,
 * and every subclass builds on them.
 */
package com.jaldeza.udise_school_registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jaldeza.udise_school_registration.helpers.ApiClient;
import com.jaldeza.udise_school_registration.helpers.LoadingDialogHelper;
import com.jaldeza.udise_school_registration.helpers.PrefsManager;
import com.jaldeza.udise_school_registration.helpers.ResponseHandler;
import com.jaldeza.udise_school_registration.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import webservice.WebService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the web service stand-in for each test (after Robolectric's sandbox is
 * set up, as its https needs), and gives the app's singletons this test's application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected WebService service;
    protected Context context;

    @Before
    public void startService() throws Exception {
        // The reset must happen before anything calls getInstance. Otherwise an instance left over
        // from an earlier test would carry that test's context and session into this one. Each
        // listed class needs a static field named exactly instance, or getDeclaredField throws and
        // every test fails in setup.
        for (Class<?> singleton : new Class<?>[]{ApiClient.class, ResponseHandler.class,
                LoadingDialogHelper.class, UserSession.class, PrefsManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        service = WebService.start();
    }

    @After
    public void stopService() {
        // @After runs even when the test failed, so a failed test still stops its service.
        service.stop();
    }

    /** The session the stand-in's block user gets at login, set directly. */
    protected void logInAsBlockUser() {
        UserSession session = UserSession.getInstance(context);
        // These values match what the login test reads back after logging in as block1: user 12,
        // level block, block 1011.
        session.setUserId("12");
        session.setUserLevel("block");
        session.setStateId("1");
        session.setStateName("North State");
        session.setDistrictId("101");
        session.setDistrictName("Alderton");
        session.setBlockId("1011");
        session.setBlockName("Alderton North");
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 seconds. Each round drains the queued main-looper tasks, checks the
        // condition, then sleeps 20 ms so that background request threads can move on; that comes
        // to roughly 1000 rounds at most. An exception thrown by the condition propagates at once
        // instead of being retried.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    protected static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, postCreate and resume, and visible() attaches the window, so
        // clicks and visibility checks behave as on screen.
        return Robolectric.buildActivity(activityClass, intent).setup().visible().get();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call consumes the intent it returns and yields null once none remain, which lets
        // tests assert that nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the listener synchronously, and idle then runs whatever it posted to
        // the main looper. An id that is missing from the layout gives a NullPointerException
        // here.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
