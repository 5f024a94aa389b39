/*
 * An EditText that styles itself from a page_style XML attribute and reformats its own numeric
 * input after each edit. The init block reads the attribute once, sets the alignment from the app
 * language and applies one of three looks. afterTextChanged converts Arabic-Indic digits, strips
 * the grouping commas and writes the number back with thousands grouping. Formatting runs only
 * after the view has been added as its own text listener. From then on, afterTextChanged removes
 * and re-adds itself around setText, so its own edit does not re-enter it.
 */
package com.quamevex.driversdk.ui.views

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import com.quamevex.driversdk.R
import com.quamevex.yallowsdk.MasterApplication
import com.quamevex.yallowsdk.views.ViewUtil
import com.quamevex.yallowsdk.views.QuamevexEditText
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.Locale

open class DriverEditText(context: Context, attributeSet: AttributeSet? = null) :
    QuamevexEditText(context, attributeSet), TextWatcher {

    var isNumberFormatted = false

    companion object {
        /**
         * These constants match the integer values of page_style. Any other value, including the
         * default 0 (SETTINGS), goes to the else branch.
         */
        const val SETTINGS: Int = 0
        const val LOGIN: Int = 1
        const val ADDRESS: Int = 2
    }

    init {
        // Without XML attributes, none of the styling or gravity below is applied, and the view
        // keeps the parent's defaults.
        if (attributeSet != null) {
            val ta = context.theme.obtainStyledAttributes(
                attributeSet, R.styleable.DriverEditText, 0, 0
            )


            gravity = if (MasterApplication.isEnglish()) {
                Gravity.LEFT
            } else {
                Gravity.RIGHT
            }

            try {
                // A missing page_style reads as 0, so the rounded background and the 20dp/15dp
                // padding are used.
                when (ta.getInt(R.styleable.DriverEditText_page_style, 0)) {
                    LOGIN -> {
                        background = null
                        // Context.getColor exists only from API 23, so older devices fall back to
                        // Resources.getColor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            setTextColor(context.getColor(android.R.color.white))
                            setHintTextColor(context.getColor(R.color.transparentWight))
                        } else {
                            setTextColor(context.resources.getColor(android.R.color.white))
                            setHintTextColor(context.resources.getColor(R.color.transparentWight))
                        }
                        ViewUtil.setPaddingInDP(this, 20)
                    }

                    ADDRESS -> {
                        setBackgroundResource(R.drawable.address_edit_text)
                        // Padding is 20dp left and right and 15dp top and bottom, converted to
                        // pixels; the else branch uses the same values.
                        setPadding(
                            ViewUtil.fromDpToPx(20F).toInt(),
                            ViewUtil.fromDpToPx(15F).toInt(),
                            ViewUtil.fromDpToPx(20F).toInt(),
                            ViewUtil.fromDpToPx(15F).toInt()
                        )
                    }
                    else -> {
                        setBackgroundResource(R.drawable.rounded_wight_background)
                        setPadding(
                            ViewUtil.fromDpToPx(20F).toInt(),
                            ViewUtil.fromDpToPx(15F).toInt(),
                            ViewUtil.fromDpToPx(20F).toInt(),
                            ViewUtil.fromDpToPx(15F).toInt()
                        )
                    }
                }
            } finally {
                // The recycle call is in finally, so the TypedArray is handed back even if a
                // branch throws.
                ta.recycle()
            }

        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Without this, the setText below would trigger afterTextChanged again and recurse.
        removeTextChangedListener(this)
        try {
            // Groups thousands and keeps at most one fraction digit, in English digits and
            // separators whatever the device locale: "12345.67" becomes "12,345.7". A trailing
            // point is kept, so a fraction digit can follow it.
            val pattern = "#,###,###.#"
            val symbols = DecimalFormatSymbols(Locale.ENGLISH)
            val decimalFormat = DecimalFormat(pattern, symbols)
            // For example, "١٢٣٤" becomes "1234", which parses to 1234.0 and is written as
            // "1,234". "1,234." becomes "1234.", which is formatted as "1,234" and then gets its
            // point back as "1,234.".
            decimalFormat.maximumIntegerDigits = 20
            decimalFormat.maximumFractionDigits = 1

            //make format and replace the text
            this.setText(
                decimalFormat.format(
                    arabicToDecimal(s.toString()).replace(
                        ",",
                        ""
                    ).toDouble()
                ) + if (s.toString().endsWith(".")) "." else ""
            )
            // setText moves the cursor, so it is put back at the end and typing continues after
            // the last character.
            this.setSelection(this.text!!.length)
        } catch (nfe: NumberFormatException) {
            // Text that does not parse as a number, including empty text, is written back
            // unchanged, with the cursor kept at the end.
            this.setText(s.toString())
            this.setSelection(this.text!!.length)
        } catch (e: ParseException) {
            this.setText(s.toString())
            this.setSelection(this.text!!.length)
        }
        // The listener is re-added only after the catches, so every path restores formatting for
        // the next edit.
        addTextChangedListener(this)
    }

    private fun arabicToDecimal(number: String): String {
        var finalString = number
        finalString = finalString.replace("١", "1")
        finalString = finalString.replace("٢", "2")
        finalString = finalString.replace("٣", "3")
        finalString = finalString.replace("٤", "4")
        finalString = finalString.replace("٥", "5")
        finalString = finalString.replace("٦", "6")
        finalString = finalString.replace("٧", "7")
        finalString = finalString.replace("٨", "8")
        finalString = finalString.replace("٩", "9")
        finalString = finalString.replace("٠", "0")
        return finalString
    }


}
