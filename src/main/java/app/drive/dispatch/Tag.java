package app.drive.dispatch;

/**
 * Marker interface.
 *
 */
public interface Tag {
}
