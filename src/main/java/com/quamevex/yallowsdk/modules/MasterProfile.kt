package com.quamevex.yallowsdk.modules

import com.google.gson.*
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

open class MasterProfile {
    @field:JsonAdapter(BrandAdapter::class)
    var masterBrand = MasterBrand()

    /**
     * "en" or "ar".
     */
    var language = "en"

    /**
     * The Authorization header for requests, or null when there is none.
     */
    open fun authToken(): String? = null
}

/**
 * Keeps the brand's own class (the app's subclass) through the stored profile's JSON.
 */
class BrandAdapter : JsonSerializer<MasterBrand>, JsonDeserializer<MasterBrand> {
    override fun serialize(src: MasterBrand, type: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src, src.javaClass).asJsonObject.apply { addProperty("brand_class", src.javaClass.name) }

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): MasterBrand =
        context.deserialize(json, json.asJsonObject["brand_class"]?.let { Class.forName(it.asString) } ?: MasterBrand::class.java)
}
