/*
 * Screen listing AI mix history. onCreate wires the back button, the Epoxy list and the view
 * model's history stream, and onStart reloads the history and logs the screen view. Item clicks
 * open AiMixResultActivity for a result, and deletions go back to the view model. When that result
 * screen returns RESULT_OK, this activity passes RESULT_OK to its own caller and closes.
 */
package com.galtedor.vana.ui.home.aiDiscover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.home.aiDiscover.epoxy.history.HistoryController
import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiHistoryViewModel
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.RxTimers.errorLogger
import com.galtedor.vana.util2.throttledClicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_history.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class AiHistoryActivity : BaseActivity() {

    companion object {
        private const val REQUEST_CODE_RESULT_IMAGE = 1025
    }

    /**
     * Plays the slide-out exit animation on every finish, whether it comes from the back button or
     * after a result.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_none, R.anim.anim_slide_out_right)
    }

    private val viewModel: AiHistoryViewModel by viewModel()
    /**
     * Resolved from Koin on each access rather than cached.
     */
    private val analyticsTracker: EventTracker
        get() = get()
    /**
     * Built on first use in setupRecyclerView. The listeners send deletions to the view model and
     * open the result screen with the item id and false.
     */
    private val historyController by lazy {
        HistoryController().apply {
            deleteListener = {
                viewModel.removeItem(it)
            }

            onClickListener = {
                val intent = AiMixResultActivity.newIntent(this@AiHistoryActivity, it.id, false)
                startActivityForResult(intent, REQUEST_CODE_RESULT_IMAGE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Any other request code or result leaves the history open.
            requestCode == REQUEST_CODE_RESULT_IMAGE && resultCode == Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)

        bindBackButton()
        setupRecyclerView()
        observeHistory()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the result screen reloads the list.
        viewModel.loadHistory()
        analyticsTracker.logScreen(this, AnalyticsScreen.AI_HISTORY, mapOf(
            AnalyticsParam.HAS_VIDEO to viewModel.isInventoryAvailable
        ))
    }

    private fun bindBackButton() {
        // Clicks pass through throttledClicks before finishing; the subscription ends on destroy
        // and errors go to Timber.
        btnBack.throttledClicks()
            .autoDisposeOnDestroy(this)
            .subscribe(Consumer<Unit> { this@AiHistoryActivity.finish() }, Timber::e)
    }

    private fun setupRecyclerView() {
        ervHistory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        ervHistory.setController(historyController)
    }

    private fun observeHistory() {
        // Subscribed in onCreate, before the first loadHistory in onStart. Updates are moved to
        // the main thread before they reach the controller.
        viewModel.historySubject
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposeOnDestroy(this)
            .subscribe({
                historyController.setData(it)
            }, errorLogger)
    }
}
