package events

/** Posted when a video page opens (true). */
class VideoPageEvent(val open: Boolean)
