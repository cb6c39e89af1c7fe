package com.galtedor.vana.repository.metadata

typealias MetadataRepository = com.galtedor.vana.notification.MetadataRepository
