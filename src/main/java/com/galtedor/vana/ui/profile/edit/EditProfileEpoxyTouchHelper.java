package com.galtedor.vana.ui.profile.edit;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyDragCallback;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelTouchCallback;
import com.airbnb.epoxy.EpoxyViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for setting up drag and drop behavior with Epoxy models.
 *
 * Clients need to do the following:
 *
 * <ul>
 *   <li>Pick the direction(s) of movement that are allowed.</li>
 *   <li>Determine which models can be moved</li>
 *   <li>Handle drop in this view, by rearranging the models in their backing data set
 *   (ie updating the list so the onscreen models is in the desired order)</li>
 * </ul>
 *
 * If clients need to allow dropping only over other specific models, implement
 * {@link DragCallbacks#canDropOver}.
 *
 * <pre>
 * EditProfileEpoxyTouchHelper
 *        .forController(epoxyController)
 *        .forRecyclerView(epoxyRecyclerView)
 *        .withDirections(ItemTouchHelper.UP | ItemTouchHelper.DOWN)
 *        .forModel(MyEpoxyModel_.class)
 *        .createItemTouchHelper(new DragCallbacks<MyEpoxyModel_>() {
 *          public void onModelMoved(int i, int i1, MyEpoxyModel_ modelBeingMoved, View view) {
 *            recyclerViewAdapter.moveItem(i, i1);
 *          }
 *        });
 * </pre>
 */
abstract class EditProfileEpoxyTouchHelper {

    /** Step 1: Get an entry point */
    public static DragEntryPoint forController(EpoxyController controller) {
        return new DragEntryPoint(controller);
    }

    /** Callbacks for models that are dragged and moved */
    public abstract static class DragCallbacks<T extends EpoxyModel> implements EpoxyDragCallback<T> {

        /**
         * Receives the base callback's verdict; the default keeps it, and overrides may restrict
         * or replace it.
         */
        public boolean canDropOver(boolean canDropOver, EpoxyViewHolder draggedItem, EpoxyViewHolder dropTarget) {
            return canDropOver;
        }

        /**
         * Checked after the model-class test; returning false keeps this model from being dragged.
         */
        public boolean isDragEnabledForModel(T model) {
            return true;
        }

        @Override
        public abstract void onModelMoved(int fromPosition, int toPosition, T modelBeingMoved, View itemView);

        /** Movement flags come from {@link DragStartBuilder#withDirections(int)} */
        @Override
        public final int getMovementFlagsForModel(T model, int adapterPosition) {
            // Never consulted by the helper's callback, which returns the withDirections flags
            // instead; final so it cannot be mistaken for a hook.
            return 0;
        }

        /**
         * No-op by default; override to react when a drag begins.
         */
        @Override
        public void onDragStarted(T model, View itemView, int adapterPosition) {
        }

        @Override
        public void onDragReleased(T model, View itemView) {

        }

        @Override
        public void clearView(T model, View itemView) {

        }
    }

    /**
     * Builder stages have private constructors, so the only way in is the forController chain.
     */
    public static class DragEntryPoint {

        private final EpoxyController controller;

        /**
         * Step 2: Set the RecyclerView that drag/scroll is applied to
         */
        public DragStartBuilder forRecyclerView(RecyclerView recyclerView) {
            return new DragStartBuilder(controller, recyclerView);
        }

        private DragEntryPoint(EpoxyController controller) {
            this.controller = controller;
        }
    }

    /**
     * Holds the controller and RecyclerView until the drag directions are picked.
     */
    public static class DragStartBuilder {

        private final EpoxyController controller;
        private final RecyclerView recyclerView;

        /**
         * Step 3: Pick the directions that drag and drop is allowed on.
         */
        public DragFlagsBuilder withDirections(int directionFlags) {
            // Directions go into the drag flags only; swipe flags are 0, so swiping is never
            // enabled.
            int movementFlags = ItemTouchHelper.Callback.makeMovementFlags(directionFlags, 0);
            return new DragFlagsBuilder(controller, recyclerView, movementFlags);
        }

        /** Allows dragging up, down, left and right. */
        public DragFlagsBuilder forDefaultDirections() {
            return this.withDirections(15);
        }

        private DragStartBuilder(EpoxyController controller, RecyclerView recyclerView) {
            this.controller = controller;
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Holds the collected state until the draggable model class is chosen.
     */
    public static class DragFlagsBuilder {

        private final EpoxyController controller;
        private final RecyclerView recyclerView;
        private final int movementFlags;

        /**
         * Step 4: Set which models are allowed to be dragged.
         */
        public <U extends EpoxyModel> DragBuilder4<U> forModel(Class<U> modelClass) {
            // Holds exactly one class, so isTouchableModel takes the base-class check path on
            // modelClass.
            List<Class<? extends EpoxyModel>> list = new ArrayList<Class<? extends EpoxyModel>>(1);
            list.add(modelClass);
            return new DragBuilder4<>(controller, recyclerView, movementFlags, modelClass, list);
        }

        private DragFlagsBuilder(EpoxyController controller, RecyclerView recyclerView, int movementFlags) {
            this.controller = controller;
            this.recyclerView = recyclerView;
            this.movementFlags = movementFlags;
        }
    }

    /**
     * Last stage; everything needed to build and attach the touch callback is fixed here.
     */
    public static class DragBuilder4<U extends EpoxyModel> {

        private final EpoxyController controller;
        private final RecyclerView recyclerView;
        private final int movementFlags;
        private final Class<U> modelClass;
        private final List<Class<? extends EpoxyModel>> modelTypes;

        /**
         * Step 5: create the helper that will enable drag and drop.
         */
        public ItemTouchHelper createItemTouchHelper(final DragCallbacks<U> callbacks) {
            // Touchability and movement flags are decided here; every drag event is forwarded to
            // callbacks.
            EpoxyModelTouchCallback<U> callback = new EpoxyModelTouchCallback<U>(controller, modelClass) {
                // The && short-circuits, so the unchecked cast to U only reaches
                // isDragEnabledForModel after the class check passes.
                @Override
                protected boolean isTouchableModel(EpoxyModel<?> model) {
                    // A single model class is checked by the base callback; otherwise the class must be in the list
                    return (modelTypes.size() == 1 ? super.isTouchableModel(model) : modelTypes.contains(model.getClass()))
                            && callbacks.isDragEnabledForModel((U) model);
                }

                @Override
                public int getMovementFlagsForModel(U model, int adapterPosition) {
                    // The same flags for every model and position.
                    return movementFlags;
                }

                @Override
                protected boolean canDropOver(RecyclerView recyclerView, EpoxyViewHolder current, EpoxyViewHolder target) {
                    // The base verdict is handed to callbacks so they can veto or override it.
                    boolean canDropOver = super.canDropOver(recyclerView, current, target);
                    return callbacks.canDropOver(canDropOver, current, target);
                }

                @Override
                public void onModelMoved(int fromPosition, int toPosition, U modelBeingMoved, View itemView) {
                    callbacks.onModelMoved(fromPosition, toPosition, modelBeingMoved, itemView);
                }

                @Override
                public void onDragStarted(U model, View itemView, int adapterPosition) {
                    callbacks.onDragStarted(model, itemView, adapterPosition);
                }

                @Override
                public void onDragReleased(U model, View itemView) {
                    callbacks.onDragReleased(model, itemView);
                }

                @Override
                public void clearView(U model, View itemView) {
                    callbacks.clearView(model, itemView);
                }
            };

            // Attached right away; the returned helper is already active on recyclerView.
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(recyclerView);
            return helper;
        }

        private DragBuilder4(EpoxyController controller, RecyclerView recyclerView, int movementFlags,
                Class<U> modelClass, List<Class<? extends EpoxyModel>> modelClasses) {
            // modelClass drives the base callback's type check; modelTypes drives the list check
            // in isTouchableModel.
            this.controller = controller;
            this.recyclerView = recyclerView;
            this.movementFlags = movementFlags;
            this.modelClass = modelClass;
            this.modelTypes = modelClasses;
        }
    }
}
