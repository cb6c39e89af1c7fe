package com.galtedor.vana.store.profile

typealias MyProfileRepository = com.galtedor.vana.profile.sync.MyProfileSource
