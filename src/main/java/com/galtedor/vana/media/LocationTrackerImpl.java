/*
 * Turns GPS on through LocationUtil, reads the last known location and saves it to the profile
 * through ProfileEditor, all as one Completable. onGpsActivityResult passes activity results on to
 * LocationUtil, and release stops locating.
 */
package com.galtedor.vana.media;

import android.location.Location;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galtedor.vana.model.user.UserLocation;
import com.galtedor.vana.rx.RxSingles;
import com.galtedor.vana.userprofile.ProfileEditor;
import com.galtedor.vana.util.LocationUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class LocationTrackerImpl implements LocationTracker {
    private final ProfileEditor repository;
    private final LocationUtil locationUtil;

    public LocationTrackerImpl(ProfileEditor repository, LocationUtil locationUtil) {
        this.repository = repository;
        this.locationUtil = locationUtil;
    }

    @Override
    public Completable updateLocation(Fragment fragment) {
        LocationUtil locationUtil = this.locationUtil;
        FragmentActivity activity = fragment.getActivity();
        // Fails at once when the fragment is detached, because both the GPS request and the
        // location read need the host activity.
        if (activity == null) {
            return Completable.error(new NullPointerException("Activity is null"));
        }
        // andThen subscribes to the location read only after requestGpsTurnOn completes, so a GPS
        // error ends the chain before any location is read.
        Single curLocation = locationUtil.requestGpsTurnOn(activity).andThen(fragment.getActivity() == null ? Single.error(new IllegalStateException("context is null")) : this.locationUtil.getLastLocation(fragment.requireActivity()));

        // observeOn moves the location onto the io scheduler before the profile save. The one
        // location gives one saveProfile call, whose completion or error becomes the result.
        return RxSingles.subscribeOnIo(curLocation).observeOn(Schedulers.io()).flatMapCompletable(new Function<Location, CompletableSource>() {
            @Override
            public final Completable apply(Location location) {
                return repository.saveProfile(UserLocation.Factory.create(location));
            }
        });
    }

    @Override
    public void onGpsActivityResult(int requestCode, int resultCode) {
        this.locationUtil.onGpsActivityResult(requestCode, resultCode);
    }

    @Override
    public void release() {
        this.locationUtil.stopLocating();
    }
}
