/*
 * Stand-in for the Unity game engine's player: the game is not here, so each message goes to a
 * listener that the host (the example app or a test) sets in its place.
 */
package com.unity3d.player

class UnityPlayer {
    companion object {
        /** Receives (gameObject, method, message) as the game would. */
        @JvmStatic
        var listener: ((String, String, String) -> Unit)? = null

        @JvmStatic
        fun UnitySendMessage(gameObject: String, method: String, message: String) {
            listener?.invoke(gameObject, method, message)
        }
    }
}
