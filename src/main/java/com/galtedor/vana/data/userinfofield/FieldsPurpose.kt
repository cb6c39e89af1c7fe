/*
 * Exposes UserInfoFieldsRepository's nested FieldsPurpose as a top-level name in this package.
 */
package com.galtedor.vana.data.userinfofield

typealias FieldsPurpose = UserInfoFieldsRepository.FieldsPurpose
