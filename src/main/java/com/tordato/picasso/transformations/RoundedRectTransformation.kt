/*
 * Picasso calls transform with the decoded bitmap and caches the result under key(). The radius is
 * part of the key, so images rounded with different radii are cached apart.
 */
package com.tordato.picasso.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** A Picasso transformation that rounds the image's corners with the given radius in pixels. */
class RoundedRectTransformation(private val radius: Float) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        // ARGB_8888 gives the output an alpha channel, so the corners outside the rounded
        // rectangle stay transparent.
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        Canvas(output).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
        // Picasso expects a transformation that returns a new bitmap to recycle the source. output
        // is always freshly created here, so the source is recycled every time.
        if (output != source) source.recycle()
        return output
    }

    override fun key(): String = "rounded_rect($radius)"
}
