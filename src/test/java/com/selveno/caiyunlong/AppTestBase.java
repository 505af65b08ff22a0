package com.selveno.caiyunlong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selveno.mylibrary.utils.LConfigUtils;
import com.selveno.mylibrary.utils.MD5Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Starts the stub server once and points the app's server settings at it. */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {
    protected static final StubServer SERVER = StubServer.shared();
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100000000L * 10);

    /** Keeps the server's classes out of the sandboxes, so that tests of every configuration share one server. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver.").build();
        }
    }

    static {
        System.setProperty("caiyunlong.url", SERVER.baseUrl());
        System.setProperty("caiyunlong.recognize", SERVER.recognizeUrl());
        System.setProperty("caiyunlong.interface", SERVER.interfaceUrl());
    }

    /** FileProvider keeps the roots it first read in a static cache; each test has new folders. */
    @Before
    public void forgetOldRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Lets Butterknife's click listeners (one click a frame) and running animations (300 ms) end, or the next test's
     * clicks and animations are dropped; short of WelcomeActivity's exit (1 s).
     */
    @After
    public void idleAfter() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Taps a view, the looper running around it (a tap that follows another at once is dropped). */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen created and shown as the system does it for the intent (null: a plain start). */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, null);
    }

    /** The next screen the app started. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Checks that the intent opens the screen; returns it. */
    public static Intent opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the alert that shows next; the alert is closed. */
    public static String alert() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Posts a form to the stub server and returns its answer. */
    public static String post(String action, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A phone no test has used (the server is shared by the whole run). */
    public static String newPhone() {
        return String.format("15%09d", PHONES.incrementAndGet() % 1000000000L);
    }

    /** Registers a new user on the server; returns {phone, userid}. */
    public static String[] newUser(String pass) throws Exception {
        String phone = newPhone();
        post("user/sendCode.action", "type=0&phone=" + phone);
        String answer = post("user/register.action",
                "phone=" + phone + "&password=" + MD5Utils.getMD5Str(pass) + "&code=" + SERVER.code(phone));
        return new String[]{phone, answer.replaceAll("(?s).*\"userid\":\"(\\d+)\".*", "$1")};
    }

    /** Stores the login of the user {phone, userid} as the login screen does. */
    public static void logIn(String[] user) {
        Application app = RuntimeEnvironment.getApplication();
        LConfigUtils.setBoolean(app, "login.state", true);
        LConfigUtils.setString(app, "user.id", user[1]);
        LConfigUtils.setString(app, "user.phone", user[0]);
    }

    /** Lets replies from the server arrive and be handled. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(40);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on worker threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
