/*
 * Holds one mutable fcm_token string, which is set when the object is constructed.
 */
package com.quamevex.driver.manegers.retrofit.modules

class TokenBody(var fcm_token: String)
