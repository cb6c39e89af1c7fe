/*
 * Contract for playing a list of video URIs into a bound PlayerView, with play, pause, stop, next,
 * release, and a three-argument playback listener.
 */
package com.galtedor.vana.ui.base.widget.video;

import android.net.Uri;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public interface VideoPlayerControl {
    void bind(PlayerView playerView);

    void setPlaybackListener(Function3<? super Integer, ? super Long, ? super Long, Unit> listener);

    void prepareSources(List<? extends Uri> uriList);

    void next();

    void play();

    void pause();

    void stop();

    boolean isPlaying();

    void release();
}
