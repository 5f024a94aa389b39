/*
 * Draws a five-star rating using the platform's star drawables.
 */
package com.quamevex.yallowsdk.views

import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Fills layout with five stars, rating of them (rounded) lit.
 */
fun loadRating(layout: LinearLayout, rating: Double) {
    layout.removeAllViews()
    for (star in 1..5) {
        layout.addView(ImageView(layout.context).apply {
            // Star n is lit when n <= rating + 0.5, so 3.5 lights four stars and 3.4 lights three.
            setImageResource(if (star <= rating + 0.5) android.R.drawable.star_on else android.R.drawable.star_off)
        })
    }
}

@JvmName("loadRatingOf")
fun LinearLayout.loadRating(rating: Double) = loadRating(this, rating)
