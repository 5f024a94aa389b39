/*
 * Callback interface with one Boolean-taking method, onTextEditComplete.
 */
package com.quamevex.yallowsdk.views

interface TextCountCompleteListner {
    fun onTextEditComplete(editTextFill: Boolean)
}
