package com.lordera.tv.models;

/**
 * Body of the event counter request; no caller sets its fields.
 */
public class Event {
}
