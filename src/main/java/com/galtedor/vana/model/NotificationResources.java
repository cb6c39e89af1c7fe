/*
 * Exposes layout resource IDs from the generated R class as int constants under the same names.
 * These cover notification templates and their parts, a custom dialog and a partial slide toast.
 * Each value is only an ID, and the layouts live under res/layout.
 */
package com.galtedor.vana.model;

/**
 * res/layout
 */
public final class NotificationResources {

    public static final int custom_dialog = com.galtedor.vana.R.layout.custom_dialog;

    public static final int notification_action = com.galtedor.vana.R.layout.notification_action;

    public static final int notification_action_tombstone = com.galtedor.vana.R.layout.notification_action_tombstone;

    public static final int notification_template_custom_big = com.galtedor.vana.R.layout.notification_template_custom_big;

    public static final int notification_template_icon_group = com.galtedor.vana.R.layout.notification_template_icon_group;

    public static final int notification_template_part_chronometer = com.galtedor.vana.R.layout.notification_template_part_chronometer;

    public static final int notification_template_part_time = com.galtedor.vana.R.layout.notification_template_part_time;

    /**
     * This is not a notification layout, but it is kept here with the other layout IDs.
     */
    public static final int partial_slide_toast = com.galtedor.vana.R.layout.partial_slide_toast;
}
