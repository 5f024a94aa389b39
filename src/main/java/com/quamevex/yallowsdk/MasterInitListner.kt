/*
 * Callback for app initialisation: success, or failure with a readable message.
 */
package com.quamevex.yallowsdk

interface MasterInitListner {
    fun onInitSucess()

    fun onInitfalied(text: String)
}
