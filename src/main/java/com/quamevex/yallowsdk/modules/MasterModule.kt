package com.quamevex.yallowsdk.modules

import com.quamevex.yallowsdk.MasterApplication
import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Base of the app's models, with text helpers that follow the profile's language.
 */
open class MasterModule : Serializable {

    fun getString(id: Int): String? = MasterApplication.masterApplication.getString(id)

    // For example 15 and "EGP" give "15.00 EGP".
    fun formatPrice(price: Float, currency: String?) = "${"%.2f".format(Locale.ENGLISH, price)} ${currency ?: ""}".trim().getArabicNumber()

    fun Number.formatPrice(currency: String?) = formatPrice(toFloat(), currency)

    fun getArabicNumber(number: Double) = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH)).format(number).getArabicNumber()

    fun Number.getArabicNumber() = getArabicNumber(toDouble())

    /**
     * Western digits become Arabic-Indic ones unless the language is English.
     */
    fun String.getArabicNumber() = if (MasterApplication.isEnglish()) this else map { if (it in '0'..'9') '\u0660' + (it - '0') else it }.joinToString("")
}
