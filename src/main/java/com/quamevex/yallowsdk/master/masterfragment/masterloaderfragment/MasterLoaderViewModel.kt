/*
 * Empty subclass of MasterViewModel that adds no members.
 */
package com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment

import com.quamevex.yallowsdk.master.masterfragment.MasterViewModel

open class MasterLoaderViewModel : MasterViewModel()
