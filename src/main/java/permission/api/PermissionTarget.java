package permission.api;

/**
 * Binding scope of a permission request.
 */
public interface PermissionTarget<Target> {
}
