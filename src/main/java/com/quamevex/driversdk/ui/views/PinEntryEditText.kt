/*
 * An edit text for PIN entry that tells a listener whether the text fills its length.
 */
package com.quamevex.driversdk.ui.views

import android.content.Context
import android.util.AttributeSet
import com.quamevex.yallowsdk.views.QuamevexEditText
import com.quamevex.yallowsdk.views.TextCountCompleteListner

/**
 * Reports after every change whether all android:maxLength characters are entered.
 */
class PinEntryEditText(context: Context, attributeSet: AttributeSet? = null) :
    QuamevexEditText(context, attributeSet) {

    /**
     * Read from android:maxLength, or 10 when the attribute is absent or no attributes were given;
     * with maxLength 4, only a length of exactly 4 reports true.
     */
    private val numChars = attributeSet?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 10) ?: 10
    private var textCountCompleteListner: TextCountCompleteListner? = null

    fun setTextCountCompleteListner(listener: TextCountCompleteListner) {
        textCountCompleteListner = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Fires on every change, deletions included, so shortening a full PIN reports false again.
        // Nothing is reported before a listener is set.
        textCountCompleteListner?.onTextEditComplete(text?.length == numChars)
    }
}
