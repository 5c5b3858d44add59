/*
 * Carries the state of one network call together with its result: running, failed with a message,
 * or succeeded with a typed payload. The three static factories build those states with fixed flag
 * combinations, while the public constructor and setters allow any mix.
 */
package com.calteria.statusdp.common.models;

public class NetworkResponseModel<T> {

    private T data;
    private String errorMessage;
    private boolean inProgress;
    private boolean success;

    public NetworkResponseModel(final boolean inProgress, final boolean success, final String errorMessage, final T data) {
        this.inProgress = inProgress;
        this.success = success;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public static <T> NetworkResponseModel<T> inProgress() {
        return new NetworkResponseModel<>(true, false, null, null);
    }

    /**
     * Failure and in-progress both report isSuccessful() false, so callers must check
     * isInProgress() first to tell them apart.
     */
    public static <T> NetworkResponseModel<T> onFailure(String errorMessage) {
        return new NetworkResponseModel<>(false, false, errorMessage, null);
    }

    /**
     * data may be null here, and success is still true.
     */
    public static <T> NetworkResponseModel<T> onSuccess(T data) {
        return new NetworkResponseModel<>(false, true, null, data);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public boolean isSuccessful() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
