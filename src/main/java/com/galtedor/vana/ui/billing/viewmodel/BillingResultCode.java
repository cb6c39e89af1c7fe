/*
 * Pairs each billing outcome with a numeric code and a string resource id for its message; callers
 * read both through the two getters.
 */
package com.galtedor.vana.ui.billing.viewmodel;

import com.galtedor.vana.R;

public enum BillingResultCode {

    SERVICE_TIMEOUT(-3, R.string.billing_result_timeout),
    FEATURE_NOT_SUPPORTED(-2, R.string.billing_result_not_supported),
    SERVICE_DISCONNECTED(-1, R.string.billing_result_disconnected),
    OK(0, R.string.billing_result_success),
    USER_CANCELED(1, R.string.billing_result_user_canceled),
    SERVICE_UNAVAILABLE(2, R.string.billing_result_service_unavailable),
    BILLING_UNAVAILABLE(3, R.string.billing_result_billing_unavailable),
    ITEM_UNAVAILABLE(4, R.string.billing_result_item_unavailable),
    DEVELOPER_ERROR(5, R.string.billing_result_devaloper_error),
    ERROR(6, R.string.billing_result_error),
    ITEM_ALREADY_OWNED(7, R.string.billing_result_item_already_owned),
    ITEM_NOT_OWNED(8, R.string.billing_result_item_already_owned),

    /**
     * Codes from 101 up sit apart from the -3 to 8 range, so the two groups never share a number.
     */
    BACKEND_RESPONSE_FAIL(101, R.string.billing_result_backend_responce_fail),
    MEMORY_ERROR(102, R.string.billing_result_memory_error),
    INCORRECT_TYPE(103, R.string.billing_result_incorrect_type),
    ALREADY_SUBS(104, R.string.billing_result_already_sub);

    /**
     * Nothing here maps a code back to a constant, so callers must search values() themselves.
     */
    private final int code;

    /**
     * Holds an Android string resource id, not text; it has to be resolved through resources
     * before display.
     */
    private final int message;

    BillingResultCode(int code, int message) {
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return this.code;
    }

    public final int getMessage() {
        return this.message;
    }

}
