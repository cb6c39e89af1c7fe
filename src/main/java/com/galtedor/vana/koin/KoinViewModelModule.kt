/*
 * Builds the app's dependency graph by registering definitions in a Koin Module that the caller
 * supplies, so nothing is built until a type is first requested. There are three kinds of
 * definition. Each single yields one shared instance per Koin container, each factory yields a new
 * instance per request, and each viewModel hands creation to the Android ViewModel machinery so an
 * instance lives as long as its owner. Each get() inside a lambda is matched by the parameter type
 * it fills. That is why registration order here does not matter, but every requested type must be
 * registered by the time it is first resolved. Several imports are aliased because two packages
 * share a simple class name.
 */
package com.galtedor.vana.koin

import android.webkit.MimeTypeMap
import com.galtedor.vana.call.CallManager as RingingCallManager
import com.galtedor.vana.data.presence.PresenceService
import com.galtedor.vana.repository.notification.NotificationSettings as NotificationSwitch
import com.galtedor.vana.repository.notification.NotificationSettingsStore
import com.galtedor.vana.repository.upload.MediaUploader as MediaUploadRepository
import com.galtedor.vana.upload.ChatRepository as UploadRepository
import com.galtedor.vana.util.mime.MimeTypeExtractor
import com.galtedor.vana.v.rating.RatingPrompt
import io.reactivex.functions.Function
import com.galtedor.vana.bus.live.LiveAfterMessageBus
import com.galtedor.vana.data.AuthHeaderInterceptor
import com.galtedor.vana.feature.purchase.InventoryManager
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.feature.purchase.ItemTypeSource
import com.galtedor.vana.feature.purchase.ItemUseCase
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.logout.ProfileRetrier
import com.galtedor.vana.logout.ProfileSource
import com.galtedor.vana.manager.CallManager
import com.galtedor.vana.matchchat.ChatRoomStream
import com.galtedor.vana.missedcall.MissedCallTrigger
import com.galtedor.vana.missedcall.MissedCallTriggerImpl
import com.galtedor.vana.net.WebSocketConnector
import com.galtedor.vana.net.RealtimeClient
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.presence.PresenceRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.profile.sync.MyProfileStore
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.push.PushMessageSource
import com.galtedor.vana.push.PushService
import com.galtedor.vana.repository.inventory.InventoryStore
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.feature.UserGuideDisplayGate
import com.galtedor.vana.util.LocationUtil
import com.galtedor.vana.util.StringResolver
import com.galtedor.vana.util.UserPrefs
import com.galtedor.vana.util.timer.RingTimer
import com.galtedor.vana.webrtc.connection.WebRtcManager
import org.koin.android.ext.koin.androidContext
import com.galtedor.vana.chat.DmRepository
import com.galtedor.vana.media.LocationTracker
import com.galtedor.vana.profile.CallableSettingsSource
import com.galtedor.vana.session.MessageSink
import com.galtedor.vana.session.ValidityChecker
import com.galtedor.vana.billing.BillingClientWrapper
import com.galtedor.vana.ui.base.profile.dialog.PartnerProfileViewModel
import com.galtedor.vana.ui.billing.subscription.SubscriptionDialogViewModel
import com.galtedor.vana.ui.billing.viewmodel.BillingViewModel
import com.galtedor.vana.ui.chat.ChatViewModel
import com.galtedor.vana.ui.dialog.ItemInteractionPopupsViewModel
import com.galtedor.vana.ui.dialog.appReview.AppReviewViewModel
import com.galtedor.vana.ui.dialog.live.LiveFinishViewModel
import com.galtedor.vana.ui.dialog.liveAfter.LiveAfterMessageViewModel
import com.galtedor.vana.ui.dialog.prompt.SendPromptDmViewModel
import com.galtedor.vana.ui.dialog.viewModel.SendDmViewModel
import com.galtedor.vana.ui.dialog.viewModel.SendMessageViewModel
import com.galtedor.vana.ui.feature.UserGuideViewModel
import com.galtedor.vana.ui.heartme.user.UsersHeartMeViewModel
import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiDiscoverViewModel
import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiHistoryViewModel
import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiMixViewModel
import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiSnsShareViewModel
import com.galtedor.vana.ui.home.dialog.ReUploadPhotoViewModel
import com.galtedor.vana.ui.home.discover.DiscoverViewModel
import com.galtedor.vana.ui.home.match.MatchHomeViewModel
import com.galtedor.vana.ui.home.match.dialog.newMatch.NewMatchViewModel
import com.galtedor.vana.ui.home.match.main.MatchViewModel
import com.galtedor.vana.ui.home.match.messages.MatchMessageViewModel
import com.galtedor.vana.ui.home.match.scroll.MatchPresenter
import com.galtedor.vana.ui.home.match.vibeCheck.MatchVibeCheckViewModel
import com.galtedor.vana.ui.liveMatch.viewmodel.LiveBoomViewModel
import com.galtedor.vana.ui.liveMatch.viewmodel.LiveMatchViewModel
import com.galtedor.vana.ui.liveMatch.viewmodel.LiveReceiveCallViewModel
import com.galtedor.vana.ui.missedCall.alert.MissedCallRepository
import com.galtedor.vana.ui.missedCall.viewmodel.MissedCallViewModel
import com.galtedor.vana.ui.profile.edit.EditProfileViewModel
import com.galtedor.vana.ui.profile.editInfoField.EditProfileInfoFieldViewModel
import com.galtedor.vana.ui.profile.editPrompt.EditProfilePromptAnswerViewModel
import com.galtedor.vana.ui.profile.editPrompt.EditProfilePromptListViewModel
import com.galtedor.vana.ui.profile.main.ProfileViewModel
import com.galtedor.vana.ui.profile.main.mySubscription.MySubscriptionViewModel
import com.galtedor.vana.ui.setting.gender.PreferGenderViewModel
import com.galtedor.vana.ui.setting.notification.NotificationSettings
import com.galtedor.vana.ui.setting.offlineCall.OffLineCallSettingViewModel
import com.galtedor.vana.ui.setting.teamSlide.TeamSlideSettingViewModel
import com.galtedor.vana.ui.setting.viewmodel.SettingViewModel
import com.galtedor.vana.ui.sign.SignUpViewModel
import com.galtedor.vana.ui.sign.SignViewModel
import com.galtedor.vana.ui.sign.basic.SignBasicInformationViewModel
import com.galtedor.vana.ui.sign.basic.SignMediaViewModel
import com.galtedor.vana.ui.sign.complete.SignCompleteViewModel
import com.galtedor.vana.ui.sign.information.SignUserInformationViewModel
import com.galtedor.vana.ui.sign.phone.SignPhoneNumberViewModel
import com.galtedor.vana.ui.sign.phone.country.SignCountryListViewModel
import com.galtedor.vana.ui.sign.phone.verification.SignPhoneNumberVerificationViewModel
import com.galtedor.vana.ui.sign.prompt.SignPromptViewModel
import com.galtedor.vana.ui.sign.serviceAgreement.SignServiceAgreementViewModel
import com.galtedor.vana.ui.splash.SplashViewModel
import com.galtedor.vana.ui.uploadVideo.viewmodel.EncourageViewModel
import com.galtedor.vana.usecase.match.ChatRoomListUseCase
import com.galtedor.vana.usecase.match.MatchUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Holds no state of its own; all configuration ends up in the Module passed to defineModule.
 */
internal object KoinViewModelModule {
    // Registers the app's singletons, factories and view models in the given Koin module.
    internal fun defineModule(module: Module) {
        // Each named definition object supplies the builder lambda that Koin runs on first
        // request. The type argument, not the object's name, decides the key that callers look up.
        module.single<BillingClientWrapper>(definition = BillingClientWrapperDefinition)
        // NotificationSettings here is the ui.setting.notification class. The repository class
        // with the same simple name is imported as NotificationSwitch and bound further down.
        module.factory<NotificationSettings>(definition = NotificationSettingViewModelFactory)
        // Because this is a factory, each ValidityChecker request builds a new checker, while the
        // MessageSink on the next line is built once and shared.
        module.factory<ValidityChecker>(definition = MissedCallCheckerDefinition)
        module.single<MessageSink>(definition = MissedCallRemoverDefinition)
        module.factory<MissedCallRepository>(definition = MissedCallRepositoryDefinition)
        module.factory<LocationTracker>(definition = LocationInteractorDefinition)
        module.factory<CallableSettingsSource>(definition = CallableSettingsAdapterDefinition)
        // MatchPresenter is a single, so every screen that asks for it shares one presenter and
        // whatever state it holds for the life of the container.
        module.single<MatchPresenter>(definition = MatchDefinition)
        module.factory<DmRepository>(definition = DmRepositoryFactory)
        // Both use cases are singles, so anything they keep is shared by all their callers.
        module.single<MatchUseCase>(definition = MatchUseCaseFactory)
        module.single<ChatRoomListUseCase>(definition = ChatRoomListUseCaseDefinition)
        // App-wide services the screens and repositories get by type.
        module.single<UserPrefs> { UserPrefs(androidContext()) }
        // androidContext() reads the Context given at Koin startup and throws if none was given.
        // The second argument is resolved by its parameter type at the moment PushService is first
        // built.
        module.single<PushService> { PushService.FACTORY.create(androidContext(), get()) }
            .addClasses(PushMessageSink::class, PushMessageSource::class)
        module.single<MyProfileSource> { MyProfileStore(get(), get()) }
        // The ProductRepository key is filled by InventoryStore, so callers asking for
        // ProductRepository receive that class. Each of the three get() calls resolves by its own
        // parameter's type.
        module.single<ProductRepository> { InventoryStore(get(), get(), get()) }
            .addClasses(ProfileSource::class, ProfileRetrier::class)
        // ItemStatusStore takes no constructor arguments, so building it triggers no further
        // lookups.
        module.single<ItemStatusStore> { ItemStatusStore() }
            .addClasses(ItemUseCase::class, ItemTypeSource::class, InventoryManager::class)
        // ToastDisplay and StringResolver are both built from the application Context, not an
        // Activity, so they hold no reference to any screen.
        module.single<ToastDisplay> { ToastDisplay.create(androidContext()) }
        module.single<StringResolver> { StringResolver.FACTORY.create(androidContext()) }
        module.single<UserGuideDisplayGate> { UserGuideDisplayGate() }
        module.single<LiveAfterMessageBus> { LiveAfterMessageBus() }
        // Callers see only the MissedCallTrigger type; MissedCallTriggerImpl and its two resolved
        // arguments stay behind that key.
        module.single<MissedCallTrigger> { MissedCallTriggerImpl(get(), get()) }
        // createDefault runs inside the lambda, so one connector is made when the single
        // RealtimeClient is first built, not when this module is defined.
        module.single<RealtimeClient> { RealtimeClient.Companion.create(get(), WebSocketConnector.createDefault()) }
        module.single<PresenceRepository> { PresenceRepository.create(get(), get()) }
        module.single<LocationUtil> { LocationUtil(androidContext()) }
        // RingTimer is a single, so any timing state it keeps is shared by every caller that
        // resolves it.
        module.single<RingTimer> { RingTimer() }
        // This CallManager is com.galtedor.vana.manager.CallManager. The call package's
        // CallManager is imported as RingingCallManager and registered separately, so the two keys
        // do not clash.
        module.single<CallManager> { CallManager(get()) }
        module.single<PlayerCache> { PlayerCache(androidContext(), 3) }
        // Because this is a factory, each caller gets its own ChatRoomStream from FACTORY, and its
        // two arguments are looked up again on every request.
        module.factory<ChatRoomStream> { ChatRoomStream.FACTORY.create(get(), get()) }
        // apply runs init with the app Context before the instance is returned, so a caller
        // resolving WebRtcManager through Koin gets it already initialised. Because this is a
        // single, init runs once per container.
        module.single<WebRtcManager> { WebRtcManager().apply { init(androidContext()) } }
        module.single<AuthHeaderInterceptor> { AuthHeaderInterceptor() }
        // UploadRepository is the alias for com.galtedor.vana.upload.ChatRepository, and
        // MediaUploadRepository is the alias for repository.upload.MediaUploader. Requests for
        // that ChatRepository type therefore receive a MediaUploader.
        module.single<UploadRepository> {
            // The last argument maps a file path to a media type string. getFileExtensionFromUrl
            // takes the extension ("/x/clip.mp4" gives "mp4"), MimeTypeMap maps it ("mp4" gives
            // "video/mp4"), and MimeTypeExtractor.extractMainType reduces that. An unknown
            // extension makes MimeTypeMap return null, which is passed on to extractMainType. Any
            // null from extractMainType is replaced by an empty string, so the Function never
            // returns null.
            MediaUploadRepository(androidContext(), get(), get(), get(), Function { path ->
                MimeTypeExtractor.extractMainType(
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path))
                ) ?: ""
            })
        }
        // RingingCallManager needs only the app Context, with no other lookups.
        module.single<RingingCallManager> { RingingCallManager(androidContext()) }
        // PresenceService and the PresenceRepository above are separate singles under separate
        // keys.
        module.single<PresenceService> { PresenceService(get()) }
        // NotificationSwitch, the repository NotificationSettings, is filled by
        // NotificationSettingsStore. It is a different key from the ui.setting
        // NotificationSettings factory registered earlier.
        module.single<NotificationSwitch> { NotificationSettingsStore(get()) }
        // The key type is written fully qualified rather than imported, and RatingPrompt fills it
        // with three resolved arguments.
        module.single<com.galtedor.vana.v.rating.AppReviewRepository> { RatingPrompt(get(), get(), get()) }
        // Every entry from here on is a viewModel definition. Koin builds it through a
        // ViewModelProvider, so the same owner receives the same instance across configuration
        // changes, and the instance is cleared when that owner is destroyed.
        module.viewModel<SplashViewModel>(definition = SplashViewModelFactory)
        module.viewModel<SignViewModel>(definition = SignViewModelFactory)
        module.viewModel<MatchHomeViewModel>(definition = MatchHomeViewModelDefinition)
        module.viewModel<MatchMessageViewModel>(definition = MatchMessageViewModelDefinition)
        module.viewModel<MatchViewModel>(definition = MatchViewModelDefinition)
        module.viewModel<MatchVibeCheckViewModel>(definition = MatchVibeCheckViewModelDefinition)
        module.viewModel<DiscoverViewModel>(definition = DiscoverViewModelDefinition)
        module.viewModel<EditProfileViewModel>(definition = EditProfileViewModelDefinition)
        module.viewModel<EditProfileInfoFieldViewModel>(definition = EditProfileInfoFieldViewModelDefinition)
        module.viewModel<ChatViewModel>(definition = ChatViewModelDefinition)
        module.viewModel<EncourageViewModel>(definition = EncourageViewModelDefinition)
        module.viewModel<AiDiscoverViewModel>(definition = AiDiscoverViewModelDefinition)
        module.viewModel<AiSnsShareViewModel>(definition = AiSnsShareViewModelDefinition)
        module.viewModel<AiHistoryViewModel>(definition = AiHistoryViewModelDefinition)
        module.viewModel<LiveFinishViewModel>(definition = LiveFinishViewModelFactory)
        module.viewModel<LiveAfterMessageViewModel>(definition = LiveAfterMessageViewModelFactory)
        module.viewModel<TeamSlideSettingViewModel>(definition = TeamSlideSettingViewModelFactory)
        module.viewModel<LiveMatchViewModel>(definition = LiveMatchViewModelFactory)
        module.viewModel<LiveBoomViewModel>(definition = LiveBoomViewModelFactory)
        module.viewModel<LiveReceiveCallViewModel>(definition = LiveReceiveCallViewModelFactory)
        module.viewModel<AiMixViewModel>(definition = AiMixViewModelFactory)
        module.viewModel<ReUploadPhotoViewModel>(definition = ReUploadPhotoViewModelDefinition)
        module.viewModel<UsersHeartMeViewModel>(definition = UsersHeartMeViewModelFactory)
        module.viewModel<BillingViewModel>(definition = BillingViewModelFactory)
        module.viewModel<SettingViewModel>(definition = SettingViewModelFactory)
        module.viewModel<OffLineCallSettingViewModel>(definition = OffLineCallSettingViewModelFactory)
        // MissedCallViewModel is created per owner, while the MessageSink it may depend on is a
        // single. Any state kept in that sink outlives the screen.
        module.viewModel<MissedCallViewModel>(definition = MissedCallViewModelDefinition)
        module.viewModel<PreferGenderViewModel>(definition = PreferGenderViewModelDefinition)
        module.viewModel<NewMatchViewModel>(definition = NewMatchViewModelDefinition)
        module.viewModel<SendMessageViewModel>(definition = SendMessageViewModelDefinition)
        module.viewModel<SendDmViewModel>(definition = SendDmViewModelDefinition)
        module.viewModel<SendPromptDmViewModel>(definition = SendPromptDmViewModelDefinition)
        module.viewModel<PartnerProfileViewModel>(definition = PartnerProfileViewModelDefinition)
        module.viewModel<AppReviewViewModel>(definition = AppReviewViewModelDefinition)
        module.viewModel<MySubscriptionViewModel>(definition = MySubscriptionViewModelDefinition)
        module.viewModel<ProfileViewModel>(definition = ProfileViewModelDefinition)
        module.viewModel<SubscriptionDialogViewModel>(definition = SubscriptionDialogViewModelDefinition)
        module.viewModel<ItemInteractionPopupsViewModel>(definition = ItemInteractionPopupsViewModelFactory)
        // Each sign-up step view model is keyed by its own type. Two screens share an instance
        // only when they resolve the same type from the same ViewModelStoreOwner.
        module.viewModel<SignBasicInformationViewModel>(definition = SignBasicInformationViewModelFactory)
        module.viewModel<SignPhoneNumberViewModel>(definition = SignPhoneNumberViewModelFactory)
        module.viewModel<SignCountryListViewModel>(definition = SignCountryListViewModelFactory)
        module.viewModel<SignPhoneNumberVerificationViewModel>(definition = SignPhoneNumberVerificationViewModelFactory)
        module.viewModel<SignServiceAgreementViewModel>(definition = SignServiceAgreementViewModelFactory)
        module.viewModel<SignUserInformationViewModel>(definition = SignUserInformationViewModelFactory)
        module.viewModel<SignMediaViewModel>(definition = SignMediaViewModelDefinition)
        module.viewModel<SignPromptViewModel>(definition = SignPromptViewModelDefinition)
        module.viewModel<SignUpViewModel>(definition = SignUpViewModelFactory)
        module.viewModel<SignCompleteViewModel>(definition = SignCompleteViewModelFactory)
        module.viewModel<EditProfilePromptListViewModel>(definition = EditProfilePromptListViewModelDefinition)
        // Both prompt-editing view models are registered under distinct types, so the list screen
        // and the answer screen never receive the same instance.
        module.viewModel<EditProfilePromptAnswerViewModel>(definition = EditProfilePromptAnswerViewModelDefinition)
        // The UserGuideViewModel key is bound to the definition passed here, so requests for
        // UserGuideViewModel get whatever that definition builds. The lookup key is the type
        // argument, not the definition's name.
        module.viewModel<UserGuideViewModel>(definition = UserGuideViewModelDefinition)
    }
}
