/*
 * Compound view showing an info text beside a retry button. It inflates its own layout into itself
 * and forwards button clicks to a RetryListener if one is set. Callers update the text through
 * setInfo at any time after construction.
 */
package com.calteria.statusdp.common.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteria.statusdp.R;

public class BottomAlertView extends RelativeLayout {

    @BindView(R.id.bavTextViewInfo)
    AppCompatTextView bavInfo;
    @BindView(R.id.bavButtonRetry)
    AppCompatButton bavButton;

    /**
     * Holds a RetryListener despite its name. It is null until setActionListener is called, and
     * clicks are ignored while it is null.
     */
    private RetryListener actionListener;

    public BottomAlertView(Context context) {
        this(context, null);
    }

    public BottomAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // bind must finish before the click listener is set, because bavButton is null until then.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.bottom_alert_view, this));

        bavButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onRetry();
                }
            }
        });


    }

    public void setActionListener(RetryListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Safe to call right after construction, since the constructor has already bound bavInfo.
     */
    public void setInfo(String info){
        bavInfo.setText(info);
    }

    public interface RetryListener {
        void onRetry();
    }
}
