/*
 * Lists the profile information fields, each with a fixed identifier string, a mandatory flag and
 * the form type that collects its value. Six fields use TEXT and four use SELECTION, and only BIO
 * and COMPANY are optional.
 */
package com.galtedor.vana.model.user.information;

public enum UserInfoField {
    BIO("srn:user-information-field:field:bio", false, AbstractUserInfoFieldForm.FormType.TEXT),
    NEIGHBOURHOOD("srn:user-information-field:field:neighborhood", true, AbstractUserInfoFieldForm.FormType.TEXT),
    HOMETOWN("srn:user-information-field:field:hometown", true, AbstractUserInfoFieldForm.FormType.TEXT),
    JOB("srn:user-information-field:field:job", true, AbstractUserInfoFieldForm.FormType.TEXT),
    COMPANY("srn:user-information-field:field:company", false, AbstractUserInfoFieldForm.FormType.TEXT),
    EDUCATION("srn:user-information-field:field:education", true, AbstractUserInfoFieldForm.FormType.TEXT),
    ZODIAC_SIGN("srn:user-information-field:field:zodiac-sign", true, AbstractUserInfoFieldForm.FormType.SELECTION),
    DRINKING("srn:user-information-field:field:drink", true, AbstractUserInfoFieldForm.FormType.SELECTION),
    SMOKING("srn:user-information-field:field:smoke", true, AbstractUserInfoFieldForm.FormType.SELECTION),
    PET("srn:user-information-field:field:pet", true, AbstractUserInfoFieldForm.FormType.SELECTION);

    /**
     * getId returns this string unchanged; for example, ZODIAC_SIGN yields the identifier ending
     * in zodiac-sign.
     */
    private final String id;
    private final boolean isMandatory;
    /**
     * Decides which kind of form edits the field: ZODIAC_SIGN, DRINKING, SMOKING and PET are
     * selections, and the rest are free text.
     */
    private final AbstractUserInfoFieldForm.FormType valueType;

    UserInfoField(String id, boolean isMandatory, AbstractUserInfoFieldForm.FormType valueType) {
        this.id = id;
        this.isMandatory = isMandatory;
        this.valueType = valueType;
    }

    public final String getId() {
        return id;
    }

    public final AbstractUserInfoFieldForm.FormType getValueType() {
        return valueType;
    }

    public final boolean isMandatory() {
        return isMandatory;
    }
}
