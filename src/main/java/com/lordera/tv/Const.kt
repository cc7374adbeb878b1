/*
 * Holds the GROUP_ID key string, whose value matches its own name.
 */
package com.lordera.tv

object Const {
    const val GROUP_ID = "GROUP_ID"
}
