/*
 * Callbacks for automatic upload as a whole, fired by UploadNotifier's global dispatch methods.
 */
package drive.listener;

public interface AutoUploadListener {
    void onUploading();

    void onSuccess();

    void onFailure();
}
