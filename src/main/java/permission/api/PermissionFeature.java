package permission.api;

/**
 * Marker interface.
 */
public interface PermissionFeature {
}
