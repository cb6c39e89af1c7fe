/*
 * Builds a Koin module with one EventTracker singleton, made from five collaborators from
 * overridable factory methods plus two dependencies resolved from the graph. The factories run
 * inside the single block, so nothing is created until EventTracker is first requested, and a
 * subclass can replace any collaborator by overriding its method.
 */
package com.galtedor.vana.koin

import android.content.Context
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics2.AppsFlyerTracker
import com.galtedor.vana.analytics2.ConfigProvider
import com.galtedor.vana.analytics2.CurrentUserProvider
import com.galtedor.vana.analytics2.FacebookLogger
import com.galtedor.vana.analytics2.FirebaseTracker
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The context goes to three of the factories and to EventTracker.create.
 */
open class AppModule(private val context: Context) : KoinComponentBuilder {

	protected open fun provideConfig(): ConfigProvider {
		return ConfigProvider.FACTORY.create()
	}

	protected open fun provideFileHelper(): CurrentUserProvider {
		return CurrentUserProvider.FACTORY.create(context)
	}

	protected open fun provideResourceProvider(): AppsFlyerTracker {
		return AppsFlyerTracker.FACTORY.create()
	}

	protected open fun provideStorage(): FacebookLogger {
		return FacebookLogger.FACTORY.create(context)
	}

	protected open fun providePreferences(): FirebaseTracker {
		return FirebaseTracker.FACTORY.create(context)
	}

	override fun build(): Module {
		return module {
			single<EventTracker> {
				val firebaseTracker = providePreferences()
				val facebookLogger = provideStorage()
				val appsFlyerTracker = provideResourceProvider()
				val currentUserProvider = provideFileHelper()
				val configProvider = provideConfig()

				// MyProfileSource and ProductRepository must be declared in a module loaded into
				// the same Koin instance, or this lookup fails when EventTracker is first
				// requested.
				EventTracker.create(context, get<MyProfileSource>(), get<ProductRepository>(), firebaseTracker, facebookLogger, appsFlyerTracker, currentUserProvider, configProvider)
			}
		}
	}
}
