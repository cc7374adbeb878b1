/*
 * Listener consulted on a back press, which answers with a boolean result.
 */
package com.lordera.tv.interfaces;

public interface OnBackPressListener {
	boolean onBackPressed();
}
