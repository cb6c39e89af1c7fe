package com.galtedor.vana.push

import android.content.Intent

/**
 * @param spec Notification type of this presentation.
 * @param title Notification title text for display.
 * @param description Notification description for display.
 * @param tag Notification tag.
 */
data class NotificationPresentation(
  val spec: NotificationType,
  val title: CharSequence?,
  val description: CharSequence?,
  val image: String?,
  val intent: Intent?,
  val tag: String?
)
