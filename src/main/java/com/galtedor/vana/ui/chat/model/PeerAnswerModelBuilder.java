/*
 * Chainable builder contract for the id, question, answer and peerNickname, each a CharSequence,
 * with each setter returning the builder.
 */
package com.galtedor.vana.ui.chat.model;

public interface PeerAnswerModelBuilder {

    PeerAnswerModelBuilder id(CharSequence id);

    PeerAnswerModelBuilder question(CharSequence question);

    PeerAnswerModelBuilder answer(CharSequence answer);

    PeerAnswerModelBuilder peerNickname(CharSequence peerNickname);

}
