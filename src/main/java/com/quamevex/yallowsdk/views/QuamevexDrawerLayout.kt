/*
 * Adds nothing to DrawerLayout; layout inflation calls this two-argument constructor.
 */
package com.quamevex.yallowsdk.views

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

class QuamevexDrawerLayout(context: Context, attrs: AttributeSet?) : DrawerLayout(context, attrs)
