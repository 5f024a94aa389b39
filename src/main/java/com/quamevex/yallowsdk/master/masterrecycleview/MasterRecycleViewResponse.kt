/*
 * Base for a reply whose data list the recycler adapters show and extend.
 */
package com.quamevex.yallowsdk.master.masterrecycleview

import com.quamevex.yallowsdk.modules.MasterModule

/**
 * One page of rows.
 */
abstract class MasterRecycleViewResponse<T : MasterRecycleViewModule> : MasterModule() {
    abstract var data: ArrayList<T>
}
