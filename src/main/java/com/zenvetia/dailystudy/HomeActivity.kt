/*
 * Hosts the home layout at route /app/HomeActivity. On creation it takes any splash advert out of
 * the parameter cache; remove clears the entry, so a recreated activity does not open it again,
 * and anything that is not an AdvertiseDataObject is dropped.
 */
package com.zenvetia.dailystudy

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.ui.bbs.advertise.AdvertiseDataObject
import com.zenvetia.calligraphy.ui.bbs.advertise.AdvertiseViewModel
import params.ParamCache

/** The main screen after login. */
@Route(path = "/app/HomeActivity")
class HomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The splash ad tapped on the way here opens now, once.
        (ParamCache.getInstance().remove("OPEN_SCREEN_JUMP_PARAMETER") as? AdvertiseDataObject)
            ?.let { AdvertiseViewModel.navigate(this, it) }
    }
}
