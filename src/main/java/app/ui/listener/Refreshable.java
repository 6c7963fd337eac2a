/*
 * Single-method contract; each implementer decides what refresh does.
 */
package app.ui.listener;

public interface Refreshable {
    void refresh();

}
