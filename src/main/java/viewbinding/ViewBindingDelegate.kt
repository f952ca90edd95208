package viewbinding

import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** An activity's binding: inflated on first use, set as the content view, then cached. */
class ViewBindingDelegate<T : ViewBinding>(
    private val bindingClass: Class<T>,
    private val activity: ComponentActivity
) : ReadOnlyProperty<Any?, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = binding ?: bindingClass
        .getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, activity.layoutInflater)
        .let { bindingClass.cast(it)!! }
        .also {
            binding = it
            activity.setContentView(it.root)
        }
}
