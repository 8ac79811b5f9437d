package app.photo

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

object StagingUploader {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun newRequestFromUri(
        accessToken: AccessToken?,
        imageUri: Uri, callback: GraphRequest.Callback?
    ): GraphRequest {
        val path = imageUri.path
        // A file Uri whose path is null skips this branch, then fails the content check as well,
        // so it ends in the exception below.
        if (Utility.isFileUri(imageUri) && path != null) {
            return newRequestFromFile(accessToken, File(path), callback)
        } else if (Utility.isContentUri(imageUri)) {
            val attachment = GraphRequest.ParcelableResourceWithMimeType(imageUri, STAGING_IMAGE_FILE_TYPE)
            val params = Bundle(1)
            params.putParcelable("file", attachment)

            return GraphRequest(
                accessToken, "me/staging_resources",
                params, HttpMethod.POST, callback
            )
        } else {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun newRequestFromFile(
        accessToken: AccessToken?,
        file: File?,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        // The file is opened here, so a missing or unreadable file throws FileNotFoundException
        // before any request is built.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val attachment = GraphRequest.ParcelableResourceWithMimeType(descriptor, STAGING_IMAGE_FILE_TYPE)
        val params = Bundle(1)
        params.putParcelable("file", attachment)

        return GraphRequest(
            accessToken, "me/staging_resources",
            params, HttpMethod.POST, callback
        )
    }

    private const val STAGING_IMAGE_FILE_TYPE = "image/png"
}
