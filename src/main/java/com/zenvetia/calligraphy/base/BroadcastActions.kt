/*
 * Supplies the intent action string for the login-success broadcast.
 */
package com.zenvetia.calligraphy.base

object BroadcastActions {
    fun loginSuccessAction(): String = "com.zenvetia.action.LOGIN_SUCCESS"
}
