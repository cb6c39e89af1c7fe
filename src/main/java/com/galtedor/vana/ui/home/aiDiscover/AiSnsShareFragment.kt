/*
 * Shows a slide-up dialog that turns a profile preview into an image and saves it or shares it to
 * a social app installed on the device. The profile URL comes in the arguments and is read in
 * onCreate. If it is missing there, onActivityCreated tries the saved state, and
 * onSaveInstanceState writes it back under the same key. Tapping a tray item puts a matching
 * preview into vCapture and shows progress for 500 ms. It then snapshots vCapture as a bitmap and
 * passes it to the view model to save to the gallery, save for KakaoTalk, or write to a file and
 * share through a chooser. The back key, the dismiss area and the arrow all play the slide-out
 * animation before dismissing.
 */
package com.galtedor.vana.ui.home.aiDiscover

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.toast.ToastDisplay
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.ui.base.DialogHost
import com.galtedor.vana.ui.home.aiDiscover.animation.ViewSlideAnimator
import com.galtedor.vana.ui.home.aiDiscover.constant.SnsTrayItem
import com.galtedor.vana.ui.home.aiDiscover.epoxy.aiRecommend.AiSnsTrayController
import com.galtedor.vana.ui.home.aiDiscover.sns.SnsInstaFeedView
import com.galtedor.vana.ui.home.aiDiscover.sns.SnsInstaStoryView
import com.galtedor.vana.ui.home.aiDiscover.sns.SnsSaveView
import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiSnsShareViewModel
import com.galtedor.vana.util.image.getBitmap
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.RxTimers.runDelayed
import com.galtedor.vana.util2.throttledClicks
import kotlinx.android.synthetic.main.activity_ai_sns_share.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.io.File

class AiSnsShareFragment : BaseSlideUpDialogFragment(), DialogHost, View.OnKeyListener {

    companion object {
        private val analyticsScreen = AnalyticsScreen.AI_DISCOVER_SHARE

        private const val kArgProfileUrl = "kArgProfileUrl"

        /**
         * Stores the URL under kArgProfileUrl, the same key onSaveInstanceState uses, so
         * readProfileUrl can read either bundle.
         */
        fun newInstance(profileUrl: String): AiSnsShareFragment {
            return AiSnsShareFragment().apply {
                arguments = Bundle().apply {
                    putString(kArgProfileUrl, profileUrl)
                }
            }
        }
    }

    private val appSettings: ToastDisplay by inject()

    private val viewModel: AiSnsShareViewModel by viewModel()

    /**
     * Stays uninitialized when readProfileUrl finds no value; onActivityCreated checks
     * isInitialized before falling back to saved state.
     */
    private lateinit var profileUrl: String

    /**
     * Slides clBottomLayout in on start and out before dismissal; its animation is cancelled in
     * onDestroyView.
     */
    private val bottomSheet = ViewSlideAnimator()

    private fun getAnalytics(): EventTracker = get()

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ui 관련 application argument
        profileUrl = readProfileUrl(arguments) ?: return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_ai_sns_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog does not close on its own; every close path goes through hideBottomLayout so
        // the slide-out animation plays first.
        isCancelable = false

        view.run {
            // The root view must be focusable and hold focus to receive key events, which is how
            // onKey sees the back key.
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener(this@AiSnsShareFragment)
        }

        /*
         * ui setup
         */
        // 클릭 이벤트 바인딩
        bindDismissClicks()

        // sns tray setup
        setupTray()

        // analytics
        getAnalytics().logPopup(this, analyticsScreen)
    }

    override fun onStart() {
        super.onStart()

        // show animation
        bottomSheet.start(clBottomLayout, true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only when onCreate could not read the arguments; if the saved bundle also lacks the URL,
        // it returns after the error toast.
        if (!::profileUrl.isInitialized) {
            savedInstanceState?.let { profileUrl = readProfileUrl(it) ?: return }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(kArgProfileUrl, profileUrl)
        super.onSaveInstanceState(outState)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Acts once per press, on key release; the down event and all other keys return false so
        // they are not consumed.
        return if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            hideBottomLayout()
            true
        } else {
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        bottomSheet.cancelAnimation()
    }

    // endregion

    override fun toaster(): ToastDisplay = appSettings

    private fun setupTray() {
        ervSnsTray.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // Each tray click logs the item name, swaps in that item's preview and starts the
            // delayed capture.
            setControllerAndBuildModels(AiSnsTrayController(buildTrayItems()) { item ->
                getAnalytics().logEvent(analyticsScreen, AnalyticsAction.CLICK_SHARE, mapOf(
                    AnalyticsParam.NAME to item.name
                ))

                showProgress()

                showPreview(item)

                // The capture waits 500 ms behind the progress indicator so the newly added
                // preview has been laid out before getBitmap reads it.
                runDelayed(500L) {
                    hideProgress()
                    when (item) {
                        is SnsTrayItem.SaveItem -> saveCaptureToGallery()
                        is SnsTrayItem.ShareItem -> {
                            // KakaoTalk goes through saveCapture and viewModel.shareBitmap instead
                            // of the chooser path used by the other share items.
                            if (item is SnsTrayItem.ShareItem.KakaoTalkItem) saveCapture()
                            else shareCapture(item)
                        }
                    }
                }
            })
        }
    }

    /**
     * The order is fixed: Save first, then the installed ones among KakaoTalk, Instagram feed and
     * story, and More last. For example, with only Instagram installed the tray is Save, feed,
     * story, More. An item with a null packageName is always kept.
     */
    private fun buildTrayItems(): List<SnsTrayItem> {
        return mutableListOf<SnsTrayItem>().apply {
            add(SnsTrayItem.SaveItem)
            // share 항목
            arrayListOf(
                SnsTrayItem.ShareItem.KakaoTalkItem, // 카카오톡
                SnsTrayItem.ShareItem.InstagramFeedItem, // 인스타피드
                SnsTrayItem.ShareItem.InstagramStoryItem // 인스타스토리
            ).filter {
                it.packageName == null || isPackageInstalled(
                    it.packageName, requireContext().packageManager
                )
            }.also {
                // 디바이스에 설치된 sns만 표시
                addAll(it)
            }

            add(SnsTrayItem.ShareItem.MoreItem)
        }
    }

    private fun bindDismissClicks() {
        // Clicks are throttled, the subscriptions are disposed on destroy, and errors are only
        // logged.
        vDismissArea.throttledClicks().autoDisposeOnDestroy(this).subscribe({
            hideBottomLayout()
        }, Timber::e)

        ivArrow.throttledClicks().autoDisposeOnDestroy(this).subscribe({
            hideBottomLayout()
        }, Timber::e)
    }

    private fun hideBottomLayout() {
        // dismiss runs only after the slide-out animation ends.
        bottomSheet.start(clBottomLayout, false,
            onEnd = {
                dismiss()
            })
    }

    private fun saveCapture() {
        val bitmap = vCapture.getBitmap()

        // Success does nothing and the dialog stays open; failure shows the save-fail toast and
        // logs the error.
        viewModel.shareBitmap(requireContext(), bitmap).autoDisposeOnDestroy(this).subscribe({ }, {
            showToast(R.string.ai_save_fail_toast)
            Timber.e(it)
        })
    }

    private fun readProfileUrl(bundle: Bundle?): String? {
        val profileUri = bundle?.getString(kArgProfileUrl)

        // Returns null with an error toast when either the bundle or the value is missing.
        return if (bundle == null || profileUri == null) {
            showToast(R.string.error_toast_all)
            null
        } else profileUri
    }

    private fun showPreview(item: SnsTrayItem) {
        // 이전 프리뷰가 있다면 삭제 후 교체
        vCapture.removeAllViews()

        // Feed and story have their own preview layouts; Save, KakaoTalk and More all use
        // SnsSaveView.
        val dstView = when (item) {
            is SnsTrayItem.ShareItem.InstagramFeedItem -> SnsInstaFeedView(requireContext(), profileUrl)
            is SnsTrayItem.ShareItem.InstagramStoryItem -> SnsInstaStoryView(requireContext(), profileUrl)
            else -> SnsSaveView(requireContext(), profileUrl)
        }

        vCapture.addView(dstView)
    }

    private fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progress.visibility = View.GONE
    }

    private fun File.toFileUri(): Uri {
        val frAuthority = requireContext().getString(R.string.file_provider_uri_authority)

        // The authority comes from a string resource and has to match the FileProvider the app
        // declares, or getUriForFile throws.
        return FileProvider.getUriForFile(requireContext(), frAuthority, File(absolutePath))
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which maps to false.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager) = try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun saveCaptureToGallery() {
        // bitmap 생성
        val bitmap = vCapture.getBitmap()

        // save capture
        viewModel.saveImageToGallery(requireContext(), bitmap).autoDisposeOnDestroy(this).subscribe({
            // On success the dialog slides out; on failure it stays open so the user can retry.
            showToast(R.string.ai_save_done_toast)
            hideBottomLayout()
        },{
            showToast(R.string.ai_save_fail_toast)
        })
    }

    private fun shareCapture(trayItem: SnsTrayItem.ShareItem) {
        // 프리뷰를 bitmap으로 전환
        val bitmap = vCapture.getBitmap()

        // 파일 저장 후 content:// 파일 uri 생성
        viewModel.saveCapturedImage(requireContext(), bitmap).map {
            // The saved File is turned into a content URI so receiving apps can read it without
            // file path access.
            it.toFileUri()
        }.autoDisposeOnDestroy(this).subscribe({ fileUri ->
            with(trayItem) {
                // Inside with(trayItem), intent is the tray item's own intent, and it is filled in
                // place.
                when (trayItem) {
                    is SnsTrayItem.ShareItem.MoreItem -> {
                        // More sends the image only as EXTRA_STREAM, feed sets both the stream and
                        // the data, and the remaining item (story) sets data and type only.
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    }
                    is SnsTrayItem.ShareItem.InstagramFeedItem -> {
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        intent.setDataAndType(fileUri, "image/*");
                    }
                    else -> {
                        // 공유 아이템에 데이터 삽입
                        intent.setDataAndType(fileUri, "image/*")
                    }
                }

                val intentChooserText = "Share to"
                val chooserIntent = Intent.createChooser(intent, intentChooserText)

                // Read and write access is granted to each activity that matches the base intent,
                // since chooser targets need permission on the content URI.
                val resInfoList = requireContext().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    requireContext().grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                // share 실행
                startActivity(chooserIntent)
            }

            // Dismisses right after launching the chooser, with no slide-out animation.
            dismiss()
        }, {
            // Covers failures from both saving the file and building its URI.
            showToast(R.string.ai_save_fail_toast)

            Timber.e(it)
        })
    }
}
