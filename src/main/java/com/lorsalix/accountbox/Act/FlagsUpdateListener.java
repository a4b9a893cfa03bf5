/*
 * Callback receiving the selected flag names when flag selection finishes.
 */
package com.lorsalix.accountbox.Act;

import java.util.ArrayList;

interface FlagsUpdateListener {
    void onFlagsUpdated(ArrayList<String> flags);
}
