package com.galtedor.vana.session

typealias RtcSession = com.galtedor.vana.theme.Theme
