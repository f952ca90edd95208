/*
 * A media file for a post: the no-argument constructor leaves a local, not yet uploaded file, and
 * the URL constructor marks it as already on the server.
 */
package com.zenvetia.calligraphy.ui.bbs.send.bean

/** A post's media file: its path (or URL once uploaded), type (1 audio, 2 video) and audio length in seconds. */
class ImageBean() {
    var filePath: String? = null
    var multiType = 0
    /** 0 while [filePath] is a local file not yet uploaded. */
    var uploadServer = 0
    var audioTime = 0

    /** A picture already on the server, by its address. */
    constructor(url: String) : this() {
        filePath = url
        uploadServer = 1
    }
}
