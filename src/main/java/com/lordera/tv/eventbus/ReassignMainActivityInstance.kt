/*
 * Declares a class with no members, so its instances carry no data beyond their type.
 */
package com.lordera.tv.eventbus

class ReassignMainActivityInstance
