package com.galtedor.vana.repository.live

typealias LiveMatchRepository = com.galtedor.vana.call.LiveMatchRepository
