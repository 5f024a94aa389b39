package com.quamevex.driversdk.utils

object Constants {
    /** Boolean extra: MainActivity opens the tasks screen. */
    const val EXTRA_SHOW_TASKS = "show_tasks"
}
