// Stand-in for android.arch.lifecycle.ViewModel (lifecycle "viewmodel", not served in a usable
// version): kept by ViewModelProviders for its owner, cleared when the owner is finally destroyed.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
