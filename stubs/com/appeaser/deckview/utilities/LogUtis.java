// Stand-in for the unserved com.appeaser.deckview library: its debug logger.
package com.appeaser.deckview.utilities;

import android.util.Log;

public class LogUtis {
    public static void log(String msg) {
        Log.d("DeckView", msg);
    }
}
