/*
 * Stand-in for Firebase's DatabaseReference: a path in the in-memory FirebaseDatabase.
 */
package com.google.firebase.database;

public class DatabaseReference {

    /** Told when a write has finished; the error is null on success. */
    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    public void setValue(Object value, CompletionListener listener) {
        synchronized (database) {
            database.values.put(path, value);
        }
        if (listener != null) {
            listener.onComplete(null, this);
        }
    }
}
