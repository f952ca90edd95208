package com.zenvetia.core.ui.base

import androidx.fragment.app.Fragment

/** Base of the pager pages; a page loads its data when its view is created. */
open class BaseLazyLoadFragment : Fragment()
