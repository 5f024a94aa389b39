/*
 * Bilingual text whose string form follows the app's current language.
 */
package com.quamevex.yallowsdk.modules

import com.quamevex.yallowsdk.MasterApplication

class Message(var en: String = "", var ar: String = "") {
    override fun toString() = if (MasterApplication.isEnglish()) en else ar
}
