/*
 * Facebook failure type for a missing access token, with a default message.
 */
package com.galtedor.vana.data

class FacebookTokenNotFoundException(message: String = "Facebook Access token not found") :
  FacebookException(message)
