/*
 * Facebook failure type for an internal error, with a default message.
 */
package com.galtedor.vana.data

class FacebookInternalErrorException(message: String = "Facebook Internal Error") :
  FacebookException(message)
