package com.zenvetia.calligraphy.ui.bbs.postadapter.bean

/** A trial-course notice placed among posts. */
class PostDrainageExperienceBean
