// Stand-in for android.arch.lifecycle.ViewModelProviders (lifecycle "extensions", not served in a
// usable version). As in the library, an owner's ViewModels live in a retained fragment without
// a view, added to the activity's (or the fragment's child) fragment manager: it outlives
// configuration changes and clears them (onCleared) when its owner is finally destroyed.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProviders {

    private static final String TAG = "android.arch.lifecycle.ViewModelProviders.HolderFragment";
    private static final Map<FragmentManager, HolderFragment> PENDING = new WeakHashMap<>();

    /**
     * The library throws IllegalStateException when the activity has no application yet; this stub
     * does not check.
     */
    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(holder(activity.getSupportFragmentManager()).viewModels);
    }

    public static ViewModelProvider of(Fragment fragment) {
        return new ViewModelProvider(holder(fragment.getChildFragmentManager()).viewModels);
    }

    private static HolderFragment holder(FragmentManager manager) {
        HolderFragment holder = (HolderFragment) manager.findFragmentByTag(TAG);
        if (holder == null) {
            holder = PENDING.get(manager);
        }
        if (holder == null) {
            holder = new HolderFragment();
            PENDING.put(manager, holder);
            manager.beginTransaction().add(holder, TAG).commitAllowingStateLoss();
        }
        return holder;
    }

    /** Keeps the ViewModels of the activity or fragment whose fragment manager holds it. */
    public static class HolderFragment extends Fragment {
        final Map<String, ViewModel> viewModels = new HashMap<>();

        public HolderFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PENDING.values().remove(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            for (ViewModel viewModel : viewModels.values()) {
                viewModel.onCleared();
            }
            viewModels.clear();
        }
    }
}
