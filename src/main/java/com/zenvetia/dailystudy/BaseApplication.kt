/*
 * Application start-up. It sets up image loading and the default refresh header and footer,
 * registers every module's routes by hand, then initialises ARouter. The analytics SDK starts here
 * only if consent is already stored; otherwise it waits for a call to the public initSdk.
 */
package com.zenvetia.dailystudy

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.commonsdk.UMConfigure
import com.zenvetia.calligraphy.base.CoreApplication
import common.AppSettings

class BaseApplication : CoreApplication() {
    override fun onCreate() {
        super.onCreate()
        // Fresco keeps its image buffers on the Java heap.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
        // Every refresh layout gets these; the layout cannot finish a refresh or a load without them.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        registerRoutes()
        ARouter.init(this)
        if (AppSettings.isPrivacyAgreed(this)) initSdk()
    }

    /**
     * Loads each module's route root and its groups, as the register plugin does in an app
     * build; ARouter's own scan of the dex files finds nothing outside one. Runs before init,
     * which looks up ARouter's interceptor service.
     */
    private fun registerRoutes() {
        // Each name must match a generated root class; a missing one makes Class.forName throw and
        // stops start-up.
        for (module in listOf("arouterapi", "appjixiang", "app")) {
            // A fresh map for each module keeps the groups of one root from being registered again
            // for the next.
            val groups = HashMap<String, Class<out IRouteGroup>>()
            // The doubled dollar signs are escaped in the Kotlin string, so for module app the
            // class name ends in ARouter$$Root$$app.
            val root = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$$module")
            (root.getDeclaredConstructor().newInstance() as IRouteRoot).loadInto(groups)
            // The root has filled the map with group names and group classes; each group is built
            // through its no-argument constructor and added.
            groups.forEach { (name, group) ->
                LogisticsCenter.addRouteGroupDynamic(name, group.getDeclaredConstructor().newInstance())
            }
        }
    }

    /** Starts the SDKs that may only run once the user has accepted the privacy policy. */
    fun initSdk() {
        // app_mark goes in as the channel argument of UMConfigure.init.
        UMConfigure.init(this, getString(R.string.umeng_app_key), getString(R.string.app_mark), UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
