/*
 * A one-method callback interface whose onComplete takes no arguments and returns nothing.
 */
package com.dordalia;

public interface ActionCallback {
    void onComplete();
}
