/*
 * Lets a host attach a renderer's view to a container, given either directly or by id inside a
 * fragment's view; the default methods delegate to RendererHelper.
 */
package com.galtedor.vana.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

public interface RendererHost {

    default void render(ViewGroup parent, ViewRenderer<?> renderer) {
        RendererHelper.attachView(this, parent, renderer);
    }

    default void attachFragmentView(Fragment fragment, @IdRes int idRes, ViewRenderer<?> renderer) {
        RendererHelper.attachFragmentView(this, fragment, idRes, renderer);
    }

    /**
     * {@link RendererHost} 의 기본 구현
     */
    final class RendererHelper {

        public final static void attachView(@NotNull RendererHost rendererHost, @NotNull ViewGroup parent, @NotNull ViewRenderer<?> renderer) {
            View view = renderer.createView(parent);
            // A null view, or one that already has a parent, is not added, because
            // ViewGroup.addView rejects a child that already has a parent.
            if (view != null && view.getParent() == null) {
                parent.addView(view);
            }
        }

        public final static void attachFragmentView(@NotNull RendererHost rendererHost, @NotNull Fragment fragment, @IdRes int idxRes, @NotNull ViewRenderer<?> renderer) {
            View view = fragment.getView();
            // Nothing is rendered if the fragment has no view yet or the id is not found; a found
            // view that is not a ViewGroup fails this cast.
            ViewGroup contentPanel = (ViewGroup) (view != null ? view.findViewById(idxRes) : null);

            if (contentPanel != null) {
                // Routed through the host's render, so any override of render applies here as
                // well.
                rendererHost.render(contentPanel, renderer);
            }
        }

    }

}
