/*
 * Declares the driver app's HTTP calls as Retrofit Call objects; nothing is sent until a caller
 * executes or enqueues one. Paths are relative, bodies are plain request classes or
 * MasterPagingBody for paged lists, and most replies are typed models or DefaultModule. A few
 * calls take the Authorization value as a parameter instead of relying on the shared interceptor.
 * update is the only multipart call, and several order actions put an Int id into the path.
 */
package com.quamevex.driversdk.mangers.retrofit

import com.quamevex.driver.manegers.retrofit.modules.TokenBody
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.mangers.retrofit.bodymodules.AcceptAllBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.ChangePasswordBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.CustomerPhoneBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.LoginBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.OrderValueBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.TaskSortBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.UpdatePaymentMethodBody
import com.quamevex.driversdk.mangers.retrofit.bodymodules.UpdateSNSBody
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.modules.Cod
import com.quamevex.driversdk.modules.Dashboard
import com.quamevex.driversdk.modules.OrderResponse
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.modules.UserModule
import com.quamevex.driversdk.modules.billing.BillingResponse
import com.quamevex.driversdk.modules.locations.Country
import com.quamevex.driversdk.modules.notification.NotificationsResponse
import com.quamevex.driversdk.modules.rating.RatingModule
import com.quamevex.yallowsdk.master.masterrecycleview.MasterPagingBody
import com.quamevex.yallowsdk.modules.DefaultModule
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The delivery back end's driver API, relative to the base URL. Calls without a token parameter get
 * api_key and Authorization from the SDK's interceptor.
 */
interface RetrofitRequests {

    /**
     * The caller supplies the Authorization value for the dashboard.
     */
    @GET("dashboard")
    fun dashboard(@Header("Authorization") userToken: String): Call<Dashboard>

    /**
     * Sends phone, password, FCM token, version and device id, and the reply is a UserModule.
     */
    @POST("login")
    fun login(@Body loginBody: LoginBody): Call<UserModule>

    @GET("country_list")
    fun getCountryList(): Call<ArrayList<Country>>

    /**
     * Both notificationList and getHistoryList are paged by the MasterPagingBody sent in the
     * request body.
     */
    @POST("notification_list")
    fun notificationList(@Body masterPagingBody: MasterPagingBody): Call<NotificationsResponse>

    @POST("history_list")
    fun getHistoryList(@Body masterPagingBody: MasterPagingBody): Call<OrderResponse>

    @GET("brand")
    fun getDriverBrand(): Call<Brand>

    // The token is taken when the call is built: logout clears the profile before the request goes out.
    @POST("logout")
    fun logout(@Header("Authorization") token: String = DriverApplication.masterApplication.profile.userModule.getAuthUserToken()): Call<DefaultModule>

    @POST("refresh_fcm_token")
    fun refreshFCMToken(@Body body: TokenBody): Call<DefaultModule>

    /**
     * Unlike refreshFCMToken, this call needs the Authorization value passed in.
     */
    @POST("update_sns_endpoint")
    fun updateSNSEndPoint(@Body body: UpdateSNSBody, @Header("Authorization") token: String): Call<DefaultModule>

    @POST("sort_tasks")
    fun sortTasks(@Body body: TaskSortBody): Call<DefaultModule>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for clientId or
     * either date drops it from the URL. Paging always travels in the body.
     */
    @POST("cod")
    fun getCod(
        @Query("client_id") clientId: Int?,
        @Query("from_date") fromDate: String?,
        @Query("to_date") toDate: String?,
        @Body paging: MasterPagingBody
    ): Call<Cod>

    /**
     * The reply is a map from string keys to Cod.Client.
     */
    @GET("cod_clients")
    fun getCodClients(): Call<HashMap<String, Cod.Client>>

    @GET("my_info")
    fun getMyInfo(): Call<UserModule>

    @POST("change_password")
    fun changePassword(@Body changePasswordBody: ChangePasswordBody): Call<DefaultModule>

    @GET("rating")
    fun getRating(): Call<RatingModule>

    /**
     * Takes both an explicit Authorization value and the paging body.
     */
    @POST("billing")
    fun getBilling(@Header("Authorization") token: String, @Body paging: MasterPagingBody): Call<BillingResponse>

    /**
     * The {id} segment is filled from notificationId.
     */
    @POST("see_notification/{id}")
    fun seeNotification(@Path("id") notificationId: Int): Call<DefaultModule>

    @GET("driver_tasks")
    fun getDriverTasks(): Call<ArrayList<Task>>

    /**
     * Shares AcceptAllBody with acceptAll, and the reply is not mapped to a model type.
     */
    @POST("received_order")
    fun recivedOrder(@Body body: AcceptAllBody): Call<Any>

    @POST("online")
    fun online(): Call<DefaultModule>

    @POST("go_offline")
    fun goOffline(): Call<DefaultModule>

    @GET("failed_task_list")
    fun failedTaskList(): Call<ArrayList<Task>>

    /**
     * The parameter types match LocationBody.loadHashMap and loadImagePart. Retrofit skips a null
     * image part, and JvmSuppressWildcards keeps the map's value type as RequestBody rather than a
     * wildcard.
     */
    @Multipart
    @POST("update")
    fun update(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part image: MultipartBody.Part?
    ): Call<DefaultModule>

    @POST("accept_all")
    fun acceptAll(@Body body: AcceptAllBody): Call<DefaultModule>

    @POST("reject_order/{id}")
    fun rejectOrder(@Path("id") id: Int): Call<DefaultModule>

    @POST("update_order_value")
    fun updateOrderValue(@Body body: OrderValueBody): Call<DefaultModule>

    @POST("update_phone_number")
    fun updatePhoneNumber(@Body body: CustomerPhoneBody): Call<DefaultModule>

    /**
     * The order id fills the path segment, and the caller supplies Authorization.
     */
    @POST("send_payment_link/{order_id}")
    fun sendPaymentLink(@Header("Authorization") token: String, @Path("order_id") order_id: Int): Call<DefaultModule>

    /**
     * Same path and header rules as sendPaymentLink, with the new method in the body.
     */
    @POST("update_payment_method/{order_id}")
    fun updatePaymentMethod(
        @Header("Authorization") token: String,
        @Path("order_id") order_id: Int,
        @Body body: UpdatePaymentMethodBody
    ): Call<DefaultModule>
}
