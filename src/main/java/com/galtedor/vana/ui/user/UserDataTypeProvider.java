/*
 * Reports the QuestionType that the implementor's data belongs to.
 */
package com.galtedor.vana.ui.user;

import com.galtedor.vana.model.user.QuestionType;

public interface UserDataTypeProvider {
    QuestionType getDataType();
}
