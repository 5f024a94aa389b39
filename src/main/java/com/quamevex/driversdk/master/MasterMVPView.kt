/*
 * Minimal view contract: a screen that can show a toast message.
 */
package com.quamevex.driversdk.master

interface MasterMVPView {

    fun showToast(msg: String)
}
