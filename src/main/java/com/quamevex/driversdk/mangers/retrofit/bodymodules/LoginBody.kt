/*
 * Login request body with credentials, FCM token, version and device id.
 */
package com.quamevex.driversdk.mangers.retrofit.bodymodules

class LoginBody(var phone: String, var password: String, var fcm_token: String, var version: String, var device_id: String)
