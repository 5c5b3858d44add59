/*
 * Compound view that inflates its own layout and shows an error image, a title, a summary and an
 * optional action button, all taken from an ErrorResponseUiModel. Clicks on the button are
 * forwarded to whatever ActionListener is set at click time, so the listener can be set or
 * replaced after construction. setAlert can be called again to switch the content.
 */
package com.calteria.statusdp.common.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteria.statusdp.R;
import com.calteria.statusdp.common.models.ErrorResponseUiModel;

public class AlertView extends LinearLayoutCompat {

    @BindView(R.id.avImageView)
    AppCompatImageView avImageView;
    @BindView(R.id.avTextViewTitle)
    AppCompatTextView avTextViewTitle;
    @BindView(R.id.avTextViewDescription)
    AppCompatTextView avTextViewDescription;
    @BindView(R.id.avButtonAction)
    AppCompatButton avButtonAction;

    /**
     * Null until setActionListener is called; clicks are ignored while it is null.
     */
    private ActionListener actionListener;

    public AlertView(Context context) {
        this(context, null);
    }

    public AlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the attached parent adds the layout's children to this view, and
        // bind then fills the @BindView fields from it. This must come before the click listener
        // is set, because avButtonAction is null until bind runs.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.alert_view, this));

        avButtonAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });


    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setAlert(ErrorResponseUiModel errorResponse){
        // A null button name hides the button with GONE, so it takes no space. Otherwise the label
        // is set and the button is made visible again, which undoes a hide left by an earlier
        // call.
        if(errorResponse.getButtonName() == null){
            avButtonAction.setVisibility(GONE);
        }else {
            avButtonAction.setText(errorResponse.getButtonName());
            avButtonAction.setVisibility(VISIBLE);
        }

        // The image is set as a background resource, so getErrorImage must return a drawable
        // resource id.
        avImageView.setBackgroundResource(errorResponse.getErrorImage());
        avTextViewTitle.setText(errorResponse.getErrorTitle());
        avTextViewDescription.setText(errorResponse.getErrorSummary());

    }

    public interface ActionListener {
        void onAction();
    }
}
