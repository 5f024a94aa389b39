/*
 * Holds the signed-in user's profile, with -1 or empty-string defaults. getAuthUserToken puts the
 * JWT in Bearer form, and toString joins the first and last names.
 */
package com.quamevex.driversdk.modules

import com.quamevex.yallowsdk.modules.MasterModule

class UserModule : MasterModule()
{
    var id              = -1
    var driver_id       = -1
    var first_name      = ""
    var last_name       = ""
    var email           = ""
    var phone           = ""
    var fcm_token       = ""
    var jwt_token       = ""
    var photo           = ""
    var sns_arn         = ""

    fun getAuthUserToken(): String {
        return "Bearer "+jwt_token
    }

    override fun toString(): String {
        return first_name+" "+last_name
    }
}
