/*
 * Describes what a screen should show for a load: idle, loading, or one kind of error with an
 * optional message. Instances come only from the static factories because the constructor is
 * private, and ErrorResponseUiModel.getError turns the error code into display content.
 */
package com.calteria.statusdp.common.models;

public class ViewResponseModel {

    /**
     * These initial values are always replaced by the constructor, which every factory calls.
     */
    private ErrorCode errorCode = ErrorCode.NO_ERROR;
    private String errorMessage;
    private boolean inProgress = false;

    private ViewResponseModel(boolean inProgress, ErrorCode errorCode, String errorMessage) {
        this.inProgress = inProgress;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static ViewResponseModel idle() {
        return new ViewResponseModel(false, ErrorCode.NO_ERROR, null);
    }

    public static ViewResponseModel inProgress() {
        return new ViewResponseModel(true, ErrorCode.NO_ERROR, null);
    }

    public static ViewResponseModel noInternet() {
        return new ViewResponseModel(false, ErrorCode.NO_INTERNET, "Not connected to internet");
    }

    /**
     * No message here; ErrorResponseUiModel.getError builds its texts from the code alone and
     * never from errorMessage.
     */
    public static ViewResponseModel noResults() {
        return new ViewResponseModel(false, ErrorCode.NO_RESULTS, null);
    }

    public static ViewResponseModel requestFailed(String errorMessage) {
        return new ViewResponseModel(false, ErrorCode.REQUEST_FAILED, errorMessage);
    }

    public static ViewResponseModel unknownError(String errorMessage) {
        return new ViewResponseModel(false, ErrorCode.UNKNOWN_ERROR, errorMessage);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * True for every code except NO_ERROR, so an empty result (NO_RESULTS) counts as an error too.
     */
    public boolean hasError() {
        return errorCode != ErrorCode.NO_ERROR;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public enum ErrorCode {
        NO_ERROR,
        NO_INTERNET,
        REQUEST_FAILED,
        UNKNOWN_ERROR,
        NO_RESULTS
    }
}
