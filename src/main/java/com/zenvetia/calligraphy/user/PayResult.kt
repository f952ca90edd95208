/*
 * A payment outcome whose result stays false until it is set.
 */
package com.zenvetia.calligraphy.user

/** Posted on the event bus when a WeChat payment returns: true when paid. */
class PayResult {
    var result: Boolean = false
}
