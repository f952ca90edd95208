package com.zenvetia.calligraphy.ui.bbs.send.bean

/** A picture of a post, by its address. */
class ImageBean(val url: String)
