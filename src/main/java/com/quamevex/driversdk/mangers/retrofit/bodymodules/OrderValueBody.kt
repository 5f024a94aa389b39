/*
 * Request body for update_order_value, pairing an order id with a value.
 */
package com.quamevex.driversdk.mangers.retrofit.bodymodules

class OrderValueBody(var order_id: Int, var value: String)
