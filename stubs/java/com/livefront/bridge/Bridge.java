// Stand-in for Bridge (com.livefront.bridge.Bridge): hands saving and restoring straight to the
// SavedStateHandler given at initialize, with the state kept in the Bundle itself.
package com.livefront.bridge;

import android.content.Context;
import android.os.Bundle;

public final class Bridge {

    private static SavedStateHandler handler;

    private Bridge() {
    }

    public static void initialize(Context context, SavedStateHandler savedStateHandler) {
        handler = savedStateHandler;
    }

    public static void saveInstanceState(Object target, Bundle state) {
        if (handler != null) {
            handler.saveInstanceState(target, state);
        }
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        if (handler != null) {
            handler.restoreInstanceState(target, state);
        }
    }

    /** Nothing is kept outside the Bundle, so there is nothing to clear. */
    public static void clear(Object target) {
    }
}
