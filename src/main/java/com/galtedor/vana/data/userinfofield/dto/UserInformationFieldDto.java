package com.galtedor.vana.data.userInfoField.dto;

public interface UserInformationFieldDto {
    UserInformationFieldFormTypeDto getId();

    UserInformationFieldValueTypeDto getValueType();
}
