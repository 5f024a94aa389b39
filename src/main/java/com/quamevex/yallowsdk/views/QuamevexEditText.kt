/*
 * Open subclass of AppCompatEditText with no members, usable in XML layouts or for subclassing.
 */
package com.quamevex.yallowsdk.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class QuamevexEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
