/*
 * Player modes, each carrying the label string sent in BI player data.
 */
package com.callavex.piano.bi

enum class PlayerType(val label: String) {

    FREESTYLE("freestyle"),

    KEYBOARD("keyboard"),

    FINGERS_1("1-finger"),

    FINGERS_1TO3 ("1-3-fingers"),

    FINGERS_1TO4 ("1-4-fingers")


}
