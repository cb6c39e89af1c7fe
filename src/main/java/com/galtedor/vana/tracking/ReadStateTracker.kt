package com.galtedor.vana.tracking

typealias ReadStateTracker = com.galtedor.vana.tracker.ReadStateTracker
