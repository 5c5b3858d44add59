// Stand-in for android.arch.lifecycle.ViewModelProvider (lifecycle "viewmodel", not served in a
// usable version): gives the owner's one instance of each ViewModel class, made with its
// constructor without arguments.
package android.arch.lifecycle;

import java.util.Map;

public class ViewModelProvider {

    private final Map<String, ViewModel> viewModels;

    ViewModelProvider(Map<String, ViewModel> viewModels) {
        this.viewModels = viewModels;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // The library throws IllegalArgumentException for local and anonymous classes; this stub
        // keys them under a null name.
        String key = "android.arch.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName();
        ViewModel viewModel = viewModels.get(key);
        if (modelClass.isInstance(viewModel)) {
            return modelClass.cast(viewModel);
        }
        try {
            T created = modelClass.getDeclaredConstructor().newInstance();
            viewModels.put(key, created);
            return created;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
