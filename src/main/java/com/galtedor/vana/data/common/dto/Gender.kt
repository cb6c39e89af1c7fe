package com.galtedor.vana.data.common.dto

typealias Gender = Gender2
