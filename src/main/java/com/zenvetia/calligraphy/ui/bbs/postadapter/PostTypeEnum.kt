package com.zenvetia.calligraphy.ui.bbs.postadapter

/** The kinds of community post: a note, a question and its answers, a video. */
enum class PostTypeEnum { NOTE, QAA, VIDEO }
