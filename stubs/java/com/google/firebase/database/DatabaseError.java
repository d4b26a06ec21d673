// Stand-in for the Firebase Realtime Database client's DatabaseError. The in-memory stand-in
// never cancels a listener, so nothing here creates one; it exists for onCancelled's signature.
package com.google.firebase.database;

public class DatabaseError {
}
