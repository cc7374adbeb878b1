package com.lordera.tv.actions.action1.models;

/**
 * The "participant" of a check; no caller reads its fields.
 */
public class Participant {
}
