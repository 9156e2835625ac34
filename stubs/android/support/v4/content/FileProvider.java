/*
 * Stand-in for the support library's FileProvider (com.google.android:support-v4:r7, the one version Maven
 * Central serves, predates it). Only the call the ad SDK's DeviceUtils makes: a content:// Uri for a file
 * under an authority.
 */
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
