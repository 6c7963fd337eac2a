package permission.api;

/**
 * Marker interface.
 */
public interface PermissionRequestMarker {
}
