/*
 * Makes ProfileRepository another name for the userprofile package's ProfileProvider.
 */
package com.galtedor.vana.user.profile

typealias ProfileRepository = com.galtedor.vana.userprofile.ProfileProvider
