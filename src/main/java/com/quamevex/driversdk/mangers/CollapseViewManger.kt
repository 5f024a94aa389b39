/*
 * Drives a draggable panel whose vertical position snaps between fractions of totalHeight. Touches
 * reach it through onTouch on a RecyclerView or through viewOnTouch on plain subviews. Both move
 * collapseView by the finger's rawY delta, clamped between minY and maxY, and on release actionUp
 * picks a snap step and animates to it. previousY and difference are shared by both listeners,
 * canDrag gates both, and the result is reported through CollapseStatus.loadStatus to the optional
 * CollapseListener.
 */
package com.quamevex.driversdk.mangers

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView

import kotlin.math.abs

/**
 * heightSteps are y ratios of totalHeight: a smaller ratio places the view higher, so the smallest
 * is the expanded position and the largest the collapsed one.
 */
class CollapseViewManger(var collapseView: View,
                         heightSteps: DoubleArray,
                         var totalHeight: Int,
                         vararg touchViews: View) : OnTouchListener {
    private var recycleView: RecyclerView? = null
    var heightSteps: DoubleArray
    private val minY: Int
    private val maxY: Int
    var previousY = -1
    var animationTime: Long = 250
    private var difference = -1
    private var collapseStatus = CollapseStatus.MIDDLE

    var collapseListener: CollapseListener? = null
    private val handler: Handler = Handler()
    var canDrag = true

    interface CollapseListener {
        fun onCollapse() {}
        fun onExpand() {}
        fun onMeddleState() {}
    }

    enum class CollapseStatus {
        COLLAPSED, EXPAND, MIDDLE;

        /**
         * Ignores its receiver: the status comes only from comparing selectedHeight with minY
         * (EXPAND) and maxY (COLLAPSED), anything else is MIDDLE, and the matching listener
         * callback fires.
         */
        public fun loadStatus(collapseViewManger: CollapseViewManger, selectedHeight: Int) {
            if (selectedHeight == collapseViewManger.minY) {
                collapseViewManger.collapseStatus = EXPAND
                collapseViewManger.collapseListener?.onExpand()
            } else if (selectedHeight == collapseViewManger.maxY) {
                collapseViewManger.collapseStatus = COLLAPSED
                collapseViewManger.collapseListener?.onCollapse()
            } else {
                collapseViewManger.collapseStatus = MIDDLE
                collapseViewManger.collapseListener?.onMeddleState()
            }

        }
    }

    /**
     * Walks the tree depth-first, attaching viewOnTouch to leaf views. The first child that is
     * clickable, an EditText, a RecyclerView or a QuamevexLoaderRecycleView ends the scan of that
     * group, so its later siblings and the group itself get no listener.
     */
    private fun prepareAllSubViewsTouch(view: View) {
        if (view is ViewGroup) {
            for (child in view.children) {
                if (child.hasOnClickListeners())
                    return
                if (child is EditText)
                    return

                if (child is RecyclerView) {
                    child.setOnTouchListener(this)
                    return
                }

                if (child is QuamevexLoaderRecycleView) {
                    child.recycleView.setOnTouchListener(this)
                    return
                }
                if (child is ViewGroup) {
                    prepareAllSubViewsTouch(child)
                } else {
                    child.setOnTouchListener(viewOnTouch)
                }
            }
        }
        if (view !is NestedScrollView)
            view.setOnTouchListener(viewOnTouch)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {


        if (event != null && view is RecyclerView && canDrag) {
            recycleView = view

            // While the panel is fully expanded and the list is scrolled away from its top,
            // returning false lets the RecyclerView scroll normally instead of dragging the panel.
            if (view.computeVerticalScrollOffset() != 0 && collapseView.y.toDouble() == minY.toDouble())
                return false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> previousY = event.rawY.toInt()
                MotionEvent.ACTION_UP -> actionUp()
                MotionEvent.ACTION_MOVE -> {
                    if (previousY != -1)
                        difference = event.rawY.toInt() - previousY
                    else
                        previousY = event.rawY.toInt()

                    // Pushing above minY pins the panel and resets the list to its top; this
                    // branch returns false, so the list still receives the event.
                    if (collapseView.y + difference < minY) {
                        collapseView.y = minY.toFloat()
                        recycleView?.scrollToPosition(0)
                    } else if (collapseView.y + difference > maxY) {
                        collapseView.y = maxY.toFloat()
                        return true
                    } else {
                        collapseView.y = collapseView.y + difference
                        previousY = event.rawY.toInt()
                        return true
                    }

                }
            }
        }
        return false
    }

    /**
     * Snaps in the direction of the last move, choosing the closest remaining step. Example:
     * totalHeight 1000, steps 0.2, 0.5 and 0.9, y 600 and difference -4. The 0.9 step is skipped,
     * 200 is 400 away and 500 is 100 away, so the panel animates to 500 and reports MIDDLE.
     */
    private fun actionUp() {
        val currentY = collapseView.y.toInt()
        var selectedHeight = -1
        var selectDifference = -1

        for (ratio in heightSteps) {
            // Because && binds tighter than ||, a step is skipped when it lies below y while
            // moving up or above y while moving down; with difference 0 nothing is skipped.
            if (collapseView.y < totalHeight * ratio && difference < 0 || collapseView.y > totalHeight * ratio && difference > 0)
                continue
            val yStep = (totalHeight * ratio).toInt()
            val newDifference = yStep - currentY
            if (abs(newDifference) >= selectDifference && selectedHeight != -1)
                continue
            selectDifference = abs(newDifference)
            selectedHeight = yStep
        }
        if (selectedHeight != -1) {
            collapseView.animate().y(selectedHeight.toFloat()).setDuration(animationTime).start()
            collapseStatus.loadStatus(this, selectedHeight)
        } else {
            collapseStatus.loadStatus(this, minY)
        }
    }

    /**
     * Needs at least three steps and takes heightSteps[1] as the middle, which holds only when the
     * array is in ascending order.
     */
    fun animateToMiddleStep() {
        if (heightSteps.size <=2)
            return
        val middleSnap = heightSteps[1] * totalHeight
        (recycleView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0,0)
        collapseView.animate().y(middleSnap.toFloat()).setDuration(500).start()
        collapseStatus = CollapseStatus.MIDDLE
        collapseListener?.onMeddleState()
    }

    fun collapse() {
        collapseView.animate().y(maxY.toFloat()).setDuration(animationTime).start()
        collapseStatus = CollapseStatus.COLLAPSED
        collapseListener?.onCollapse()
    }

    fun expand() {
        collapseView.animate().y(minY.toFloat()).setDuration(animationTime).start()
        collapseStatus = CollapseStatus.EXPAND
        collapseListener?.onExpand()

    }

    /**
     * A new listener object is built on every read. It returns true for every event, even when
     * canDrag is false, so views given it consume all their touches.
     */
    private val viewOnTouch: OnTouchListener
        get() = object : OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event != null && canDrag) {
                    if (recycleView != null && recycleView!!.computeVerticalScrollOffset() != 0 && collapseView.y.toDouble() == minY.toDouble())
                        return true
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                            previousY = event.rawY.toInt()
                        }
                        MotionEvent.ACTION_UP -> {
                            actionUp()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            difference = event.rawY.toInt() - previousY
                            if (collapseView.y + difference < minY) {
                                collapseView.y = minY.toFloat()
                                recycleView?.scrollToPosition(0)
                            } else if (collapseView.y + difference > maxY) {
                                collapseView.y = maxY.toFloat()
                            } else {
                                collapseView.y = collapseView.y + difference
                                previousY = event.rawY.toInt()

                            }
                        }
                    }
                }
                return true
            }
        }

    /**
     * Cancels any pending callback on handler and schedules a return to the middle step after 10
     * seconds.
     */
    private fun resetToMiddle() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            animateToMiddleStep()
        }, 10000)
    }

    fun clearCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    fun disableDrag(){
        canDrag = false
    }
    fun enableDrag(){
        canDrag = true
    }

    companion object {
        /**
         * Converts a visible height into a y ratio: a 300 px row in a 1000 px total gives 1 - 0.3
         * = 0.7.
         */
        fun fromHeightToRatio(activeRowHeight: Int, totalHeight: Int): Double {
            return (1 - (activeRowHeight.toDouble() / totalHeight))
        }
    }

    init {
        this.heightSteps = heightSteps
        // minOrNull()!! throws on an empty heightSteps, so at least one step is required.
        minY = (totalHeight * heightSteps.minOrNull()!!).toInt()
        maxY = (totalHeight * heightSteps.maxOrNull()!!).toInt()
        // Makes the view tall enough to reach the bottom from its highest position: with
        // totalHeight 1000 and minY 200 it is 800 high.
        collapseView.layoutParams.height = totalHeight - minY
        recycleView?.requestLayout()
        collapseView.requestLayout()
        recycleView?.setOnTouchListener(this)
        for (view in touchViews) {
            prepareAllSubViewsTouch(view)
        }
    }


}
