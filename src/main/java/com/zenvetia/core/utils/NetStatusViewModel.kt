/*
 * Maps the active connection to NetType and republishes it whenever the default network's
 * callbacks fire. This runs from construction until onCleared unregisters the callback.
 */
package com.zenvetia.core.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.NetType

/** The current network type, kept up to date while the view model lives. */
class NetStatusViewModel(application: Application) : AndroidViewModel(application) {
    private val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Read during construction, so cm must stay declared above this line.
     */
    private val netType = MutableLiveData(current())
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = update()
        override fun onLost(network: Network) = update()
    }

    init {
        cm.registerDefaultNetworkCallback(callback)
    }

    fun netType(): LiveData<NetType> = netType

    private fun update() {
        val type = current()
        // Callbacks run off the main thread, hence postValue. A capability change on the same
        // Wi-Fi maps to WIFI again and posts nothing.
        if (netType.value != type) netType.postValue(type)
    }

    @Suppress("DEPRECATION")
    private fun current(): NetType = when (cm.activeNetworkInfo?.takeIf { it.isConnected }?.type) {
        null -> NetType.NONE
        // Ethernet counts as WIFI, and any other connected type counts as MOBILE.
        ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_ETHERNET -> NetType.WIFI
        else -> NetType.MOBILE
    }

    override fun onCleared() {
        // Without this, callbacks would keep reaching a cleared view model.
        cm.unregisterNetworkCallback(callback)
    }
}
