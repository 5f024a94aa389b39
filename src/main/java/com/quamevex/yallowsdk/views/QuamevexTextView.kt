/*
 * Adds nothing to AppCompatTextView; inflation from XML calls this constructor.
 */
package com.quamevex.yallowsdk.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class QuamevexTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
