/*
 * Chainable builder contract setting the id, question, answer and myNickname text, each as a
 * CharSequence.
 */
package com.galtedor.vana.ui.chat.model;

public interface MyAnswerModelBuilder {

    MyAnswerModelBuilder id(CharSequence id);

    MyAnswerModelBuilder question(CharSequence question);

    MyAnswerModelBuilder answer(CharSequence answer);

    MyAnswerModelBuilder myNickname(CharSequence myNickname);

}
