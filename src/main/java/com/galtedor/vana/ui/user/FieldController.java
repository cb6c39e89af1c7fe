/*
 * Validates one user info field and colours its input views to show errors. validateField picks a
 * check from the form's type. A selection field fails only when it is required and empty. A text
 * field is measured in grapheme tokens through the inherited KoreanTokenizer counting, and the
 * count must fall within the form's size range. Failures surface only as the two checked
 * exceptions, and the colour helpers switch each view between an error palette and a normal
 * palette.
 */
package com.galtedor.vana.ui.user;

import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.galtedor.vana.R;
import com.galtedor.vana.model.user.information.AbstractUserInfoField;
import com.galtedor.vana.model.user.information.UserInfoSelectionField;
import com.galtedor.vana.model.user.information.UserInfoTextField;
import com.galtedor.vana.ui.user.exception.InvalidInfoFieldTextLengthException;
import com.galtedor.vana.ui.user.exception.MissingMandatoryInfoFieldException;
import com.galtedor.vana.ui.widget.VisibleSwitch;

import java.util.List;

public interface FieldController extends KoreanTokenizer {

    /**
     * A normal return means the field passed, or that its form type has no check; a failure is
     * reported only by one of the two exceptions.
     */
    default void validateField(AbstractUserInfoField abstractUserInfoField) throws InvalidInfoFieldTextLengthException, MissingMandatoryInfoFieldException {
        UserInfoFieldValidatorDefaults.validateField(this, abstractUserInfoField);
    }

    default void applyTextColor(EditText editText, boolean isError) {
        UserInfoFieldValidatorDefaults.applyTextColor(this, editText, isError);
    }

    default void applySwitchColors(VisibleSwitch visibleSwitch, boolean isError) {
        UserInfoFieldValidatorDefaults.applySwitchColors(this, visibleSwitch, isError);
    }

    /**
     * These are the static bodies behind the interface defaults. Each takes the controller
     * explicitly, so token counting runs through that controller's countTokens, including any
     * override of it.
     */
    public final class UserInfoFieldValidatorDefaults {
        public static void validateField(FieldController fieldController, AbstractUserInfoField abstractUserInfoField) throws InvalidInfoFieldTextLengthException, MissingMandatoryInfoFieldException {
            // The casts assume the field's class matches its form type; a TEXT form inside a
            // selection field would fail with ClassCastException.
            switch (abstractUserInfoField.getForm().getType()) {
                case SELECTION:
                    checkSelectionField(fieldController, (UserInfoSelectionField) abstractUserInfoField);
                    return;
                case TEXT:
                    checkTextField(fieldController, (UserInfoTextField) abstractUserInfoField);
                    return;
                // Any other form type is accepted without a check.
                default:
                    return;
            }
        }

        /**
         * Colours are resolved from the edit text's own context on every call: sunsetorange for an
         * error, violet otherwise.
         */
        public static void applyTextColor(FieldController fieldController, EditText editText, boolean isError) {
            if (isError) {
                editText.setTextColor(ContextCompat.getColor(editText.getContext(), R.color.sunsetorange));
            } else {
                editText.setTextColor(ContextCompat.getColor(editText.getContext(), R.color.violet));
            }
        }

        /**
         * In the error state both track states turn sunsetorange and both text colours turn white;
         * the normal palette below separates visible (violet, white text) from hidden (smoke,
         * novel text).
         */
        public static void applySwitchColors(FieldController fieldController, VisibleSwitch visibleSwitch, boolean isError) {
            if (isError) {
                visibleSwitch.setColorVisible(ContextCompat.getColor(visibleSwitch.getContext(), R.color.sunsetorange));
                visibleSwitch.setColorHidden(ContextCompat.getColor(visibleSwitch.getContext(), R.color.sunsetorange));
                visibleSwitch.setVisibleTextColor(ContextCompat.getColor(visibleSwitch.getContext(), R.color.white));
                visibleSwitch.setHiddenTextColor(ContextCompat.getColor(visibleSwitch.getContext(), R.color.white));
                return;
            }
            visibleSwitch.setColorVisible(ContextCompat.getColor(visibleSwitch.getContext(), R.color.violet));
            visibleSwitch.setColorHidden(ContextCompat.getColor(visibleSwitch.getContext(), R.color.smoke));
            visibleSwitch.setVisibleTextColor(ContextCompat.getColor(visibleSwitch.getContext(), R.color.white));
            visibleSwitch.setHiddenTextColor(ContextCompat.getColor(visibleSwitch.getContext(), R.color.novel));
        }

        private static void checkSelectionField(FieldController fieldController, UserInfoSelectionField userInfoSelectionField) throws MissingMandatoryInfoFieldException {
            // The exception is raised only when both conditions hold. An optional empty selection
            // passes, and any non-empty selection passes whether or not it is required.
            if ((userInfoSelectionField.getValue().getItems().isEmpty() ? 1 : 0) != 0 && userInfoSelectionField.getForm().isRequired()) {
                throw new MissingMandatoryInfoFieldException(null);
            }
        }

        private static void checkTextField(FieldController fieldController, UserInfoTextField userInfoTextField) throws InvalidInfoFieldTextLengthException, MissingMandatoryInfoFieldException {
            if (userInfoTextField.getForm().isRequired()) {
                // Emptiness is measured in raw characters here, while the range below counts
                // grapheme tokens; both values are computed before either check throws.
                boolean isEmpty = userInfoTextField.getValue().getText().length() == 0;
                boolean isOutOfRange = !userInfoTextField.getForm().getSizeRange().contains(fieldController.countTokens(userInfoTextField.getValue().getText()));
                // Emptiness takes precedence over the range. For example, with a range of 2..10,
                // the text "가" gives 1 token, which is outside the range, so the length exception
                // is thrown with the form id.
                if (isEmpty) {
                    throw new MissingMandatoryInfoFieldException(null);
                } else if (isOutOfRange) {
                    throw new InvalidInfoFieldTextLengthException(userInfoTextField.getForm().getId(), null);
                }
            } else {
                // An optional field skips the range when it is empty. With a range of 2..10, empty
                // text gives 0 tokens and passes, while "a" gives 1 and throws.
                int count = fieldController.countTokens(userInfoTextField.getValue().getText());
                if (count > 0 && !userInfoTextField.getForm().getSizeRange().contains(count)) {
                    throw new InvalidInfoFieldTextLengthException(userInfoTextField.getForm().getId(), null);
                }
            }
        }

        /**
         * These forwarders expose the tokenizer helpers through this holder class and add no logic
         * of their own.
         */
        public static int countHangulTokens(FieldController fieldController, List<String> list) {
            return KoreanTokenizer.KoreanTokenizerDefaults.countHangulTokens(fieldController, list);
        }

        public static boolean isHangulChar(FieldController fieldController, Character c) {
            return KoreanTokenizer.KoreanTokenizerDefaults.isHangulChar(fieldController, c);
        }

        public static int countNonHangulTokens(FieldController fieldController, List<String> list) {
            return KoreanTokenizer.KoreanTokenizerDefaults.countNonHangulTokens(fieldController, list);
        }

        public static List<String> parseTokens(FieldController fieldController, CharSequence charSequence) {
            return KoreanTokenizer.KoreanTokenizerDefaults.parseTokens(fieldController, charSequence);
        }

        public static int countTokens(FieldController fieldController, CharSequence charSequence) {
            return KoreanTokenizer.KoreanTokenizerDefaults.countTokens(fieldController, charSequence);
        }
    }
}
