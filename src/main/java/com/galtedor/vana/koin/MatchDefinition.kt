package com.galtedor.vana.koin

import com.galtedor.vana.ui.home.match.scroll.MatchPresenter
import org.koin.core.definition.Definition

/**
 * Koin runs this lambda on each resolution; the result comes from
 * MatchPresenter.FACTORY.create().
 */
val MatchDefinition: Definition<MatchPresenter> = {
  MatchPresenter.FACTORY.create()
}
