/*
 * Receives the completion callback for each line RemoteLogger writes to Firebase; the empty body
 * means write results, including errors, are dropped.
 */
package com.elvetra.libs.common;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

final class LogCompletionListener implements DatabaseReference.CompletionListener {

    @Override
    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
    }

}
