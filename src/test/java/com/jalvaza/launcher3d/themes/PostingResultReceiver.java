/*
 * A Robolectric shadow, installed by ThemesTest through its @Config, that replaces
 * ResultReceiver.send so results are delivered through the handler and arrive only when its looper
 * runs.
 */
package com.jalvaza.launcher3d.themes;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** ResultReceiver as a device runs it: send posts to the receiver's handler (Robolectric's own shadow calls it in place). */
@Implements(ResultReceiver.class)
public class PostingResultReceiver {
    @RealObject
    private ResultReceiver real;

    @Implementation
    protected void send(int resultCode, Bundle resultData) {
        // @Direct calls the framework's own send rather than this shadow again, which would
        // recurse.
        reflector(Real.class, real).send(resultCode, resultData);
    }

    @ForType(ResultReceiver.class)
    interface Real {
        @Direct
        void send(int resultCode, Bundle resultData);
    }
}
