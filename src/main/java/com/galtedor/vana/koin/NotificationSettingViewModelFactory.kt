package com.galtedor.vana.koin

import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.ui.setting.notification.NotificationSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds NotificationSettings from the scope's MetadataRepository; definition parameters passed
 * by the caller are ignored.
 */
internal object NotificationSettingViewModelFactory : Function2<Scope, DefinitionParameters, NotificationSettings> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): NotificationSettings =
        NotificationSettings(p1.get(MetadataRepository::class, null, null))
}
