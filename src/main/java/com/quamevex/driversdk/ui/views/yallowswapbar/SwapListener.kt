/*
 * Bar callbacks; implementers must supply only the two completion methods.
 */
package com.quamevex.driversdk.ui.views.yallowswapbar

interface SwapListener {
    fun onSwipeRight(ration: Float) {
    }
    fun onSwipeLeft(ration: Float) {
    }
    fun onSwipeLeftComplete()
    fun onSwipeRightComplete()
   fun onSwipeReset() {
    }
}
