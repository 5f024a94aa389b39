/*
 * Holds one delivery address and turns it into text in three forms. toString gives a short "area,
 * city" string from the nested Area and City. loadLongAddress builds a multi-line block that fills
 * each missing part with the NA string. loadPendingAddress picks the short form or the city alone,
 * depending on the current profile's brand.
 */
package com.quamevex.driversdk.modules.locations

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.modules.Brand
import com.quamevex.yallowsdk.modules.MasterModule

class Address : MasterModule() {
    var id:Int? = null
    var whatsapp_message: ArrayList<WhatsappModule> = ArrayList()
    var name: String? = null
    var phone: String? = null
    var city: City = City()
    var street: String? = null
    var area: Area = Area()
    var lat: String? = ""
    var lng: String? = ""
    /**
     * -1 means the floor is unknown, and loadLongAddress prints NA for it.
     */
    var floor: Int? = -1
    var apartment: String = ""
    var building: String = ""
    var country: Country = Country()
    var confirmed: Int = 0

    override fun toString(): String {
        return area.toString() + ", " + city.toString()
    }

    fun loadLongAddress(): String {
        val address = "$area, $city\n"+getString(R.string.street)+" :  ${street ?: getString(R.string.NA)}" +
                "\n"+getString(R.string.buliding_number)+" : ${if (building.isNotEmpty()) " $building" else  getString(R.string.NA)}" +
                "\n"+getString(R.string.floor)+" : ${if (floor != -1) " $floor" else  getString(R.string.NA)}" +
                "\n"+getString(R.string.apt)+" : ${if (apartment.isNotEmpty()) " $apartment" else  getString(R.string.NA)}"

        // The replacement ignores case and changes every "street" in the text, both in labels and
        // in user data. For example, a street value of "Main Street" comes out as "Main St".
        return address.replace("street", "St", true)
    }
    fun loadPendingAddress(): String{
        // Only a Brand with show_delivery_address 0 hides the area. Any other brand shows both
        // area and city.
        return if(DriverApplication.masterApplication.profile.masterBrand is Brand && (DriverApplication.masterApplication.profile.masterBrand as Brand).show_delivery_address == 0){
            city.toString()
        }else toString()
    }


}
