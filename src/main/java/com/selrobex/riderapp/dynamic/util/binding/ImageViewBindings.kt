/*
 * Binding adapters that fill an ImageView from a resource id or from a URL loaded by Picasso. Each
 * URL adapter treats a null or blank URL as no image: it shows nothing or the placeholder and
 * returns without starting a request. The rounded-corner and circle-crop variants add a Picasso
 * transformation before loading into the view.
 */
package com.selrobex.riderapp.dynamic.util.binding

import android.databinding.BindingAdapter
import android.graphics.drawable.Drawable
import android.support.v7.content.res.AppCompatResources
import android.widget.ImageView
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

object ImageViewBindings {

    @JvmStatic
    @BindingAdapter("imageRes")
    fun setImageRes(imageView: ImageView, resId: Int)
    {
        imageView.setImageResource(resId)
    }

    @JvmStatic
    @BindingAdapter("imageUrl")
    fun setImageUrl(imageView: ImageView, url: String?)
    {
        // The view is emptied rather than keeping whatever drawable it showed before.
        if (url == null || url.isBlank())
        {
            imageView.setImageDrawable(null)
            return
        }

        Picasso.with(imageView.context).load(url).into(imageView)
    }

    @JvmStatic
    @BindingAdapter("imageUrl", "imageRadius")
    fun setImageUrlWithRadius(imageView: ImageView, url: String?, imageRadius: Float)
    {
        if (url == null || url.isBlank())
        {
            imageView.setImageDrawable(null)
            return
        }

        // The radius is truncated to whole pixels, so 8.7 becomes 8; the second argument is the
        // transformation's margin, here none.
        val roundedCornersTransform = RoundedCornersTransformation(imageRadius.toInt(), 0)
        val picassoLoadingCreator = Picasso.with(imageView.context)
                .load(url)

        // Only CENTER_CROP views get centerCrop with fit, so Picasso scales to the view's bounds
        // and crops before rounding; other scale types round the full image.
        if (imageView.scaleType ==
                ImageView.ScaleType.CENTER_CROP)
        {
            picassoLoadingCreator.centerCrop()
            picassoLoadingCreator.fit()
        }

        picassoLoadingCreator.transform(roundedCornersTransform).into(imageView)
    }

    @JvmStatic
    @BindingAdapter("imageUrl","placeholderRes", "placeholder", requireAll = false)
    fun setImageUrlWithPlaceholder(imageView: ImageView, url: String?,
                                   placeholderResId: Int, placeholder: Drawable?)
    {
        // An explicit placeholder drawable wins over placeholderResId. Because requireAll = false,
        // an unbound resource id arrives as 0, which means no placeholder.
        var placeholderDrawable: Drawable? = null

        if (placeholder != null)
            placeholderDrawable = placeholder

        else if (placeholderResId != 0)
            placeholderDrawable =
                    AppCompatResources.getDrawable(imageView.context, placeholderResId)

        if (url == null || url.isBlank())
        {
            imageView.setImageDrawable(placeholderDrawable)
            return
        }

        val circleTransform = CropCircleTransformation()
        val picassoLoadingCreator = Picasso.with(imageView.context)
                .load(url)

        // The placeholder is shown while the circle-cropped image loads.
        if (placeholderDrawable != null)
            picassoLoadingCreator.placeholder(placeholderDrawable)

        picassoLoadingCreator.transform(circleTransform).into(imageView)
    }
}
