/*
 * Loads an image from a link into an ImageView with Glide, and puts the view's earlier drawable
 * back when loading fails. That drawable is saved in a view tag on first use and serves as the
 * fallback for later loads.
 */
package app.common.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import pro.lanrorio.shiftschedule.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun ImageView.loadImage(imageLink: String) {
    // Save drawable if it doesn't exists yet
    saveOriginalDrawable(this)
    val requestManager = Glide.with(context)
    requestManager.clear(this)
    requestManager
        .load(imageLink)
        .listener(object: RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                val backup = retrieveOriginalDrawable(this@loadImage)
                this@loadImage.setImageDrawable(backup)
                // Returning true marks the result as handled, so Glide does not also set it on the
                // target.
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                this@loadImage.setImageDrawable(resource)
                return true
            }
        })
        .into(this)
}

private fun retrieveOriginalDrawable(imageView: ImageView) =
        imageView.getTag(R.id.imageViewOriginDrawable) as Drawable?

private fun saveOriginalDrawable(imageView: ImageView) {
    // Stores only when the tag is empty. If the view had no drawable, the tag stays empty and the
    // next call saves whatever the view then shows.
    if (imageView.getTag(R.id.imageViewOriginDrawable) == null) {
        imageView.setTag(R.id.imageViewOriginDrawable, imageView.drawable)
    }
}
