/*
 * Static helpers that give the media source providers a user agent and a URI for a path.
 */
package app.player;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.Util;

import java.io.File;

final public class MediaUtils {

    public static String buildUserAgent(MediaSourceProvider sourceProvider) {
        return Util.getUserAgent(sourceProvider.getContext(), "Call Recorder");
    }

    public static Uri toUri(MediaSourceProvider sourceProvider, String mediaPath) {
        if (TextUtils.isEmpty(mediaPath)) {
            return null;
        }
        if (mediaPath.startsWith("http") || mediaPath.startsWith("asset:///") || mediaPath.startsWith("content://")) {
            return Uri.parse(mediaPath);
        }
        File mediaFile = new File(mediaPath);
        return Uri.fromFile(mediaFile);
    }
}
