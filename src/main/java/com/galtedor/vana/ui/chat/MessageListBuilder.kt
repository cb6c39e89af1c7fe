/*
 * Builds the chat screen's Epoxy models in display order from the fragment's view model. A
 * load-more spinner comes first when a cached request-messages value exists. Next come the
 * matched-at header, shown only after a successful load, and the new-DM banner. Then each message
 * follows, and its previous and next neighbours decide whether a date separator comes before it
 * and which fragment builder renders it.
 */
package com.galtedor.vana.ui.chat

import com.airbnb.epoxy.EpoxyController
import com.galtedor.vana.model.chat.ChatMessageType
import com.galtedor.vana.model.chat.ChatPrompt
import com.galtedor.vana.model.chat.ChatTag
import com.galtedor.vana.state.StateManager.LoadState
import com.galtedor.vana.ui.base.model.LoadMoreProgressViewModel_
import com.galtedor.vana.ui.chat.model.ChatMatchedAtViewModel_
import com.galtedor.vana.ui.chat.model.ChatNewDmViewModel_

internal class MessageListBuilder(private val fragment: ChatFragment): (EpoxyController) -> Unit {
  override fun invoke(ctrl: EpoxyController) {
    buildModels(ctrl)
  }

  fun buildModels(ctrl: EpoxyController) {
    if (fragment.viewModel.getCachedString("request-messages") != null) {
      val loadingModel = LoadMoreProgressViewModel_().apply {
        id("loadmore")
        // Each bind of this model calls loadMessages, so showing the spinner fetches more.
        onBind { _, _, _ ->
          fragment.viewModel.loadMessages()
        }
      }
      loadingModel.addTo(ctrl)
    }

    val matchedAt = fragment.viewModel.chatRoom

    if (matchedAt != null) {
      val loadState = fragment.viewModel.getState("request-messages")

      if (loadState == LoadState.Success) {
        val model = ChatMatchedAtViewModel_().apply {
          id("matched-at")
          nickname(matchedAt.nickname ?: "")
          matchedAt(matchedAt.created?.toLocalDate())
        }
        model.addTo(ctrl)
      }

      if (matchedAt.hasTag(ChatTag.NEW_DM_MATCH)) {
        val newDmModel = ChatNewDmViewModel_().apply {
          id("id-new-dm")
        }
        newDmModel.addTo(ctrl)
      }
    }

    val messagedDate = MessageDateExtractor
    val messages = fragment.viewModel.currentMessages()
    messages.forEachIndexed { index, msg ->
      msg.message
      // getOrNull gives null past either end, so index 0 has no previous and the last message has
      // no next.
      val ascIndex = index - 1
      val descIndex = index + 1

      val previous = messages.getOrNull(ascIndex)
      val next = messages.getOrNull(descIndex)

      // A separator is added for the first message and whenever its day differs from the previous
      // message's day.
      val sameDay = previous?.let { other ->
        messagedDate(msg).compareTo(messagedDate(other)) == 0
      } ?: false
      val shouldAddDate = !sameDay

      // True when the next message falls on another day
      val nextDay = next?.let { other ->
        messagedDate(msg).compareTo(messagedDate(other)) != 0
      } ?: false
      // The next message continues the same peer run on the same day
      val nextMemberIsPartner = next?.let { other ->
        !fragment.isMine(msg) && !fragment.isMine(other) && !nextDay
      } ?: false
      // A peer message that opens a run, either at the top or right after one of mine
      val isPartnersMessage = (previous?.let { other ->
        fragment.isMine(other)
      } ?: true) && !fragment.isMine(msg)

      if (shouldAddDate) {
        fragment.buildMessagedAt(msg.messagedAt, ctrl)
      }

      // These two types skip the bubble logic, but they still get the date separator above.
      when (msg.textType) {
        ChatMessageType.VIBE_CHECK_COMPLETE -> fragment.buildVibeCheckComplete(msg, ctrl)
        ChatMessageType.MISSED_CALL -> fragment.buildVibeCheckCall(msg, ctrl)
        else -> {
          if (isPartnersMessage) {
            // The partner's prompt header shows only on the first message of a run, with an empty
            // name when peerProfile is null.
            if (msg.prompt != ChatPrompt.empty) {
              val partnerName = fragment.viewModel.peerProfile?.nickname ?: ""
              fragment.buildPromptPartner(partnerName, msg, ctrl)
            }

            // buildOnlyPartner is used while the run goes on, and the run's last message gets
            // buildPartner.
            if (nextMemberIsPartner) {
              fragment.buildOnlyPartner(msg, ctrl)
            } else {
              fragment.buildPartner(msg, ctrl)
            }
          } else {
            // Only peer messages in the middle of a run reach this branch, since
            // nextMemberIsPartner is false for my messages.
            if (nextMemberIsPartner) {
              fragment.buildOnlyPartner(msg, ctrl)
            } else {
              // My messages get their prompt header and buildMine whatever their neighbours are.
              if (fragment.isMine(msg)) {
                if (msg.prompt != ChatPrompt.empty) {
                  val myName = fragment.viewModel.currentProfile().nickname
                  fragment.buildPromptMine(myName, msg, ctrl)
                }
                fragment.buildMine(msg, ctrl)
              } else {
                // A peer message that ends a run after another peer message.
                fragment.buildPartner(msg, ctrl)
              }
            }
          }
        }
      }
    }
  }
}
