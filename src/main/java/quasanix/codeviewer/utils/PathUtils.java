/*
 * Turns a Uri handed over by another app into a filesystem path string, or null. getPath branches
 * first on the scheme and then on the document provider's authority. External-storage ids and raw
 * download ids are rewritten directly, and media ids are looked up by _id in the matching
 * MediaStore table. Every other content Uri is queried as it is. getDataColumn performs each _data
 * lookup and closes its cursor.
 */
package quasanix.codeviewer.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 从其他应用传来的Uri中解析文件路径
 */
public class PathUtils {

    /**
     * file: Uri返回其路径; content: Uri按文档提供者解析,或查询其_data列。
     * 无法解析时返回null
     */
    public static String getPath(Context context, Uri uri) {
        // file: Uris already carry the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // 形如 "primary:dir/Main.java"
            String docId = DocumentsContract.getDocumentId(uri);
            // Limit 2 keeps later colons inside the path: "primary:a:b" splits into "primary" and
            // "a:b".
            String[] split = docId.split(":", 2);
            // Non-primary volumes and ids without a colon return null rather than guessing a mount
            // point.
            if ("primary".equalsIgnoreCase(split[0]) && split.length == 2) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            // 形如 "raw:/storage/emulated/0/Download/Main.java"
            String docId = DocumentsContract.getDocumentId(uri);
            // Only raw: ids embed a path; other download ids have no return in this branch, so
            // they fall through to the generic _data query at the end.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            // 形如 "image:12"
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Files.getContentUri("external");
            }
            // The last split element is taken as the row id, so an id without a colon uses the
            // whole string.
            return getDataColumn(context, contentUri, "_id=?", new String[]{split[split.length - 1]});
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * 查询Uri的_data列,没有结果时返回null
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the _data column is requested; a null cursor gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider's result lacks a _data column.
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            // Runs on both the found and not-found paths, so the cursor is always closed once it
            // was obtained.
            cursor.close();
        }
    }
}
