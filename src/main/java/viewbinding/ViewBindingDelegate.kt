/*
 * Looks up the binding class's static inflate(LayoutInflater) by reflection and calls it with the
 * activity's inflater. Only the first read inflates and calls setContentView. Later reads return
 * the cached binding, so this delegate sets the content view once.
 */
package viewbinding

import android.app.Activity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Inflates the binding on first use, makes it the activity's content and keeps it. */
class ViewBindingDelegate<T : ViewBinding>(private val clazz: Class<T>, private val activity: Activity) :
    ReadOnlyProperty<Any?, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        binding?.let { return it }
        @Suppress("UNCHECKED_CAST")
        val created = clazz.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, activity.layoutInflater) as T
        activity.setContentView(created.root)
        binding = created
        return created
    }
}
