/*
 * A request body whose one field, payment_method_id, holds a payment method id.
 */
package com.quamevex.driversdk.mangers.retrofit.bodymodules

class UpdatePaymentMethodBody(var payment_method_id: Int)
