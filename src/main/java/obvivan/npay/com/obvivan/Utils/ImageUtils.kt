package obvivan.npay.com.obvivan.Utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object ImageUtils {
    /**
     * The MediaStore content uri of an image file, inserting a copy of it into MediaStore if it is not
     * there yet. Null for a missing file.
     */
    fun getImageContentUri(context: Context, file: File): Uri? {
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        context.contentResolver.query(images, arrayOf(MediaStore.Images.Media._ID),
                MediaStore.Images.Media.DATA + "=?", arrayOf(file.absolutePath), null)?.use {
            if (it.moveToFirst()) return ContentUris.withAppendedId(images, it.getLong(0))
        }
        if (!file.exists()) return null
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val uri = context.contentResolver.insert(images, values) ?: return null
        context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        return uri
    }
}
