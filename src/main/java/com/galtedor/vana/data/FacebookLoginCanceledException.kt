/*
 * Facebook failure type for a canceled login, with a default message.
 */
package com.galtedor.vana.data

class FacebookLoginCanceledException(message: String = "Facebook login is canceled") :
  FacebookException(message)
