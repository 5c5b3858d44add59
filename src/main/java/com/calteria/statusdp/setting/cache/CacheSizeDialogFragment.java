/*
 * Shows a single-choice dialog of five cache sizes, preselects the entry that matches the size
 * given to newInstance, and reports the chosen size in megabytes to the hosting activity when Save
 * is pressed. The selected index is the one piece of shared state: onCreate seeds it from the
 * arguments or from saved state, list taps overwrite it, onSaveInstanceState keeps it across
 * recreation, and the Save handler reads it. Cancel dismisses without reporting anything.
 */
package com.calteria.statusdp.setting.cache;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialog;

import com.calteria.statusdp.R;

public class CacheSizeDialogFragment extends DialogFragment {

    /**
     * Position in cacheSizes of the checked entry, 0 to 4.
     */
    private int selectedIndex;
    private String[] cacheSizes = new String[]{"100 MB", "200 MB", "300 MB", "400 MB", "500 MB"};

    public CacheSizeDialogFragment() {
    }

    /**
     * Returns the first label whose text contains the decimal digits of cacheSize, else 0; for
     * example 300 gives "300" which first appears in "300 MB" at index 2, and a size found
     * nowhere, such as 700, falls back to the "100 MB" entry.
     */
    private int findIndex(String[] strings, int cacheSize) {
        int i = 0;

        for(int len = strings.length; i < len; ++i) {
            if(strings[i].contains(String.valueOf(cacheSize))) {
                return i;
            }
        }

        return 0;
    }

    public static CacheSizeDialogFragment newInstance(int cacheSize) {
        CacheSizeDialogFragment fragment = new CacheSizeDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("cacheSize", cacheSize);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment takes the size from its arguments, so it must be built through
        // newInstance or getArguments() returns null and this throws; after recreation the saved
        // index wins, keeping a pick the user made before rotation.
        if(savedInstanceState == null) {
            this.selectedIndex = this.findIndex(this.cacheSizes, this.getArguments().getInt("cacheSize"));
        } else {
            this.selectedIndex = savedInstanceState.getInt("selectedItemPos");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate(), or a pick made before recreation is lost.
        outState.putInt("selectedItemPos", this.selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return this.buildDialog(savedInstanceState);
    }

    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        // The list is built with the index current at build time; taps only move selectedIndex,
        // and nothing reaches the listener until Save.
        return (new android.support.v7.app.AlertDialog.Builder(this.getActivity())).setTitle(this.getString(R.string.setting_cache_size)).setSingleChoiceItems(this.cacheSizes, this.selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CacheSizeDialogFragment.this.selectedIndex = which;
            }
        }).setPositiveButton(this.getString(R.string.btn_save), new DialogInterface.OnClickListener() {
            // Strips " MB", so "300 MB" yields 300. The cast throws ClassCastException unless
            // getActivity() returns a CacheSizeListener.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((CacheSizeListener) CacheSizeDialogFragment.this.getActivity()).onCacheSizeSelected(Integer.valueOf(CacheSizeDialogFragment.this.cacheSizes[CacheSizeDialogFragment.this.selectedIndex].replace(" MB", "")));
                dialog.dismiss();
            }
        }).setNegativeButton(this.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    }

    /**
     * Implemented by the hosting activity; receives a size in megabytes, one of 100, 200, 300, 400
     * or 500.
     */
    public interface CacheSizeListener {
        void onCacheSizeSelected(int cacheSize);
    }
}
