/*
 * Empty common base for the SDK's ViewModel classes.
 */
package com.quamevex.yallowsdk.master.masterfragment

import androidx.lifecycle.ViewModel

open class MasterViewModel : ViewModel()
