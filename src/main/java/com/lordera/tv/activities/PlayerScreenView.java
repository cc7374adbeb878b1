/*
 * Declares an empty interface for player screen views, with no methods to implement.
 */
package com.lordera.tv.activities;

public interface PlayerScreenView {

}
