/*
 * Gives UserInfoField the additional name UserInfoFieldType in this package.
 */
package com.galtedor.vana.model.user.information

typealias UserInfoFieldType = UserInfoField
