/*
 * Builds Retrofit Call objects for the driver API and runs them through one shared enqueue
 * routine. The init block creates a RetrofitManager and then derives the RetrofitRequests proxy
 * from its retrofit, so every request method relies on that order. Each initialize method only
 * prepares a Call. It fills the body from its arguments, from the application profile's auth
 * token, or from lists held by FireBaseManager. callRequest clones and enqueues the Call, forwards
 * the success or error to the MasterResponse, and logs the outcome to Mixpanel.
 */
package com.quamevex.driversdk.mangers.retrofit

import com.quamevex.driver.manegers.retrofit.modules.TokenBody
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.retrofit.bodymodules.AcceptAllBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.ChangePasswordBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.CustomerPhoneBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.LocationBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.LoginBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.OrderValueBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.TaskSortBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.UpdatePaymentMethodBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.UpdateSNSBody
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.modules.Cod
import com.quamevex.driversdk.modules.Dashboard
import com.quamevex.driversdk.modules.OrderResponse
import com.quamevex.driversdk.modules.PaymentEnum
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.modules.UserModule
import com.quamevex.driversdk.modules.billing.BillingResponse
import com.quamevex.driversdk.modules.locations.Country
import com.quamevex.driversdk.modules.notification.NotificationsResponse
import com.quamevex.driversdk.modules.rating.RatingModule
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.maneger.retrofit.MasterRetrofitMangerCaller
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.master.masterrecycleview.MasterPagingBody
import com.quamevex.yallowsdk.modules.DefaultModule
import com.quamevex.yallowsdk.maneger.mixpanel.PushToMixpanel
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RetrofitMangerCaller : MasterRetrofitMangerCaller() {

    /**
     * Assigned in init, so it is set before any method can build a request.
     */
    private var retrofitInterface: RetrofitRequests

    /**
     * masterRetrofitMangerInstance must be assigned first, because the proxy is created from its
     * retrofit.
     */
    init {
        masterRetrofitMangerInstance = RetrofitManager.newInstant()
        retrofitInterface = masterRetrofitMangerInstance
            .retrofit
            .create(RetrofitRequests::class.java)
    }


    override fun <T> callRequest(request: Call<T>, masterResponse: MasterResponse<T>?) {
        // A Retrofit Call can be executed only once, so a clone is enqueued and the same Call can
        // be passed in again later. The original request still supplies request() for the Mixpanel
        // logging.
        request.clone().enqueue(
            object : Callback<T> {
                // Network and conversion failures go to onNetworkFail. With a null masterResponse
                // the result is dropped and nothing is logged.
                override fun onFailure(call: Call<T>?, t: Throwable?) {
                    masterResponse?.onNetworkFail(t!!)
                }

                override fun onResponse(call: Call<T>?, response: Response<T>?) {
                    // isSuccessful covers codes 200 to 299. On success the body reaches onSuccess
                    // before the success is logged.
                    if (response!!.isSuccessful) {
                        masterResponse?.onSuccess(response.body()!!)
                        PushToMixpanel.newPushData(mMixpanel).pushSuccessAPIToMixpanel(
                            request.request(),
                            response.raw()
                        )
                    } else {
                        // A non-2xx response is turned into an error module by the manager's
                        // handleError. The module's English message is the text sent to Mixpanel.
                        val module = (masterRetrofitMangerInstance.handleError(response))!!
                        masterResponse?.onResponseError(module)
                        PushToMixpanel.newPushData(mMixpanel).pushErrorToMixpanel(
                            request.request(),
                            response.raw(),
                            module.message.en
                        )
                    }
                }

            }
        )
    }


    /**
     * Passes the profile's auth token explicitly, unlike login or logout, which pass no token
     * here.
     */
    fun initializeDashBordRequest(): Call<Dashboard> {
        return retrofitInterface.dashboard(
            userToken = DriverApplication.masterApplication.profile.userModule.getAuthUserToken()
        )
    }

    fun initializeLogin(loginBody: LoginBody): Call<UserModule> {
        return retrofitInterface.login(loginBody)
    }

    fun initializeCountryList(): Call<ArrayList<Country>> {
        return retrofitInterface.getCountryList()
    }

    fun initializeNotificationsList(masterPagingBody: MasterPagingBody): Call<NotificationsResponse> {
        return retrofitInterface.notificationList(masterPagingBody = masterPagingBody)
    }

    fun initializeHistoryList(masterPagingBody: MasterPagingBody): Call<OrderResponse> {
        return retrofitInterface.getHistoryList(masterPagingBody = masterPagingBody)
    }

    fun initializeBrand(): Call<Brand> {
        return retrofitInterface.getDriverBrand()
    }

    fun initializeLogout(): Call<DefaultModule> {
        return retrofitInterface.logout()
    }

    fun initializeFCMRefresh(fcmToken: String): Call<DefaultModule> {
        return retrofitInterface.refreshFCMToken(TokenBody(fcmToken))
    }

    /**
     * Like the dashboard request, sends the profile's auth token together with the body.
     */
    fun updateSNSEndPoint(snsEndPoint: String): Call<DefaultModule> {
        return retrofitInterface.updateSNSEndPoint(
            UpdateSNSBody(snsEndPoint),
            DriverApplication.masterApplication.profile.userModule.getAuthUserToken()
        )
    }

    /**
     * Sends only task ids, in the list's current order. For example, tasks with ids 7 and 3 become
     * [7, 3]. An empty list sends an empty array.
     */
    fun initializeSortTasks(arrayList: ArrayList<Task>): Call<DefaultModule> {
        val sortBody = TaskSortBody()
        sortBody.tasks = IntArray(arrayList.size)
        for (i in 0 until arrayList.size) {
            sortBody.tasks[i] = arrayList[i].id
        }
        return retrofitInterface.sortTasks(sortBody)
    }

    fun initializeCodRequest(
        client: Cod.Client?,
        fromDate: String?,
        toDate: String?,
        masterPagingBody: MasterPagingBody
    ): Call<Cod> {
        // A client id of -1 counts as no client, so the filter is sent as null. Client id 5 gives
        // 5, while id -1 or a null client gives null. The null date strings are passed through
        // unchanged.
        return retrofitInterface.getCod(
            if (client != null && client.id != -1) client.id else null,
            fromDate,
            toDate,
            masterPagingBody
        )
    }


    fun initializeCodClients(): Call<HashMap<String, Cod.Client>> {
        return retrofitInterface.getCodClients()
    }


    fun initializeMyInfo(): Call<UserModule> {
        return retrofitInterface.getMyInfo()
    }


    fun initializeChangePassword(changePasswordBody: ChangePasswordBody): Call<DefaultModule> {
        return retrofitInterface.changePassword(changePasswordBody = changePasswordBody)
    }


    fun initializeRating(): Call<RatingModule> {
        return retrofitInterface.getRating()
    }


    /**
     * Unlike the other paged lists, billing also sends the profile's auth token.
     */
    fun initializeBillingRequest(masterPagingBody: MasterPagingBody): Call<BillingResponse> {
        return retrofitInterface.getBilling(
            DriverApplication.masterApplication.profile.userModule.getAuthUserToken(),
            masterPagingBody
        )
    }


    fun initializeSeen(notificationId: Int): Call<DefaultModule> {
        return retrofitInterface.seeNotification(notificationId = notificationId)
    }

    fun initializeTaskList(): Call<ArrayList<Task>> {
        return retrofitInterface.getDriverTasks()
    }

    /**
     * Collects each distinct order_id once, in first-seen order. For example, tasks with order ids
     * 4, 4 and 9 give [4, 9]. The contains check makes this quadratic in the task count.
     */
    fun initializeRecivedTasks(pendingTaskList: ArrayList<Task>): Call<Any> {
        val orderIdsList = arrayListOf<Int>()
        for (task in pendingTaskList) {
            if (!orderIdsList.contains(task.order_id)) {
                orderIdsList.add(task.order_id)
            }
        }
        val acceptBody = AcceptAllBody(orderIdsList)
        // Stamps the body with the current time in epoch milliseconds.
        acceptBody.received_at = Calendar.getInstance().timeInMillis
        return retrofitInterface.recivedOrder(body = acceptBody)
    }

    fun initializeOnline(): Call<DefaultModule> {
        return retrofitInterface.online()
    }

    fun initializeOffline(): Call<DefaultModule> {
        return retrofitInterface.goOffline()
    }

    fun initializeFailedTaskList(): Call<ArrayList<Task>> {
        return retrofitInterface.failedTaskList()
    }

    /**
     * The default orderId is evaluated at each call from the profile. orderId -1 gives null, and
     * 42 gives "42".
     */
    fun initializeOrderUpdate(
        mainActivity: MainActivity? = null,
        orderId: String? = if (DriverApplication.masterApplication.profile.orderId != -1)
            DriverApplication.masterApplication.profile.orderId.toString() else null
    ): Call<DefaultModule> {
        val body = LocationBody(order_id = orderId)
        // Image file, uri and barcode are attached only when a MainActivity is passed. Otherwise
        // those fields stay as LocationBody sets them.
        if (mainActivity != null) {
            body.imageFile = mainActivity.imageFile
            body.uri = mainActivity.uri
            body.poa_code = mainActivity.barcode
        }
        // The body is split into a field map and an image part for the update endpoint. The order
        // fail and continue requests use this same endpoint.
        return retrofitInterface.update(body.loadHashMap(), body.loadImagePart())
    }


    fun initializeAcceptAll(): Call<DefaultModule> {
        val orderIdsList = arrayListOf<Int>()
        // Reads FireBaseManager's pending list, which must already hold a value. Order ids are
        // deduplicated as in initializeRecivedTasks, but no received_at is set.
        for (task in FireBaseManager.instance.pendingList.value!!) {
            if (!orderIdsList.contains(task.order_id)) {
                orderIdsList.add(task.order_id)
            }
        }
        val acceptBody = AcceptAllBody(orderIdsList)
        return retrofitInterface.acceptAll(acceptBody)
    }

    fun initializeCancelOrder(id: Int): Call<DefaultModule> {
        return retrofitInterface.rejectOrder(id)
    }

    fun initializeOrderValueUpdate(valueText: String): Call<DefaultModule> {
        // Targets the order of the first task in FireBaseManager's active list, so that list must
        // be loaded and non-empty.
        val id = FireBaseManager.instance.activeList.value!![0].order.id
        return retrofitInterface.updateOrderValue(OrderValueBody(id, valueText))
    }

    fun initializeCustomerPhoneUpdate(phone: String): Call<DefaultModule> {
        // Uses the first active task, as initializeOrderValueUpdate does, and also needs that
        // order's customer id to be set.
        val id = FireBaseManager.instance.activeList.value!![0].order.customer.id!!
        return retrofitInterface.updatePhoneNumber(CustomerPhoneBody(id, phone))
    }

    fun initializeOrderFailUpdate(): Call<DefaultModule> {
        // Sends status id 20 with no order id set here, so the order id is whatever LocationBody
        // defaults to.
        val body = LocationBody()
        body.order_status_id = "20"
        return retrofitInterface.update(body.loadHashMap(), body.loadImagePart())
    }

    fun initializeOrderContinueUpdate(order_id: String): Call<DefaultModule> {
        // Same update endpoint, with status id 21 and the given order id.
        val body = LocationBody()
        body.order_status_id = "21"
        body.order_id = order_id
        return retrofitInterface.update(body.loadHashMap(), body.loadImagePart())
    }

    fun sendPaymentLink(token: String, order_id: Int): Call<DefaultModule> {
        // Uses the caller-supplied token rather than the profile token.
        return retrofitInterface.sendPaymentLink(token, order_id)
    }

    fun updatePaymentMethod(token: String, order_id: Int): Call<DefaultModule> {
        // Always requests the PAYMENT_LINK payment method. Only the token and order id vary.
        return retrofitInterface.updatePaymentMethod(
            token,
            order_id,
            UpdatePaymentMethodBody(PaymentEnum.PAYMENT_LINK.id)
        )
    }
}
