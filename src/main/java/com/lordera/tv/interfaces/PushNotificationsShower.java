/*
 * Contract for removing a notification identified by a service class.
 */
package com.lordera.tv.interfaces;

public interface PushNotificationsShower {
	void removeNotification(Class serviceClass);
}
