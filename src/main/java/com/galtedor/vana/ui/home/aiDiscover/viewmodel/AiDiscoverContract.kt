package com.galtedor.vana.ui.home.aiDiscover.viewmodel

interface AiDiscoverContract {
    fun setLoaded(isLoaded: Boolean)
}
