package com.zenvetia.calligraphy.ui.bbs.classwork

/** Which kind of class a homework belongs to; its ordinal travels in the intent. */
enum class HomeworkMode { PAID, FREE, BFCLASS }
