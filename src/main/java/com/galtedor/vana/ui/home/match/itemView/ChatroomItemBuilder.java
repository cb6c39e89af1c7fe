/*
 * Declares chained setters for an Epoxy chat room row: display data such as thumbnail, nickname,
 * last message and its type, unread and new-DM flags, a badge type, and separate click listeners
 * for the whole row and for the thumbnail.
 */
package com.galtedor.vana.ui.home.match.itemView;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.galtedor.vana.model.badge.ItemType;
import com.galtedor.vana.model.chat.ChatMessageType;

public interface ChatroomItemBuilder {
  ChatroomItemBuilder id(CharSequence id);

  /**
   * The bound and unbound listeners receive the ChatroomViewModel_ together with its ChatroomView,
   * so callers can act when the row is attached to or detached from a view.
   */
  ChatroomItemBuilder onBind(OnModelBoundListener<ChatroomViewModel_, ChatroomView> listener);

  ChatroomItemBuilder onUnbind(OnModelUnboundListener<ChatroomViewModel_, ChatroomView> listener);

  ChatroomItemBuilder thumbnailUri(@Nullable Uri thumbnailUri);

  ChatroomItemBuilder nickname(@Nullable CharSequence nickname);

  ChatroomItemBuilder message(@Nullable CharSequence message);

  ChatroomItemBuilder messageType(ChatMessageType messageType);

  ChatroomItemBuilder hasUnread(boolean hasUnread);

  ChatroomItemBuilder hasNewDm(boolean hasNewDm);

  ChatroomItemBuilder itemClickListener(@Nullable View.OnClickListener listener);

  ChatroomItemBuilder thumbnailClickListener(@Nullable View.OnClickListener listener);

  ChatroomItemBuilder badgeType(ItemType badgeType);
}
