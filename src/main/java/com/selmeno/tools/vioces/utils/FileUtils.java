/*
 * Helpers for documents reached through the system picker: starting the picker, reading a picked
 * URI's display name and byte size through DocumentFile, estimating audio length from size and
 * bitrate, formatting sizes and durations, and turning a local File into a URI for other apps. The
 * duration estimate uses the size helper, so a URI whose size reads as 0 gives 0 seconds.
 */
package com.selmeno.tools.vioces.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /**
     * Returns false rather than throwing when the picker cannot start, such as when no app handles
     * ACTION_OPEN_DOCUMENT; the chosen URI comes back later in onActivityResult under requestCode.
     */
    public static boolean pickFile(Activity activity,String type,int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            // CATEGORY_OPENABLE limits the choice to documents that can be opened as streams;
            // EXTRA_ALLOW_MULTIPLE false keeps it to one.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            log.d("fail to pick file." + e.toString());
            return false;
        }
    }

    /**
     * Returns null for a null context or URI or when no DocumentFile is made; the provider may
     * also report no name, which is null as well.
     */
    public static String getFileRealNameFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile == null) {
            return null;
        } else {
            return documentFile.getName();
        }
    }

    /**
     * Returns 0 for null input or an unresolved URI, so 0 means either an empty file or an unknown
     * size.
     */
    public static long getFileSizeFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return 0;
        }
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile == null) {
            return 0;
        } else {
            return documentFile.length();
        }
    }

    // duration in seconds, estimated from file size and bitrate
    public static long getAudioDuration(Context context, Uri uri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // setDataSource throws when the URI cannot be opened, and this method lets that propagate.
        mediaMetadataRetriever.setDataSource(context, uri);
        long fileSize = getFileSizeFromUri(context, uri);
        String bitrateText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        // Long.parseLong throws NumberFormatException on metadata that is not a whole number.
        long bitrate = bitrateText == null ? 0 : Long.parseLong(bitrateText);
        // Bitrate is in bits per second, so bytes × 8 ÷ bitrate gives whole seconds, truncated.
        // For example, 4,000,000 bytes at 128,000 bps gives 250. A missing or zero bitrate returns
        // 0 instead of dividing by zero.
        return bitrate > 0 ? (fileSize * 8 / bitrate) : 0;
    }

    public static String getAudioDurationString(Context context, Uri uri) {
        // Minutes are not folded into hours, so 3725 s shows as "62:05".
        int duration = (int) getAudioDuration(context, uri);
        int sec = duration % 60;
        int min = duration / 60;
        // Width 2 pads with zeros, so 65 s formats as "01:05".
        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }

    /**
     * Units are powers of 1024: under 1024 KB shows KB, so 512 bytes is "0.50KB", while 1,572,864
     * bytes is 1536 KB and shows as "1.50MB". The locale sets the decimal separator.
     */
    public static String formatFileSize(long size) {
        float fSize = size / 1024f;
        if (fSize < 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", fSize);
        } else {
            fSize = fSize / 1024f;
            return String.format(Locale.getDefault(), "%.2fMB", fSize);
        }
    }

    public static Uri fileToUri(Context context, File file) {
        // From API 24 the URI comes from a FileProvider whose authority is the package name plus
        // ".fileProvider"; getUriForFile throws unless a provider with that authority is declared.
        // Older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String FILE_PROVIDER_AUTHORITY = ".fileProvider";
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_AUTHORITY, file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
