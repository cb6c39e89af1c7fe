package com.galtedor.vana.koin

import com.galtedor.vana.ui.missedCall.alert.MissedCallAlertRepository
import com.galtedor.vana.ui.missedCall.alert.MissedCallRepository
import org.koin.core.definition.Definition

/**
 * The missed-call alert's peer events and profile.
 */
val MissedCallRepositoryDefinition: Definition<MissedCallRepository> = {
  MissedCallAlertRepository(get(), get(), get(), get())
}
