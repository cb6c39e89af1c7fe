package com.galtedor.vana.ui.heartme.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyRecyclerView
import com.galtedor.vana.model.user.BasicPeerProfile
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.ioToMain
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.usecase.item.target.toInteractionTarget
import io.reactivex.Completable
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The likes-me list inside UsersHeartMeActivity: the users who hearted me, each with a heart and a double
 * heart to send back; with nobody yet, the empty placeholder offers a hyper match.
 */
class StoryUsersHeartMeFragment : Fragment() {

    private val viewModel by viewModel<UsersHeartMeViewModel>()

    private val controller = UsersHeartMeController(
        onClickHeart = { sendBack(viewModel.updateAfterUnhyperMatch(it.toInteractionTarget())) },
        onClickDoubleHeart = { sendBack(viewModel.updateAfterHyperMatch(it.toInteractionTarget())) },
        onClickHyperMatch = {
            viewModel.useItem().ioToMain().autoDisposeOnDestroy(this).subscribe(UserActionConsumer { }, Timber::e)
        }
    )

    private var isHyperMatchOn = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        EpoxyRecyclerView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as EpoxyRecyclerView).setController(controller)

        viewModel.observeNewUsers()
            .autoDisposeOnDestroy(this)
            .subscribe(UserStateConsumer { updateList() }, Timber::e)
        viewModel.observeHyperMatch()
            .observeOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe(UserEventConsumer { isHyperMatchOn = it as Boolean; updateList() }, Timber::e)

        viewModel.loadNewUsers()
    }

    private fun updateList() {
        controller.update(viewModel.getUsers().toList(), viewModel.isRequestEmpty(), isHyperMatchOn)
    }

    private fun sendBack(interaction: Completable) {
        interaction.ioToMain().autoDisposeOnDestroy(this).subscribe({}, Timber::e)
    }
}
