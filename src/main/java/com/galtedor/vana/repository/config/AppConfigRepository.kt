/*
 * AppConfigRepository is another name for the notification package's MetadataRepository.
 */
package com.galtedor.vana.repository.config

typealias AppConfigRepository = com.galtedor.vana.notification.MetadataRepository
