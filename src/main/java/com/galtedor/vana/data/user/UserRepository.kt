/*
 * Another name for ChatRepository; code using UserRepository gets exactly that type.
 */
package com.galtedor.vana.data.user

typealias UserRepository = com.galtedor.vana.data.chat.ChatRepository
