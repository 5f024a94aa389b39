/*
 * Holds a payment method id, defaulting to CASH's id, which is 1.
 */
package com.quamevex.driversdk.modules

import com.quamevex.yallowsdk.modules.MasterModule

class Payment : MasterModule() {
    var id = PaymentEnum.CASH.id
}
