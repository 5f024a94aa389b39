package com.quamevex.yallowsdk.master.masterrecycleview

/**
 * The page a list request asks for, counted from 1.
 */
class MasterPagingBody {
    var page = 1
}
