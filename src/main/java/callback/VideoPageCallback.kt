/*
 * Two hooks; the status passed to onClockIn may be null, so implementers must handle that case.
 */
package callback

/** Page actions raised by the video page's fragments. */
interface VideoPageCallback {
    fun onClockIn(status: Int?)
    fun onShareClick()
}
