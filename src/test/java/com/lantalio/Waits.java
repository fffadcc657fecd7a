/*
 * Polls a condition every 20 ms for up to 10 s. Before each check it idles the Robolectric main
 * looper, so replies posted to it from other threads get delivered. A timeout or an interrupt
 * fails the test with an AssertionError.
 */
package com.lantalio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a reply from the stand-in hosts has arrived. */
public class Waits {
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("no reply in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
