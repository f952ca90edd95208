/*
 * Names the three network states: no connection, Wi-Fi and mobile data.
 */
package common

enum class NetType { NONE, WIFI, MOBILE }
