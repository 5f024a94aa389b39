/*
 * Counts down the time left to accept the current pending task. Each second it passes the
 * remaining milliseconds to the swap bar, and it empties the pending list when the time runs out.
 */
package com.quamevex.driversdk.ui.fragments.tasks

import android.os.CountDownTimer
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.ui.views.yallowswapbar.QuamevexSwapBar

class TaskTimerManger private constructor() {

    companion object {
        val instance: TaskTimerManger = TaskTimerManger()
    }


    private var pendingTaskCountDownTimer: CountDownTimer? = null


    fun loadPendingSwapTimer() {
        val task = FireBaseManager.instance!!.getCurrentTask()
        // Only one timer runs at a time; calling this while one is running does nothing until
        // stopTaskPendingTimer clears the field.
        if (pendingTaskCountDownTimer == null) {
            // accept_time is in seconds, so 30 gives a 30000 ms countdown that ticks every 1000
            // ms; the current task must exist here.
            pendingTaskCountDownTimer = object : CountDownTimer(task!!.order.accept_time * 1000.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (task == null) {
                        this.cancel()
                        return
                    }
                    DriverApplication.mainActivity?.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe)?.loadPendingSwapTime(millisUntilFinished)
                }

                override fun onFinish() {
                    // On expiry the pending list is emptied and the field is cleared, so the next
                    // call can start a new timer.
                    FireBaseManager.instance!!.pendingList.value = arrayListOf()
                    stopTaskPendingTimer()
                }
            }.start()
        }
    }


    fun stopTaskPendingTimer() {
        if (pendingTaskCountDownTimer != null) {
            pendingTaskCountDownTimer!!.cancel()
            pendingTaskCountDownTimer = null
        }
    }

}
