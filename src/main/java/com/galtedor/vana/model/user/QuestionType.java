/*
 * Kinds of question input, from free text and dates to media and agreements.
 */
package com.galtedor.vana.model.user;

public enum QuestionType {
    TEXT, DATE_TIME, CHOICE_SINGLE, CHOICE_MULTIPLE, MEDIA_PHOTO, MEDIA_VIDEO, PROMPT, SERVICE_AGREEMENT
}
