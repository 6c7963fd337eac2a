// Stand-in for the maker's Firebase analytics bridge (com.renrafen.lib.statistical.firebase):
// it only keeps the event controllers the app registers; nothing is sent.
package com.renrafen.lib.statistical.firebase;

import com.renrafen.lib.statistical.firebase.extra.EventControllerAlways;

import java.util.ArrayList;
import java.util.List;

public class FirebaseEvent {

    private static final FirebaseEvent INSTANCE = new FirebaseEvent();

    public final List<EventControllerAlways> controllers = new ArrayList<>();

    public static FirebaseEvent getInstance() {
        return INSTANCE;
    }

    public synchronized void addEventController(EventControllerAlways controller) {
        controllers.add(controller);
    }
}
