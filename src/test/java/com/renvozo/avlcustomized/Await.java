package com.renvozo.avlcustomized;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Runs the main looper in slices until a condition holds: the app's SpotsDialog animates forever. */
final class Await {
	static {
		ShadowChoreographer.setPaused(true);
	}

	static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The refresh ticks the screen's timer posts while the main looper stands still for ms. */
	static int refreshTicks(long ms) throws InterruptedException {
		Thread.sleep(ms);
		MessageQueue queue = Looper.getMainLooper().getQueue();
		int ticks = 0;
		synchronized (queue) {
			for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
				if (m.getCallback() != null && m.getCallback().getClass().getName().contains("startRefreshTimer")) ticks++;
		}
		return ticks;
	}
}
