package com.quamevex.driversdk.mangers.retrofit.bodymodules

class TaskSortBody {
    /** Task ids in their new order. */
    var tasks = IntArray(0)
}
