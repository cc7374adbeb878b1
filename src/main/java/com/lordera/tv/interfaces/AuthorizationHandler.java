/*
 * Callback contract invoked for a user login action.
 */
package com.lordera.tv.interfaces;

public interface AuthorizationHandler {
	void userLogin();
}
