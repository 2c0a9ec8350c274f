/*
 * Declares two no-argument, no-result hooks that implementers supply for callers to invoke.
 */
package xyz.lanreria.audioplayers

interface PlayerCallback {
    fun onStart()
    fun onStop()
}
