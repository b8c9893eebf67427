/*
 * Stand-in (not part of the app) for the Facebook SDK's FacebookCallback.
 */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
