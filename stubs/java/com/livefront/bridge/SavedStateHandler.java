// Stand-in for Bridge's state handler interface (com.livefront.bridge.SavedStateHandler).
package com.livefront.bridge;

import android.os.Bundle;

public interface SavedStateHandler {

    void saveInstanceState(Object target, Bundle state);

    void restoreInstanceState(Object target, Bundle state);
}
