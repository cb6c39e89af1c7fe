package com.galtedor.vana.t

typealias ReadStateTracker = com.galtedor.vana.tracker.ReadStateTracker
