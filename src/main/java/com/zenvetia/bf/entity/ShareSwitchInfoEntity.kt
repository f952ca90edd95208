package com.zenvetia.bf.entity

/** Share settings: shareEnable 1 turns sharing on; the rest is drawn on the poster. */
class ShareSwitchInfoEntity(val shareEnable: Int, val title: String?, val url: String?)
