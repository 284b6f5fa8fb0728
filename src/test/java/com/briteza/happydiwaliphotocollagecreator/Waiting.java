package com.briteza.happydiwaliphotocollagecreator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Glide and Universal Image Loader decode on real threads: runs the main looper until done. */
final class Waiting {
    static <T> T until(Callable<T> result) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(25);
        }
        fail("timed out");
        return null;
    }
}
