/*
 * Request body for change_password, holding the old and new password.
 */
package com.quamevex.driversdk.mangers.retrofit.bodymodules

class ChangePasswordBody(var old_password: String, var new_password: String)
