/*
 * Returns the root of primary external storage, using the StorageManager volume API on Android R
 * and newer and the deprecated Environment call below it; null means no usable directory was
 * found.
 */
package com.unity3d.ads.core.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import androidx.annotation.RequiresApi
import java.io.File

fun getExternalStorageDir(context: Context): File? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        primaryStorageVolumeDir(context)
    } else {
        @Suppress("DEPRECATION")
        legacyExternalStorageDir()
    }
}

@Suppress("DEPRECATION") // Used on supported API levels < R; see getExternalStorageDir
fun legacyExternalStorageDir(): File? {
    val state = Environment.getExternalStorageState()
    // Read-only media still yields a directory, so callers must not assume it is writable; any
    // other state gives null.
    return if (state == Environment.MEDIA_MOUNTED || state == Environment.MEDIA_MOUNTED_READ_ONLY) {
        Environment.getExternalStorageDirectory()
    } else {
        null
    }
}

@RequiresApi(Build.VERSION_CODES.R)
fun primaryStorageVolumeDir(context: Context): File? {
    val storageManager = context.getSystemService(StorageManager::class.java)
    // Null when the service is missing or the primary volume has no directory.
    return storageManager?.primaryStorageVolume?.directory
}
