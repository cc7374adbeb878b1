/*
 * Lists the two modes a profile screen can run in: registration and profile update.
 */
package ua.brirabex.authlib.models;

public enum ProfileShowingMode {
    REGISTRATION, PROFILE_UPDATING;
}
