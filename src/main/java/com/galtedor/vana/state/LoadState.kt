package com.galtedor.vana.state

typealias LoadState = StateManager.LoadState
