/*
 * Compound view pairing a progress bar with an info text, inflated into itself and bound in the
 * constructor. It has no listener; callers only change the text through setInfo.
 */
package com.calteria.statusdp.common.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteria.statusdp.R;

public class BottomProgressView extends RelativeLayout {

    @BindView(R.id.bpvProgress)
    ProgressBar bpvProgress;
    @BindView(R.id.bpvTextViewInfo)
    AppCompatTextView bpvInfo;

    public BottomProgressView(Context context) {
        this(context, null);
    }

    public BottomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.bottom_progress_view, this));


        // Indeterminate mode keeps the bar animating without a progress value; nothing here sets
        // one.
        bpvProgress.setIndeterminate(true);

    }

    public void setInfo(String info){
        bpvInfo.setText(info);
    }


}
