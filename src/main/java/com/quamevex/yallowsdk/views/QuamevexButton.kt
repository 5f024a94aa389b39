/*
 * Adds nothing to AppCompatButton; layout inflation calls this two-argument constructor.
 */
package com.quamevex.yallowsdk.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class QuamevexButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
