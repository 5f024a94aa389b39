// Stand-in for the Firebase Realtime Database client: the in-memory tree never cancels a listener, so none is made.
package com.google.firebase.database

class DatabaseError private constructor()
