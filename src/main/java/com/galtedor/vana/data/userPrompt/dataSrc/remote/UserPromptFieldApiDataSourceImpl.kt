/*
 * Implements the API by forwarding every call to the delegate and also marks itself as Bootstrap.
 */
package com.galtedor.vana.data.userPrompt.dataSrc.remote

import com.galtedor.vana.data.Bootstrap

class UserPromptFieldApiDataSourceImpl(
    private val delegate: UserPromptFieldApiDataSource
) : Bootstrap, UserPromptFieldApiDataSource by delegate
