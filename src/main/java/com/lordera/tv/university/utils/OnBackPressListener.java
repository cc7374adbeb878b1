/*
 * Single-method callback for back presses, returning a boolean result to its caller.
 */
package com.lordera.tv.university.utils;

public interface OnBackPressListener {
    boolean onBackPressed();
}
