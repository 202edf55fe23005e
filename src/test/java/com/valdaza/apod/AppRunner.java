/*
 * Every test class runs under this runner. Tests with background work wait through await, which
 * alternates running queued main-looper tasks with sleeping. This lets work on other threads
 * progress while its posted results are still delivered.
 */
package com.valdaza.apod;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The one runner of every test class: httpclient and the feed stand-in are loaded outside
 * Robolectric's sandbox, so the app's requests reach the stand-in through the real client.
 */
public class AppRunner extends RobolectricTestRunner {
	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration and only adds the two package exclusions.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("feedstub.").build();
	}

	/** Runs the main looper's due tasks until done holds, for at most 30 seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			// Checked before each pass. A condition that already holds returns at once, and a wait
			// that never succeeds fails the test instead of hanging.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			// Sleeping gives time to other threads, since idle only runs tasks already due on the
			// paused looper.
			Thread.sleep(20);
		}
	}
}
