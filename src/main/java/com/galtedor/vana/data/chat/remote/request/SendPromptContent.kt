/*
 * Builds prompt-reply content: fromPrompt copies a UserPrompt's form id, question and answer into
 * a ReqPrompt and attaches the reply text.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.user.prompt.UserPrompt

interface SendPromptContent : RequestMarker {
    companion object {
        /**
         * The reply text goes through toString, so any spans on the CharSequence are dropped,
         * while the answer keeps its CharSequence type.
         */
        fun fromPrompt(prompt: UserPrompt, text: CharSequence): RequestMarker =
            Impl(
                prompt = ReqPrompt(
                    answer = prompt.answer,
                    form = ReqPromptForm(id = prompt.form.id, question = prompt.form.question)
                ),
                text = text.toString()
            )

        /**
         * The type defaults to prompt, which sets it apart from plain_text message content sent in
         * the same wrapper.
         */
        @Keep
        private class Impl(
            @SerializedName("prompt")
            val prompt: ReqPrompt,
            @SerializedName("text")
            val text: String,
            @SerializedName("type")
            val type: String = "prompt"
        ) : SendPromptContent
    }
}
