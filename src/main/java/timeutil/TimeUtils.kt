/*
 * Seconds are truncated, so 1999 ms shows 00:01. Minutes run up to 59 below an hour, so 3599999 ms
 * gives 59:59.
 */
package timeutil

object TimeUtils {
    /** 90000 ms gives "01:30", an hour or more gives "1:02:03". */
    fun formatDuration(millis: Long): String {
        val s = millis / 1000
        return if (s >= 3600) String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
        else String.format("%02d:%02d", s / 60, s % 60)
    }
}
