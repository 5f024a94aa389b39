/*
 * Request body for update_phone_number, pairing a customer id with a phone.
 */
package com.quamevex.driversdk.mangers.retrofit.bodymodules

class CustomerPhoneBody(var customer_id: Int, var phone: String)
