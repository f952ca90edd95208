package com.zenvetia.calligraphy.ui.bbs.advertise

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter

class AdvertiseViewModel : ViewModel() {
    companion object {
        /** Opens an ad's target: its app page (pageParam as string extras), else its web page. */
        @JvmStatic
        fun navigate(context: Context, obj: AdvertiseDataObject) {
            val path = obj.pagePath
            if (!path.isNullOrEmpty()) {
                val card = ARouter.getInstance().build(path)
                obj.pageParam?.let { p -> p.keys().forEach { card.withString(it, p.optString(it)) } }
                card.navigation(context)
            } else if (!obj.h5Url.isNullOrEmpty()) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(obj.h5Url)))
            }
        }
    }
}
