// Stand-in for the Firebase Realtime Database client: an immutable value of the in-memory tree at a path.
package com.google.firebase.database

class DataSnapshot internal constructor(private val path: List<String>, val value: Any?) {

    val key: String? get() = path.lastOrNull()

    fun child(path: String) = FirebaseDatabase.segments(path).let { DataSnapshot(this.path + it, FirebaseDatabase.valueAt(value, it)) }

    fun hasChild(path: String) = child(path).value != null

    /** Maps like the real client's bean mapper (through Gson); a value already of [valueType] is returned as it is. */
    fun <T> getValue(valueType: Class<T>): T? = value?.let {
        if (valueType.isInstance(it)) valueType.cast(it) else FirebaseDatabase.gson.run { fromJson(toJsonTree(it), valueType) }
    }
}
