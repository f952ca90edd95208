/*
 * Registers four more domain names with HostConfig from two stored base URLs: three use the
 * family.base key and the service domain uses family.service. Both keys live in the host_config
 * preferences and fall back to HostConfig.getBaseUrl() when unset. URLs are read at register time,
 * so set them first.
 */
package baseapi

import android.content.Context
import com.zenvetia.calligraphy.base.CoreApplication
import hostconfig.HostConfig

private fun sp() = CoreApplication.getInstance().getSharedPreferences("host_config", Context.MODE_PRIVATE)

/** Base URL of the baseapi family; its domains read it when they register. */
object BaseDomainConfig {
    @JvmStatic
    fun setBaseUrl(url: String) = sp().edit().putString("family.base", url).apply()

    @JvmStatic
    fun getBaseUrl(): String = sp().getString("family.base", null) ?: HostConfig.getBaseUrl()
}

/** Base URL of the service domain. */
object ServiceDomainConfig {
    @JvmStatic
    fun setBaseUrl(url: String) = sp().edit().putString("family.service", url).apply()

    @JvmStatic
    fun getBaseUrl(): String = sp().getString("family.service", null) ?: HostConfig.getBaseUrl()
}

object BaseGroupDomain {
    @JvmStatic
    fun register() = HostConfig.register("baseGroup", BaseDomainConfig.getBaseUrl())
}

object BaseDynamicDomain {
    @JvmStatic
    fun register() = HostConfig.register("baseDynamic", BaseDomainConfig.getBaseUrl())
}

object BaseCommonDomain {
    @JvmStatic
    fun register() = HostConfig.register("baseCommon", BaseDomainConfig.getBaseUrl())
}

object BaseServiceDomain {
    /**
     * Reads ServiceDomainConfig rather than BaseDomainConfig, so the service domain can point
     * somewhere other than the other three.
     */
    @JvmStatic
    fun register() = HostConfig.register("service", ServiceDomainConfig.getBaseUrl())
}
