/*
 * Registers four domain names with HostConfig, all under one shared base URL. That URL is read
 * from the family.api key of the host_config preferences and falls back to HostConfig.getBaseUrl()
 * when unset. Because register reads the URL only at the moment it is called, setBaseUrl must run
 * before registering to have any effect.
 */
package apidomain

import android.content.Context
import com.zenvetia.calligraphy.base.CoreApplication
import hostconfig.HostConfig

/** Base URL of the apidomain family; its domains read it when they register. */
object DomainConfig {
    private fun sp() = CoreApplication.getInstance().getSharedPreferences("host_config", Context.MODE_PRIVATE)

    @JvmStatic
    fun setBaseUrl(url: String) = sp().edit().putString("family.api", url).apply()

    @JvmStatic
    fun getBaseUrl(): String = sp().getString("family.api", null) ?: HostConfig.getBaseUrl()
}

object GroupDomain {
    @JvmStatic
    fun register() = HostConfig.register("group", DomainConfig.getBaseUrl())
}

object DynamicDomain {
    @JvmStatic
    fun register() = HostConfig.register("dynamic", DomainConfig.getBaseUrl())
}

object MicroGroupDomain {
    @JvmStatic
    fun register() = HostConfig.register("microGroup", DomainConfig.getBaseUrl())
}

object CommonDomain {
    @JvmStatic
    fun register() = HostConfig.register("common", DomainConfig.getBaseUrl())
}
