// Stand-in for android.arch.lifecycle.Observer (lifecycle "livedata-core", not served in a usable
// version): told each new value of a LiveData while its owner is active.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
