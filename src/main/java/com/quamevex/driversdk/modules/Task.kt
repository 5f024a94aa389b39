/*
 * Models one driver task as a RecyclerView row: it holds the task's fields, builds the display
 * strings that the bound layouts read (order number, amounts, distance, floor), and picks one of
 * four row layouts from the task's own state and the current task held by FireBaseManager.
 * loadViewType sets viewTypes, which onBindViewHolder then uses to bind the matching data-binding
 * class and to wire click listeners that forward to the TaskFragment shown by MainActivity. Active
 * rows measure their own height once after layout and hand it, as a ratio, to the presenter's
 * collapse view. activeRowHeight and animationStarted limit that measuring and the entry animation
 * to one run per Task object.
 */
package com.quamevex.driversdk.modules

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RowActiveTaskBinding
import com.quamevex.driversdk.databinding.RowDeliveryTaskBinding
import com.quamevex.driversdk.databinding.RowTaskBinding
import com.quamevex.driversdk.databinding.RowTaskFailedBinding
import com.quamevex.driversdk.mangers.CollapseViewManger
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.modules.locations.Address
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.fragments.tasks.TaskFragment
import com.quamevex.driversdk.utils.DriverDialogUtil
import com.quamevex.driversdk.utils.DriverUtil
import com.quamevex.driversdk.utils.PhoneUtil
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewModule
import com.quamevex.yallowsdk.modules.DefaultModule
import com.quamevex.yallowsdk.views.ViewUtil

import java.util.ArrayList

/**
 * copyTask turns instances into JSON and back with Gson, so every field here travels with the
 * copy, including the row bookkeeping fields.
 */
class Task : MasterRecycleViewModule() {
    var id = 0
    var order_id = 0
    var driver_id = 0
    var trip_id = 0
    var end_at = ""
    var start_at = ""
    var status = ""
    var type = ""
    var order: OrderResponse.Order = OrderResponse.Order()
    var duration: Any = 0
    var poa = 0
    var instructions = ""
    var poa_type: ArrayList<String> = ArrayList()
    var index = 0
    /**
     * -1 means the active row has not been measured yet. readActiveViewHeight or
     * readDeliveryViewHeight replaces it once layout reports a positive height, and the bind code
     * checks it so the listener is only registered while the value is still -1.
     */
    var activeRowHeight = -1
    /**
     * Set to true just before the first move_to_top animation, so binding the same Task again does
     * not replay the animation.
     */
    var animationStarted = false

    /**
     * Any type other than "dropoff", compared ignoring case, counts as a pickup: "DROPOFF" is a
     * drop-off, while "delivery" would count as a pickup.
     */
    fun isPickup(): Boolean = !type.equals("dropoff", true)

    fun loadOrderIdWithType(): String {
        var str_num = order_id.toString()

        // A non-empty client_order_id replaces the numeric id in the label. For example, order_id
        // 42 with client id "A7" builds "#" from "A7", followed by the pickup or delivery text.
        if (order.client_order_id?.isNotEmpty() == true)
            str_num = order.client_order_id!!

        return if (isPickup()) "#${str_num.getArabicNumber()} - ${getString(R.string.pickup)}"
        else "#${str_num.getArabicNumber()} - ${getString(R.string.delivery)}"
    }

    /**
     * viewTypes indexes rowLayouts: 0 is row_task, 1 is row_active_task, 2 is row_task_failed and
     * 3 is row_delivery_task. A failed task takes precedence. Only a non-pending task whose id
     * matches FireBaseManager's current task gets an active layout; all other tasks get the plain
     * row.
     */
    override fun loadViewType() {
        viewTypes = when {
            isFailed() -> 2

            !this.isPending() && (FireBaseManager.instance.getCurrentTask()?.id == this.id) -> {
                if (FireBaseManager.instance.getCurrentTask()?.order?.status_id.toString().toDouble() == 8.0)
                    3 // delivery
                else 1 // pickup
            }

            else -> 0
        }
    }

    fun loadType(): String {
        return if (isPickup()) getString(R.string.pickup)!! else getString(R.string.drop_off)!!
    }

    fun loadOrderId(): String {
        var str_num = order_id.toString()

        if (order.client_order_id?.isNotEmpty() == true)
            str_num = order.client_order_id!!

        return if (isPickup()) "#${str_num.getArabicNumber()}"
        else "#${str_num.getArabicNumber()}"
    }

    /**
     * Sums the order value and the delivery charge. For example, value "100", payment not PAID,
     * paid 0, collection_amount 0 and fees 15 give 115.0. A PAID payment drops the value part, and
     * paid == 1 drops the charge part.
     */
    fun loadTotalValue(): String {
        var total =
            if (order.payment?.id == PaymentEnum.PAID.id) 0.0
            else if (order.value?.isNotEmpty() == true) order.value.toDouble() else 0.0

        // A collection_amount of zero falls back to fees; any other collection_amount replaces
        // fees rather than adding to them.
        total += if (order.paid == 1) 0.0
        else
            if (order.collection_amount.toString().toDouble() == 0.0) order.fees.toString().toDouble()
            else order.collection_amount.toString().toDouble()

        // A total of exactly zero shows the paid label instead of a zero price.
        if (total == 0.0) return getString(R.string.paid)!!
        return total.formatPrice(order.currency)
    }

    fun isFailed(): Boolean {
        return (order.status_id.toString().toDouble() == 20.0)
    }

    override fun toString(): String {
        return loadOrderIdWithType().plus(" ").plus(loadAddressName())
    }

    fun isPending(): Boolean {
        // Case-sensitive, exact match only.
        return status.equals("pending", false)
    }

    fun loadPhoneCall(): String? {
        return if (isPickup()) order.location_address.phone else order.customer.phone
    }

    fun updateFailedStatusToActive(view: View) {
        val retrofitMangerCaller = RetrofitMangerCaller()
        val context = view.context
        // Location updates are blocked while the request runs. All three callbacks clear the flag
        // again, so it is reset on success, on an error body and on a network failure.
        DriverApplication.mainService?.blockLocationUpdate = true
        (context as MainActivity).showProgressDialog()
        retrofitMangerCaller.callRequest(
            retrofitMangerCaller.initializeOrderContinueUpdate(order.id.toString()),
            object : MasterResponse<DefaultModule> {
                override fun onNetworkFail(exception: Throwable) {
                    context.hideProgressDialog()
                    DriverApplication.mainService?.blockLocationUpdate = false
                }

                override fun onResponseError(defaultBody: DefaultModule) {
                    context.hideProgressDialog()
                    context.showToast(defaultBody.toString())
                    DriverApplication.mainService?.blockLocationUpdate = false
                }

                override fun onSuccess(responseObject: DefaultModule) {
                    context.hideProgressDialog()
                    // Tasks are reloaded before the tasks fragment is replaced, so the new view is
                    // built after the reload starts.
                    FireBaseManager.instance.loadTasks()
                    context.mainPresenter.replaceView(context, FragmentIdEnum.TASKS)
                    DriverApplication.mainService?.blockLocationUpdate = false
                }
            })
    }

    fun loadSetValue(): SpannableString {
        // An empty order value yields a red, underlined "set value" prompt; otherwise the value
        // text is shown in priceGreen.
        val spanString = if (loadOrderValue()?.isNotEmpty() != true) {
            SpannableString(getString(R.string.set_value)!!)
                .apply {
                    setSpan(UnderlineSpan(), 0, length, 0)
                    setSpan(ForegroundColorSpan(Color.RED), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
        } else SpannableString(loadOrderValue()).apply {
            setSpan(
                ForegroundColorSpan(DriverApplication.masterApplication.getColor(R.color.priceGreen)),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spanString
    }

    fun loadOrderValue(): String {
        return when {
            // A PAID payment shows the paid label even when a value is set; the value is formatted
            // only when it is non-empty.
            order.payment.id == PaymentEnum.PAID.id -> getString(R.string.paid)!!
            order.value?.isNotEmpty() == true -> order.value.toFloat().formatPrice(order.currency)
            else -> ""
        }
    }

    fun loadDeliveryFees(): String {
        return when {
            order.paid == 1 -> getString(R.string.paid)!!
            // Uses the same fee rule as loadTotalValue, but as a separate label: the paid flag
            // wins, then a zero collection_amount falls back to fees.
            order.collection_amount.toString().toDouble() == 0.0 -> order.fees.toString().toFloat()
                .formatPrice(order.currency)
            else -> order.collection_amount.toString().toFloat().formatPrice(order.currency)
        }
    }

    fun loadTax(): String {
        return if (order.paid == 0)
            0.0f.formatPrice(order.currency)
        else "------"
    }

    fun loadWhatsappImage(): Boolean {
        // True when the first WhatsApp message entry has an ack of 2 or more; an empty list gives
        // false.
        return (order.customer_address.whatsapp_message.size > 0 &&
                order.customer_address.whatsapp_message[0].ack >= 2)
    }

    fun loadIsNotificationReady(): Boolean {
        // A notification is pending while the task has instructions or an order comment and the
        // order id is not yet marked seen in FireBaseManager.seen. showInstructionCommentDialog
        // sets that mark. Pickups are always ready; drop-offs wait until the comment has been
        // opened.
        val isNotification = (hasComment() &&
                FireBaseManager.instance.seen[order.id] != true)

        return isPickup() || !isNotification
    }

    fun makeCall(view: View) {
        if (loadIsNotificationReady())
            PhoneUtil.goTocallActivity(view.context as Activity, loadPhoneCall())
    }

    fun navigate(view: View) {
        if (!isNavigationAvailable()) {
            return
        }

        DriverUtil.navigateGoogleMap((view.context as DriverMasterActivity), loadAddress())
    }

    fun isNavigationAvailable(): Boolean {
        val isNotification = (hasComment() &&
                FireBaseManager.instance.seen[order.id] != true)

        // Drop-off navigation also needs customer_address.confirmed == 1. A null address or any
        // other value blocks it, even when there is no pending comment.
        return isPickup() || !(isNotification || order.customer_address?.confirmed != 1)
    }

    fun loadAddress(): Address? {
        return if (isPickup()) order.location_address else order.customer_address
    }

    private fun loadDeliveryView(
        masterActivity: MasterActivity,
        holder: RecyclerView.ViewHolder
    ) {
        // The !! requires the item view to come from a data-binding layout, here
        // row_delivery_task.
        val rowDeliveryTaskBinding = DataBindingUtil.bind<RowDeliveryTaskBinding>(holder.itemView)!!
        rowDeliveryTaskBinding.task = this
        val currentList = FireBaseManager.instance.loadCurrentList()
        // A null list is treated as one task, so hasOtherTasks is true only with two or more
        // tasks.
        rowDeliveryTaskBinding.hasOtherTasks = (currentList?.size ?: 1) > 1

        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift with
        // the brand setting.
        if (isCanChangePaymentMethod())
            holder.itemView.findViewById<ImageView>(R.id.rowDeliveryChangePayment).visibility = View.VISIBLE
        else
            holder.itemView.findViewById<ImageView>(R.id.rowDeliveryChangePayment).visibility = View.INVISIBLE

        holder.itemView.findViewById<ImageView>(R.id.rowDeliveryShopInfo)
            .setOnClickListener { view: View ->
                if (masterActivity is MainActivity)
                    if (masterActivity.mainPresenter.currentFragment is TaskFragment) {
                        // Shows shop details through a copy with type "pickup", so isPickup,
                        // loadAddress and loadPhoneCall on the copy resolve to the shop, while
                        // this task's own type stays unchanged.
                        val task = copyTask()
                        task.type = "pickup"
                        (masterActivity.mainPresenter.currentFragment as TaskFragment)
                            .showAddressInfoDialog(task)
                    }
            }

        holder.itemView.findViewById<LinearLayout>(R.id.rowDeliveryActions)
            .setOnClickListener { view: View ->
                if (masterActivity is MainActivity)
                    prepareActionClick(masterActivity)
            }

        holder.itemView.findViewById<ImageView>(R.id.rowDeliveryCustomerInfo)
            .setOnClickListener { view: View ->
                if (masterActivity is MainActivity)
                    if (masterActivity.mainPresenter.currentFragment is TaskFragment)
                        (masterActivity.mainPresenter.currentFragment as TaskFragment)
                            .showAddressInfoDialog(this)
            }

        // Registers the height measurement only while the row is still unmeasured.
        if (activeRowHeight == -1)
            readDeliveryViewHeight(masterActivity as MainActivity, holder.itemView)

        holder.itemView.findViewById<LinearLayout>(R.id.rowDeliveryPaymentView)
            .setOnClickListener { view: View ->
                if (validatePaymentMethod(masterActivity)) {

                    // paymentEnum is refreshed from payment.id before the choice. Cash opens the
                    // payment-link dialog with order_id, and PAYMENT_LINK sends the link with
                    // order.id; other methods do nothing.
                    order.paymentEnum = order.paymentEnum.loadPaymentMethod(order.payment.id)

                    if (order.paymentEnum == PaymentEnum.CASH) ((masterActivity as MainActivity).mainPresenter.currentFragment as TaskFragment)
                        .viewModel.showPaymentLinkDialog(order_id)

                    if (order.paymentEnum == PaymentEnum.PAYMENT_LINK) ((masterActivity as MainActivity).mainPresenter.currentFragment as TaskFragment)
                        .viewModel.sendPaymentLink(order.id)
                }
            }
    }

    fun shouldShowValueDialog(): Boolean {
        // Pickups with no order value ask for one, unless the payment is already PAID.
        return isPickup() && order.value.isNullOrEmpty() && order.payment.id != PaymentEnum.PAID.id;
    }

    fun shouldShowCustomerDialog(): Boolean {
        // A customer phone of "-" or an empty phone asks for customer details on pickups.
        return isPickup() && (order.customer.phone.equals("-", false) || order.customer.phone.isNullOrEmpty())
    }

    fun navigateToShop(view: View) {
        DriverUtil.navigateGoogleMap((view.context as DriverMasterActivity), order.location_address)
    }

    fun makeShopCall(view: View) {
        PhoneUtil.goTocallActivity(view.context as Activity, order.location_address.phone)
    }

    fun makeCustomerCall(view: View) {
        PhoneUtil.goTocallActivity(view.context as Activity, order.customer.phone)
    }

    fun loadAddressName():String{
        return if (isPickup()) order.location.toString() else order.customer.toString()
    }

    fun loadDistance(): CharSequence? {
        return "${order.distance.toString().toDouble().getArabicNumber()} ${getString(R.string.KM)}"
    }

    fun hasComment(): Boolean {
        return (instructions.isNotEmpty() || order.comment?.isNotEmpty() == true)
    }

    fun loadFloorWithApt():String{
        // Without an address this returns an empty string. With floor "3" and apartment "12" it
        // gives the floor label, then " #: 3 (12)"; with an empty apartment the parenthesis part
        // is left out.
        val address = loadAddress() ?: return ""
        return "${getString(R.string.floor)} #: ${address.floor}${if (address.apartment.isNotEmpty())
        " (${address.apartment})"
        else ""
        }"
    }

    fun showInstructionCommentDialog(view: View) {
        if (!hasComment()) return

        // A null order.comment adds nothing after the instructions.
        val info = "$instructions\n${order.comment ?: ""}"

        if (info.isEmpty()) return

        if (view.context is MainActivity) {
            DriverDialogUtil.setUpInfoDialog(
                (view.context as MainActivity), info, true
            ).show()

            // The active task is reloaded and the order is marked seen, which lifts the drop-off
            // lock in loadIsNotificationReady and isNavigationAvailable. The TaskFragment's view
            // model is then told to refresh the address info.
            FireBaseManager.instance.reloadCurrentActiveTask(this)
            FireBaseManager.instance.seen[order.id] = true

            if ((view.context as MainActivity).mainPresenter.currentFragment is TaskFragment) {
                ((view.context as MainActivity).mainPresenter.currentFragment as TaskFragment)
                    .viewModel
                    .notifyAddressInfo(view.context as MainActivity, this)
            }
        }
    }

    /**
     * Positions must match the viewTypes values that loadViewType produces and onBindViewHolder
     * handles.
     */
    override var rowLayouts: ArrayList<Int> = arrayListOf(
        R.layout.row_task,
        R.layout.row_active_task,
        R.layout.row_task_failed,
        R.layout.row_delivery_task,
    )

    /**
     * Switches on viewTypes as last set by loadViewType; any value outside 0 to 3 binds nothing.
     */
    override fun onBindViewHolder(masterActivity: MasterActivity, holder: RecyclerView.ViewHolder) {
        when (viewTypes) {
            1 -> {
                loadPickupActiveView(masterActivity, holder)
            }

            2 -> {
                val rowTaskBinding = DataBindingUtil.bind<RowTaskFailedBinding>(holder.itemView)!!
                rowTaskBinding.task = this
            }

            3 -> {
                loadDeliveryView(masterActivity, holder)
            }

            0 -> {
                val rowTaskBinding = DataBindingUtil.bind<RowTaskBinding>(holder.itemView)!!
                rowTaskBinding.task = this
            }
        }
    }

    private fun isCanChangePaymentMethod(): Boolean {
        // The profile's masterBrand is cast to Brand, and the payment change is enabled only when
        // change_payment_method equals 1.
        return ((DriverApplication.masterApplication.profile
            .masterBrand as Brand).change_payment_method == 1)
    }

    private fun validatePaymentMethod(masterActivity: MasterActivity):Boolean {
        // All three checks must pass before the payment click handler casts the activity and the
        // fragment.
        return masterActivity is MainActivity
                && ((masterActivity).mainPresenter.currentFragment is TaskFragment)
                && isCanChangePaymentMethod()
    }

    private fun loadPickupActiveView(
        masterActivity: MasterActivity,
        holder: RecyclerView.ViewHolder
    ) {
        val rowActiveTaskBinding = DataBindingUtil.bind<RowActiveTaskBinding>(holder.itemView)!!
        rowActiveTaskBinding.task = this
        val currentList = FireBaseManager.instance.loadCurrentList()
        // Same rule as the delivery row: a null list counts as one task.
        rowActiveTaskBinding.hasOtherTasks = (currentList?.size ?: 1) > 1

        holder.itemView.findViewById<LinearLayout>(R.id.activeTaskOrderValue)
            .setOnClickListener { view: View ->
                if (shouldShowValueDialog()) {
                    if (masterActivity is MainActivity)
                        if (masterActivity.mainPresenter.currentFragment is TaskFragment)
                            (masterActivity.mainPresenter.currentFragment as TaskFragment)
                                .showValueDialog(false)
                }
            }

        // The entry animation runs once per Task object, 750 ms, using the move_to_top resource.
        if (!animationStarted) {
            animationStarted = true
            val animation =
                AnimationUtils.loadAnimation(masterActivity, R.anim.move_to_top)

            animation.duration = 750
            holder.itemView.startAnimation(animation)
        }

        holder.itemView.findViewById<LinearLayout>(R.id.rowActiveTaskBarcode)
            .setOnClickListener { view: View ->
                if (masterActivity is MainActivity)
                    prepareActionClick(masterActivity)
            }

        holder.itemView.findViewById<ImageView>(R.id.rowActiveOrderShopInfo)
            .setOnClickListener { view: View ->
                if (masterActivity is MainActivity)
                    if (masterActivity.mainPresenter.currentFragment is TaskFragment) {
                        val task = copyTask()
                        task.type = "pickup"
                        (masterActivity.mainPresenter.currentFragment as TaskFragment)
                            .showAddressInfoDialog(task)
                    }
            }

        holder.itemView.findViewById<LinearLayout>(R.id.rowActiveTasPhone)
            .setOnClickListener { view: View ->
                if (masterActivity is MainActivity)
                    if (masterActivity.mainPresenter.currentFragment is TaskFragment)
                        (masterActivity.mainPresenter.currentFragment as TaskFragment)
                            .showAddressInfoDialog(this)
            }

        if (activeRowHeight == -1) readActiveViewHeight(masterActivity as MainActivity, holder.itemView)
    }

    private fun prepareActionClick(masterActivity: MainActivity) {
        // Acts only when proof of action is required (poa == 1) and the TaskFragment is shown. A
        // single type opens its screen directly, and an unknown single type does nothing. A list
        // with zero or several types opens the action dialog.
        if ((masterActivity).mainPresenter.currentFragment is TaskFragment && poa == 1) {
            if (poa_type.size == 1) {
                if (poa_type[0].equals("code"))
                    (masterActivity.mainPresenter.currentFragment as TaskFragment)
                        .requestBarCode(false)
                else if (poa_type[0].equals("image"))
                    (masterActivity.mainPresenter.currentFragment as TaskFragment)
                        .pickImage(false)
                else if (poa_type[0].equals("signature"))
                    (masterActivity.mainPresenter.currentFragment as TaskFragment)
                        .requestSignature(false)
            } else {
                (masterActivity.mainPresenter.currentFragment as TaskFragment)
                    .showActionDialog(this)
            }
        }
    }

    private fun readActiveViewHeight(activity: MainActivity, itemView: View) {
        // A global layout listener fires on every layout pass. It is removed only after a positive
        // height is measured, so zero-height passes keep waiting.
        itemView.findViewById<CardView>(R.id.rowActiveTaskHolder).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (itemView.findViewById<CardView>(R.id.rowActiveTaskHolder).measuredHeight > 0) {
                    // The row height is the next-tasks view's y offset plus a margin:
                    // fromDpToPx(20f) for pickups and fromDpToPx(40f) for drop-offs. For example,
                    // y 300 becomes 300 plus the converted 20 dp.
                    activeRowHeight = if (isPickup())
                        itemView.findViewById<RelativeLayout>(R.id.rowActiveTaskNextTasks).y.toInt() + ViewUtil.fromDpToPx(
                            20.0f
                        )
                    else
                        itemView.findViewById<RelativeLayout>(R.id.rowActiveTaskNextTasks).y.toInt() + ViewUtil.fromDpToPx(
                            40.0f
                        )

                    if (activity.mainPresenter.currentFragment is TaskFragment)
                        // The height is turned into a ratio of the collapse manager's totalHeight.
                        // This only happens while TaskFragment is current, and the !! requires
                        // collapseManger to exist.
                        activity.mainPresenter.loadCollapseView(
                            activity,
                            activity.mainPresenter.currentFragment.rootView!!,
                            CollapseViewManger.fromHeightToRatio(
                                activeRowHeight,
                                activity.mainPresenter.collapseManger!!.totalHeight
                            )
                        )

                    itemView.findViewById<CardView>(R.id.rowActiveTaskHolder)
                        .viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    private fun readDeliveryViewHeight(
        activity: MainActivity,
        itemView: View
    ) {
        itemView.findViewById<CardView>(R.id.rowDeliveryActiveTaskHolder)
            .viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (itemView.findViewById<CardView>(R.id.rowDeliveryActiveTaskHolder).measuredHeight > 0) {
                        // Delivery rows add a fixed fromDpToPx(80f) margin below the next-tasks
                        // view's y offset.
                        activeRowHeight =
                            itemView.findViewById<RelativeLayout>(R.id.activeDeliveredNextTasks).y.toInt() + ViewUtil.fromDpToPx(
                                80.0f
                            )

                        if (activity.mainPresenter.currentFragment is TaskFragment)
                            activity.mainPresenter.loadCollapseView(
                                activity,
                                activity.mainPresenter.currentFragment.rootView!!,
                                CollapseViewManger.fromHeightToRatio(
                                    activeRowHeight,
                                    activity.mainPresenter.collapseManger!!.totalHeight
                                )
                            )

                        itemView.findViewById<CardView>(R.id.rowDeliveryActiveTaskHolder)
                            .viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })

        // The delivery row's entry animation is started here, because loadDeliveryView has none of
        // its own. As with the listener, it runs only while activeRowHeight is still -1.
        if (!animationStarted) {
            animationStarted = true
            val animation =
                AnimationUtils.loadAnimation(activity, R.anim.move_to_top)

            animation.duration = 750
            itemView.startAnimation(animation)
        }
    }

    /**
     * The Gson round trip builds new objects from this task's fields, so changing the copy's type
     * leaves this task and its order untouched.
     */
    private fun copyTask(): Task {
        val gson = Gson()
        val json = gson.toJson(this)
        return gson.fromJson(json, Task::class.java)
    }
}
