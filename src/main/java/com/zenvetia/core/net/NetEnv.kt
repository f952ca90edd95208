package com.zenvetia.core.net

import apidomain.DomainConfig

object NetEnv {
    /** The exam web service is served from the API host. */
    @JvmStatic
    fun getExamHost(): String = DomainConfig.getBaseUrl().trimEnd('/')
}
