// Stand-in for the maker's Firebase analytics bridge (com.renrafen.lib.statistical.firebase.extra):
// a controller that lets the named events through always.
package com.renrafen.lib.statistical.firebase.extra;

import java.util.List;

public class EventControllerAlways {

    public final List<String> events;

    public EventControllerAlways(List<String> events) {
        this.events = events;
    }
}
