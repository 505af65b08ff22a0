package com.selveno.caiyunlong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/** Starts the stub server once and points the app's server settings at it. */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {
    protected static final StubServer SERVER = StubServer.shared();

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

    /** Butterknife's click listeners take one click a frame: let the next test's clicks through. */
    @After
    public void idleAfter() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets replies from the server arrive and be handled. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on worker threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
