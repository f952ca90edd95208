/*
 * Posts through the default EventBus, so each EventWrap subscriber's own thread mode decides where
 * it runs.
 */
package rnbridge

import com.zenvetia.core.rn.EventWrap
import org.greenrobot.eventbus.EventBus

/** Hands events meant for the React Native layer to whoever subscribes to EventWrap on the bus. */
object RnEventSender {
    fun sendEvent(event: EventWrap) {
        EventBus.getDefault().post(event)
    }
}
