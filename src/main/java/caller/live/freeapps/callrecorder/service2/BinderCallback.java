/*
 * An empty marker interface that declares no methods.
 */
package caller.live.freeapps.callrecorder.service2;

public interface BinderCallback {
}
