/*
 * Stand-in (not part of the app) for the Facebook SDK's FacebookCallback, under the obfuscated
 * names the app implements.
 */
package com.facebook;

public interface k<T> {
    /** onSuccess. */
    void a(T result);

    /** onCancel. */
    void a();

    /** onError. */
    void a(FacebookException error);
}
