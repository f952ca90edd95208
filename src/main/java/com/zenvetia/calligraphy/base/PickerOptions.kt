package com.zenvetia.calligraphy.base

import com.huantansheng.easyphotos.engine.ImageEngine

/** The image engine handed to the album picker. */
object PickerOptions : ImageEngine
