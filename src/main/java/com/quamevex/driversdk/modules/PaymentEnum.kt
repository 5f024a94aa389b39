package com.quamevex.driversdk.modules

enum class PaymentEnum(val id: Int) {
    CASH(1), PAYMENT_LINK(2), PAID(3);

    /**
     * The constant for a payment id; an unknown id keeps this one.
     */
    fun loadPaymentMethod(id: Int): PaymentEnum = values().firstOrNull { it.id == id } ?: this
}
