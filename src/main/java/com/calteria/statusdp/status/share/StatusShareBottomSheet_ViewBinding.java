/*
 * Connects the six action buttons in the share layout to StatusShareBottomSheet.onClick through
 * debouncing listeners. It also keeps the views so that unbind() can detach those listeners again.
 * findRequiredView throws if a button id is missing from the layout, and its message names "method
 * 'onClick'". unbind() may run only once per binding.
 */
package com.calteria.statusdp.status.share;

import android.view.View;

import butterknife.Unbinder;

import com.calteria.statusdp.R;

public class StatusShareBottomSheet_ViewBinding implements Unbinder {
    private StatusShareBottomSheet target;

    private View btnFacebook;
    private View btnWhatsapp;
    private View btnMessage;
    private View btnReport;
    private View btnCopy;
    private View btnMoreApps;

    public StatusShareBottomSheet_ViewBinding(final StatusShareBottomSheet target, View source) {
        this.target = target;

        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnFacebook, "method 'onClick'");
        btnFacebook = view;
        // The debouncing listener drops a click that comes before its reset is posted to the main
        // thread, so a double tap does not run onClick twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnWhatsapp, "method 'onClick'");
        btnWhatsapp = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnMessage, "method 'onClick'");
        btnMessage = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnReport, "method 'onClick'");
        btnReport = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnCopy, "method 'onClick'");
        btnCopy = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnMoreApps, "method 'onClick'");
        btnMoreApps = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind() throws, because target is cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // target is cleared first, so a failure during the detaching below still marks the binding
        // as used.
        target = null;

        btnFacebook.setOnClickListener(null);
        btnFacebook = null;

        btnWhatsapp.setOnClickListener(null);
        btnWhatsapp = null;

        btnMessage.setOnClickListener(null);
        btnMessage = null;

        btnReport.setOnClickListener(null);
        btnReport = null;

        btnCopy.setOnClickListener(null);
        btnCopy = null;

        btnMoreApps.setOnClickListener(null);
        btnMoreApps = null;

    }
}
