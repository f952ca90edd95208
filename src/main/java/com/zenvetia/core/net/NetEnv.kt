/*
 * Returns the "service" base URL from HostConfig with all trailing slashes trimmed.
 */
package com.zenvetia.core.net

import hostconfig.HostConfig

object NetEnv {
    /** The exam web service is served from the API host. */
    @JvmStatic
    fun getExamHost(): String = HostConfig.urlOf("service").trimEnd('/')
}
