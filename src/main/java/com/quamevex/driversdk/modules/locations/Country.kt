package com.quamevex.driversdk.modules.locations

import com.quamevex.yallowsdk.modules.MasterModule

class Country : MasterModule() {
    var country_name_en = ""
    /** Dialling prefix with its leading '+'. */
    var isd = ""
    /** Flag image URL; when empty the bundled countryImage is shown. */
    var flag = ""
    var countryImage = 0
    var currency = ""
}
