/*
 * Gives a fragment a view binding created by reflection from the binding class's static
 * inflate(LayoutInflater), using the fragment's inflater. The first read caches the binding and
 * registers a view-lifecycle observer that clears the cache on ON_DESTROY. A read after the view
 * is gone therefore inflates a new binding.
 */
package delegate

import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's binding: inflated on first use (in onCreateView), dropped with the fragment's view. */
class FragmentBindingDelegate<T : ViewBinding>(
    private val bindingClass: Class<T>,
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = binding ?: bindingClass
        .getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, fragment.layoutInflater)
        .let { bindingClass.cast(it)!! }
        .also {
            binding = it
            fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) binding = null
            })
        }
}
