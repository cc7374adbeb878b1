package com.lordera.tv.models.video;

/**
 * Three outcomes for a trial check: allowed, forbidden, or not yet known.
 */
public enum TrialAllowedState {
    ALLOWED,
    FORBIDDEN,
    UNKNOWN
}
