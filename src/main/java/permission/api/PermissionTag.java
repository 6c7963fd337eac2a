package permission.api;

/**
 * Marker interface.
 */
public interface PermissionTag {
}
