/*
 * Finds the app's call_recorder backup folder in Drive and lists what is in it. listFilesInFolder
 * first calls findFolder, then pages through that folder's non-trashed children, asking only for
 * the id, name and appProperties of each file. A missing folder, or one without an id, yields an
 * empty list rather than an error.
 */
package drive.backup;

import android.text.TextUtils;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A utility for finding files in drive.
 */
public final class DriveFileFinder {

  /**
   * Matches any folder named call_recorder anywhere in Drive, except trashed ones.
   */
  public static final String folderQuery = String.format("name = '%s' and mimeType = '%s' and trashed = false",
      "call_recorder", "application/vnd.google-apps.folder");

  /**
   * Throws IllegalArgumentException for a null service and lets an IOException from any page
   * request propagate, so a partial list is never returned.
   */
  public static List<File> listFilesInFolder(Drive driveService)
      throws IllegalArgumentException, IOException {
    if (driveService == null) {
      throw new IllegalArgumentException("The params of driveService must be null!");
    }

    File folder = findFolder(driveService);
    if (folder == null || TextUtils.isEmpty(folder.getId())) {
      return new ArrayList<>();
    }

    String listQuery = String.format("'%s' in parents and %s = false ", folder.getId(), "trashed");
    String fields = String.format("nextPageToken, files(%s, %s, %s)", "id", "name", "appProperties");

    // Drive returns the list a page at a time (100 files by default): read every page.
    List<File> files = new ArrayList<>();
    String pageToken = null;
    do {
      FileList page = driveService.files()
          .list()
          .setQ(listQuery)
          .setFields(fields)
          .setPageToken(pageToken)
          .execute();
      files.addAll(page.getFiles());
      // A null next-page token marks the last page and ends the loop.
      pageToken = page.getNextPageToken();
    } while (pageToken != null);
    return files;
  }

  /**
   * When several folders match, the first one in the response is returned; no ordering is
   * requested, so this code does not decide which one that is. Returns null when nothing matches.
   */
  public static File findFolder(Drive driveService)
      throws IllegalArgumentException, IOException {
    if (driveService == null) {
      throw new IllegalArgumentException("The params of driveService must be null!");
    }

    FileList fileList = driveService.files().list()
        .setQ(folderQuery)
        .execute();

    if (fileList != null
        && fileList.getFiles() != null
        && fileList.getFiles().size() > 0) {
      return fileList.getFiles().get(0);
    }

    return null;
  }
}
