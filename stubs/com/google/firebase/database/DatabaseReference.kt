// Stand-in for the Firebase Realtime Database client: a path into the process's in-memory tree.
package com.google.firebase.database

class DatabaseReference internal constructor(private val path: List<String>) {

    fun child(pathString: String) = DatabaseReference(path + FirebaseDatabase.segments(pathString))

    fun setValue(value: Any?) = FirebaseDatabase.set(path, value)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        FirebaseDatabase.add(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) = FirebaseDatabase.remove(path, listener)
}
