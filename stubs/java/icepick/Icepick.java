// Stand-in for Icepick (icepick.Icepick), which saves and restores @State fields. No class in
// the app has @State fields, so there is nothing to save or restore.
package icepick;

import android.os.Bundle;

public final class Icepick {

    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
    }

    public static void restoreInstanceState(Object target, Bundle state) {
    }
}
