/*
 * A chapter value whose equality and hash cover video, span, duration and type but never the
 * knowledge nodes, so hash-set and map lookups match chapters whatever nodes they carry.
 */
package com.zenvetia.course.ui.video.fragvideo.entity

/**
 * One chapter of a recorded course, in seconds. Two chapters are equal when they cover the same
 * span of the same video; the knowledge nodes are left out, so a chapter built from a course entry
 * (which carries none) finds the server's one. The node list is null or non-empty.
 */
class FragShortVideoEntity(
    val duration: Int,
    val endSequence: Int,
    val knowledgeNodeList: List<KnowledgeNode>?,
    val startSequence: Int,
    val type: String?,
    val videoId: Int
) {
    class KnowledgeNode(val knowledgeNodeId: Int)

    override fun equals(other: Any?): Boolean = other is FragShortVideoEntity &&
            duration == other.duration && endSequence == other.endSequence &&
            startSequence == other.startSequence && type == other.type && videoId == other.videoId

    /**
     * Type is left out of the hash but still compared in equals, so equal chapters keep equal
     * hashes. Example: videoId 1, start 0, end 10, duration 10 gives ((31+0)*31+10)*31+10 = 30111.
     */
    override fun hashCode(): Int = ((videoId * 31 + startSequence) * 31 + endSequence) * 31 + duration
}
