package com.quamevex.yallowsdk.modules

/**
 * The brand the app runs as, fetched from the back end with the api key.
 */
open class MasterBrand {
    var api_key = ""
    var splash_screen: String? = null
    var splash_text_color: String? = null
    var design_image: String? = null
    var logo: String? = null
    private var FB_application_Id = ""
    private var FB_api_key = ""
    private var FB_database_url = ""

    fun getFB_application_Id() = FB_application_Id

    fun getFB_api_key() = FB_api_key

    fun getFB_database_url() = FB_database_url
}
