/*
 * Checks that ErrorResponseUiModel.getError maps an ErrorCode to its image, title, summary and
 * button text. assertError compares the image resource id directly and the three texts as resolved
 * strings. The code's name is the assert message, so a failure names the code. Of the four codes
 * tested, only NO_RESULTS gets the search-again button, and it shares the unknown-error image with
 * UNKNOWN_ERROR.
 */
package com.calteria.statusdp.common.models;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calteria.statusdp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorResponseUiModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void assertError(ViewResponseModel.ErrorCode code, int image, int title, int summary, int button) {
        ErrorResponseUiModel model = ErrorResponseUiModel.getError(context, code);
        assertEquals(code.name(), image, model.getErrorImage());
        // The model returns text rather than resource ids, so the expected ids are resolved with
        // getString first.
        assertEquals(code.name(), context.getString(title), model.getErrorTitle());
        assertEquals(code.name(), context.getString(summary), model.getErrorSummary());
        assertEquals(code.name(), context.getString(button), model.getButtonName());
    }

    @Test
    public void eachErrorHasItsTextAndButton() {
        assertError(ViewResponseModel.ErrorCode.NO_INTERNET, R.drawable.ic_error_internet,
                R.string.err_internet_title, R.string.err_internet_desc, R.string.btn_retry);
        assertError(ViewResponseModel.ErrorCode.REQUEST_FAILED, R.drawable.ic_error_request,
                R.string.err_request_title, R.string.err_request_desc, R.string.btn_retry);
        assertError(ViewResponseModel.ErrorCode.NO_RESULTS, R.drawable.ic_error_unknown,
                R.string.err_noresult_title, R.string.err_noresult_desc, R.string.btn_search_again);
        assertError(ViewResponseModel.ErrorCode.UNKNOWN_ERROR, R.drawable.ic_error_unknown,
                R.string.err_unknown_title, R.string.err_unknown_desc, R.string.btn_retry);
    }
}
