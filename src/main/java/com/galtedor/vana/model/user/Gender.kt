package com.galtedor.vana.model.user

typealias Gender = Gender2
