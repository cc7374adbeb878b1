package com.lordera.tv.models

/**
 * Holds a drawable resource id, a name resource id and an id, all starting at 0.
 */
class BottomBarItem {

    var drawableResource: Int = 0
    var nameResource: Int = 0
    var id: Int = 0

}
