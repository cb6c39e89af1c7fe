package com.galtedor.vana.ui.home.match.dialog.newMatch

import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.usecase.match.ChatRoomListUseCase
import com.galtedor.vana.usecase.match.MatchUseCase

/**
 * Model of the new-match dialog: the matches come from MatchUseCase and the rooms to open them in
 * from ChatRoomListUseCase.
 */
class NewMatchViewModel(
    private val matchUseCase: MatchUseCase,
    private val chatRoomListUseCase: ChatRoomListUseCase
) : BaseViewModel()
