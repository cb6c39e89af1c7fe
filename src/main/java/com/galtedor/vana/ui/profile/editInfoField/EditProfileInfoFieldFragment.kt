/*
 * Shows the edit screen for one profile info field chosen by the EditProfileInfoField in its
 * arguments, fills the field's edit view from the profile stream, and saves the edited value
 * through the view model. The view found by editViewId is cast in three roles: a source of the
 * edited field, a subscriber that receives the stored field, and an error view. The field view
 * reports its enable state, which the fragment exposes as loading, and a change flag, which lets
 * submitChanges skip saving when nothing changed. Create the fragment with newInstance so that the
 * arguments exist before onCreate.
 */
package com.galtedor.vana.ui.profile.editInfoField

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm
import com.galtedor.vana.ui.sign.SignStep
import com.galtedor.vana.ui.user.ErrorView
import com.galtedor.vana.ui.user.FetchEnableListener
import com.galtedor.vana.ui.user.InfoFieldSource
import com.galtedor.vana.ui.user.InfoFieldSubscriber
import com.galtedor.vana.ui.user.exception.MyProfileInfoFetchException
import com.galtedor.vana.util.measure.ViewUtils
import com.galtedor.vana.rx.autoDisposeOnDestroy
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class EditProfileInfoFieldFragment : Fragment(), SignStep {
    /**
     * Assigned only in onCreate from the arguments, so reading it earlier, or when the arguments
     * lack it, throws.
     */
    lateinit var screenDef: EditProfileInfoField
    private val viewModel: EditProfileInfoFieldViewModel by lazy {
        getViewModel(EditProfileInfoFieldViewModel::class)
    }
    private val analytics: EventTracker by inject()

    /**
     * A BehaviorSubject replays the last value, so screenDefOnce still emits for subscribers that
     * arrive after onCreate.
     */
    private val screenDefSubject = BehaviorSubject.create<EditProfileInfoField>()
    /**
     * Starts at false and carries the enable state reported by the field view.
     */
    private val loadingSubject = BehaviorSubject.createDefault(false)
    private val errorSubject = PublishSubject.create<Throwable>()

    // diff에 변화가 있었는지 체크하기 위한 변수
    // 데이터가 바뀌었을 경우에만 다이얼로그를 보여주기 위해서이다.
    private var diffChanged: Boolean = false

    fun isDiffChanged() = diffChanged

    /**
     * Null when there is no view yet or the edit view is not an InfoFieldSource.
     */
    val isFieldHidden: Boolean?
        get() = findFieldView()?.infoField?.isHidden

    private fun findFieldView(): InfoFieldSource? {
        return view?.findViewById<View>(screenDef.editViewId) as? InfoFieldSource
    }

    /**
     * The cast to a generic type is unchecked, so T is not verified at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : AbstractUserInfoField> findFieldEditView(): InfoFieldSubscriber<T>? {
        return view?.findViewById<View>(screenDef.editViewId) as? InfoFieldSubscriber<T>
    }

    private fun findErrorView(): ErrorView? {
        return view?.findViewById<View>(screenDef.editViewId) as? ErrorView
    }
    val loading: Observable<Boolean>
        get() = loadingSubject

    val error: Observable<Throwable>
        get() = errorSubject

    /**
     * Waits until onCreate supplies a screen definition, then emits it once.
     */
    val screenDefOnce: Single<EditProfileInfoField>
        get() = screenDefSubject.firstOrError()

    fun submitChanges(): Completable {
        // Returns an already completed Completable when the field view has not reported a change.
        if (!diffChanged) return Completable.complete()

        loadingSubject.onNext(false)

        return try {
            // doOnError shows the error on the edit view and still passes it downstream; when
            // there is no field view or no field, an IllegalStateException error is returned
            // instead.
            findFieldView()?.infoField?.let { field ->
                viewModel.editField(parentFragmentManager, field).doOnError { error ->
                    findErrorView()?.let { errorView -> errorView.showError(error, errorView.toErrorText(error)) }
                }
            } ?: Completable.error(IllegalStateException("fetch data is null or not occurred not exception"))
        } catch (exception: MyProfileInfoFetchException) {
            // A MyProfileInfoFetchException thrown while the field is read is returned as an error
            // Completable, not thrown to the caller.
            Completable.error(exception)
        }
    }

    /**
     * Tags the screen log with the id of the edited field.
     */
    private fun formIdParams(): Map<AnalyticsParam, String> = mapOf(AnalyticsParam.FORM_ID to screenDef.userInfoContext.id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (arguments?.getSerializable(Factory.kScrnDef) as? EditProfileInfoField)?.let {
            // Set only when the argument really is an EditProfileInfoField; otherwise screenDef
            // stays uninitialized and onCreateView throws.
            screenDef = it
            screenDefSubject.onNext(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(screenDef.layoutResId, container, false)
    }

    override fun onStart() {
        super.onStart()
        analytics.logScreen(this, screenName, formIdParams())

        // 선택형 항목에서는 키패드를 내린다.
        when (screenDef.userInfoContext.valueType) {
            AbstractUserInfoFieldForm.FormType.SELECTION -> {
                view?.apply(ViewUtils::hideKeyboard)
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Enable changes are forwarded to loading, and the reset flag becomes diffChanged, which
        // decides whether submitChanges saves anything.
        findFieldView()?.setOnFetchEnableListener(object : FetchEnableListener {
            override fun onFetchEnableChanged(enabled: Boolean) {
                loadingSubject.onNext(enabled)
            }

            override fun onFetchEnableReset(reset: Boolean) {
                diffChanged = reset
            }
        })

        // Each profile emission is mapped to this screen's field; Maybe.fromCallable completes
        // empty when the profile has no such field, so the edit view receives nothing for that
        // emission. The subscription is disposed when the fragment is destroyed, and errors are
        // only logged.
        viewModel.getMyProfile()
            .flatMapMaybe { profile -> Maybe.fromCallable { profile.getInformationField(screenDef.userInfoContext) } }
            .autoDisposeOnDestroy(this).subscribe(
                { field ->
                    field?.let {
                        // Pushes the stored field into the edit view, and this repeats on every
                        // new profile emission.
                        findFieldEditView<AbstractUserInfoField>()?.onSubscribe(field)
                    }
                },
                Timber::e
            )
    }

    companion object Factory {
        private val screenName = AnalyticsScreen.EDIT_PROFILE_DETAILS
        /**
         * The enum is stored in the Bundle as a Serializable under this key and read back with
         * getSerializable in onCreate.
         */
        internal const val kScrnDef = "kScrnDef"
        fun newInstance(screenDef: EditProfileInfoField): EditProfileInfoFieldFragment {
            return EditProfileInfoFieldFragment().apply {
                arguments = bundleOf(kScrnDef to screenDef)
            }
        }
    }
}
