// Stand-in for the Firebase Realtime Database client (firebase-database is not served): one in-memory tree per process.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.google.gson.JsonElement

class FirebaseDatabase private constructor() {

    val reference: DatabaseReference get() = DatabaseReference(emptyList())

    private class Registration(val path: List<String>, val listener: ValueEventListener) {
        @Volatile var live = true
    }

    companion object {
        private val db = FirebaseDatabase()
        internal val gson = Gson()
        private var root: Any? = null
        private val registrations = ArrayList<Registration>()

        @JvmStatic fun getInstance() = db

        /**
         * The app is ignored and every app shares one tree, whereas the real client keeps a
         * separate instance per app.
         */
        @JvmStatic fun getInstance(app: FirebaseApp) = db

        /** Tests: empties the tree and drops every listener. */
        @JvmStatic @Synchronized fun clearForTest() {
            root = null
            registrations.forEach { it.live = false }
            registrations.clear()
        }

        internal fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

        internal fun valueAt(node: Any?, path: List<String>) = path.fold(node) { n, k -> (n as? Map<*, *>)?.get(k) }

        @Synchronized internal fun add(path: List<String>, listener: ValueEventListener) {
            Registration(path, listener).also { registrations += it; deliver(it, valueAt(root, path)) }
        }

        @Synchronized internal fun remove(path: List<String>, listener: ValueEventListener) {
            registrations.removeAll { (it.path == path && it.listener == listener).also { gone -> if (gone) it.live = false } }
        }

        // Like the real client: listeners whose value changed (the path, its ancestors, its descendants) get the new value.
        @Synchronized internal fun set(path: List<String>, value: Any?) {
            val before = registrations.map { valueAt(root, it.path) }
            // Gson reads the object's fields, private ones included, whereas the real client maps
            // public fields and getters.
            root = put(root, path, 0, plain(gson.toJsonTree(value)))
            registrations.forEachIndexed { i, r -> valueAt(root, r.path).let { if (it != before[i]) deliver(r, it) } }
        }

        private fun deliver(r: Registration, value: Any?) {
            Handler(Looper.getMainLooper()).post { if (r.live) r.listener.onDataChange(DataSnapshot(r.path, value)) }
        }

        private fun put(node: Any?, path: List<String>, i: Int, value: Any?): Any? {
            if (i == path.size) return value
            val map = LinkedHashMap<String, Any?>().apply { (node as? Map<*, *>)?.forEach { (k, v) -> put(k as String, v) } }
            val child = put(map[path[i]], path, i + 1, value)
            if (child == null) map.remove(path[i]) else map[path[i]] = child
            return map.ifEmpty { null }
        }

        // Stored as the real client stores them: Long/Double, Boolean, String, maps (arrays keyed by index); empty means absent.
        private fun plain(e: JsonElement): Any? = when {
            e.isJsonObject -> e.asJsonObject.entrySet().mapNotNull { (k, v) -> plain(v)?.let { k to it } }.toMap().ifEmpty { null }
            // Snapshots keep these as maps, whereas the real client returns array-like data as a
            // List.
            e.isJsonArray -> e.asJsonArray.mapIndexedNotNull { i, v -> plain(v)?.let { "$i" to it } }.toMap().ifEmpty { null }
            !e.isJsonPrimitive -> null
            e.asJsonPrimitive.isNumber -> e.asNumber.let { if (it is Double || it is Float) it.toDouble() else it.toLong() }
            e.asJsonPrimitive.isBoolean -> e.asBoolean
            else -> e.asString
        }
    }
}
