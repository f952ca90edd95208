package androidx.databinding;

/** Written by hand as the data-binding compiler would: the app has no instance binding adapters. */
public interface DataBindingComponent {
}
