/*
 * Declares a class with no fields or methods, so nothing in it runs.
 */
package com.lordera.tv.clw.fragments;

public class VideoLessonsFragment {
}
