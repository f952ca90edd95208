/*
 * Null-tolerant emptiness check: null and zero-size collections both count as empty.
 */
package com.zenvetia.calligraphy.utils

object CollectionUtils {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
