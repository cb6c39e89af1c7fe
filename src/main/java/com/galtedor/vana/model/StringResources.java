/*
 * Exposes string resource IDs from the generated R class as int constants under the same names.
 * These cover three API error strings with matching debug variants, two API report strings, a file
 * provider URI authority, an offline-call time format and a notification overflow text. Each
 * constant holds only R's ID, and the text itself comes from the values resources.
 */
package com.galtedor.vana.model;

/**
 * res/values string
 */
public final class StringResources {
    public static final int api_error_1 = com.galtedor.vana.R.string.api_error_1;

    public static final int api_error_2 = com.galtedor.vana.R.string.api_error_2;

    public static final int api_error_3 = com.galtedor.vana.R.string.api_error_3;

    public static final int api_error_debug_1 = com.galtedor.vana.R.string.api_error_debug_1;

    public static final int api_error_debug_2 = com.galtedor.vana.R.string.api_error_debug_2;

    public static final int api_error_debug_3 = com.galtedor.vana.R.string.api_error_debug_3;

    public static final int api_report_1 = com.galtedor.vana.R.string.api_report_1;

    public static final int api_report_2 = com.galtedor.vana.R.string.api_report_2;

    public static final int file_provider_uri_authority = com.galtedor.vana.R.string.file_provider_uri_authority;

    public static final int setting_offlinecall_time_format = com.galtedor.vana.R.string.setting_offlinecall_time_format;

    public static final int status_bar_notification_info_overflow = com.galtedor.vana.R.string.status_bar_notification_info_overflow;
}
