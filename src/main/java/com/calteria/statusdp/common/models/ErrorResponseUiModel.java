/*
 * Turns a ViewResponseModel.ErrorCode into the image, title, summary and button text that an error
 * screen shows. The static getError factory picks a drawable resource id and reads three strings
 * from the given Context's resources, then stores them through the constructor. Callers read them
 * back with the getters, and the setters let them change any part afterwards.
 */
package com.calteria.statusdp.common.models;

import android.content.Context;

import com.calteria.statusdp.R;

public class ErrorResponseUiModel {

    private String buttonName;
    private int errorImage;
    private String errorSummary;
    private String errorTitle;

    public ErrorResponseUiModel(final int errorImage, final String errorTitle, final String errorSummary, final String buttonName) {
        this.errorImage = errorImage;
        this.errorTitle = errorTitle;
        this.errorSummary = errorSummary;
        this.buttonName = buttonName;
    }

    /**
     * A null errorCode makes the enum switch throw NullPointerException, and context must be
     * non-null because every branch reads strings from it.
     */
    public static ErrorResponseUiModel getError(Context context, ViewResponseModel.ErrorCode errorCode) {
        ErrorResponseUiModel errorUiModel;
        switch (errorCode) {
            case NO_INTERNET:
                errorUiModel = new ErrorResponseUiModel(R.drawable.ic_error_internet, context.getString(R.string.err_internet_title),
                        context.getString(R.string.err_internet_desc), context.getString(R.string.btn_retry));
                break;

            case REQUEST_FAILED:
                errorUiModel = new ErrorResponseUiModel(R.drawable.ic_error_request, context.getString(R.string.err_request_title),
                        context.getString(R.string.err_request_desc), context.getString(R.string.btn_retry));
                break;

            // An empty search offers a search-again button instead of retry, and reuses the
            // unknown-error image.
            case NO_RESULTS:
                errorUiModel = new ErrorResponseUiModel(R.drawable.ic_error_unknown, context.getString(R.string.err_noresult_title),
                        context.getString(R.string.err_noresult_desc), context.getString(R.string.btn_search_again));
                break;

            // Reached by UNKNOWN_ERROR and also by NO_ERROR, so asking for NO_ERROR still yields
            // the generic error texts.
            default:
                errorUiModel = new ErrorResponseUiModel(R.drawable.ic_error_unknown, context.getString(R.string.err_unknown_title),
                        context.getString(R.string.err_unknown_desc), context.getString(R.string.btn_retry));
                break;
        }
        return errorUiModel;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public int getErrorImage() {
        return errorImage;
    }

    public void setErrorImage(int errorImage) {
        this.errorImage = errorImage;
    }

    public String getErrorSummary() {
        return errorSummary;
    }

    public void setErrorSummary(String errorSummary) {
        this.errorSummary = errorSummary;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }
}
