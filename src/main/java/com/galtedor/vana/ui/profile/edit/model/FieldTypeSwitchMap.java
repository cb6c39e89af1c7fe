/*
 * Static tables that turn an enum constant's ordinal into a small case number, so that a switch
 * over UserInfoField or over AbstractUserInfoFieldForm.FormType can branch on a plain int. Each
 * array is sized to its enum's values() and filled once in the static block.
 */
package com.galtedor.vana.ui.profile.edit.model;

import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm;
import com.galtedor.vana.model.user.information.UserInfoField;

/**
 * Ordinal-to-case tables used when switching over field types and form types.
 */
public final class FieldTypeSwitchMap {
  /**
   * Sized by UserInfoField.values(), so the array has one slot for every constant; slots that are
   * not set below keep Java's default of 0, which matches no case.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[UserInfoField.values().length];
  /**
   * Assigned in the static block only after the first table is filled, and sized to FormType's
   * constant count.
   */
  public static final int[] $EnumSwitchMapping$1;

  static {
    // The case numbers run from 1 through 10 in this order, for example BIO's ordinal slot holds 1
    // and PET's holds 10.
    $EnumSwitchMapping$0[UserInfoField.BIO.ordinal()] = 1;
    $EnumSwitchMapping$0[UserInfoField.NEIGHBOURHOOD.ordinal()] = 2;
    $EnumSwitchMapping$0[UserInfoField.HOMETOWN.ordinal()] = 3;
    $EnumSwitchMapping$0[UserInfoField.JOB.ordinal()] = 4;
    $EnumSwitchMapping$0[UserInfoField.COMPANY.ordinal()] = 5;
    $EnumSwitchMapping$0[UserInfoField.EDUCATION.ordinal()] = 6;
    $EnumSwitchMapping$0[UserInfoField.ZODIAC_SIGN.ordinal()] = 7;
    $EnumSwitchMapping$0[UserInfoField.DRINKING.ordinal()] = 8;
    $EnumSwitchMapping$0[UserInfoField.SMOKING.ordinal()] = 9;
    $EnumSwitchMapping$0[UserInfoField.PET.ordinal()] = 10;
    // Only TEXT and SELECTION get case numbers here, 1 and 2; any other FormType constant stays 0.
    $EnumSwitchMapping$1 = new int[AbstractUserInfoFieldForm.FormType.values().length];
    $EnumSwitchMapping$1[AbstractUserInfoFieldForm.FormType.TEXT.ordinal()] = 1;
    $EnumSwitchMapping$1[AbstractUserInfoFieldForm.FormType.SELECTION.ordinal()] = 2;
  }
}
