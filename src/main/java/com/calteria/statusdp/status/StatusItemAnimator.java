/*
 * Animates a favorite toggle on a status row with a pulse loaded from an animator resource, and
 * leaves other changes to the default animator. When a change has String payloads,
 * recordPreLayoutInformation wraps the first of them in a FavoritePayload. animateChange then
 * starts the pulse only if that string is "favorite". Running pulses are kept per holder in a map,
 * which endAnimation and endAnimations cancel. A holder is reported finished once its pulse ends
 * and its map entry is gone.
 */
package com.calteria.statusdp.status;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;

import com.calteria.statusdp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusItemAnimator extends DefaultItemAnimator {

    private final Context context;

    /**
     * One pulse per holder. An entry exists from just after start until the pulse's end callback
     * removes it.
     */
    private Map<RecyclerView.ViewHolder, Animator> animators;

    public StatusItemAnimator(Context context) {
        animators = new HashMap<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ItemAnimator.ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder, int changeFlags, List<Object> payloads) {
        // This is an exact equality, so a change combined with other flags gets the default
        // record, as does a change whose payloads hold no String.
        if (changeFlags == FLAG_CHANGED) {
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    return new FavoritePayload((String) payload);
                }
            }
        }
        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        if (preInfo instanceof FavoritePayload) {
            FavoritePayload payload = (FavoritePayload) preInfo;
            if (payload.changeType.equals("favorite")) {
                // Cancelling first ends any pulse still running on this holder, and its end
                // callback removes the old map entry before the new pulse is stored.
                cancelAnimation(newHolder);
                animateFavorite((StatusItemViewHolder) newHolder);
            }
        } else {
            // A change with no string payload runs no animation, so the holder is finished at
            // once; a running pulse goes on.
            dispatchAnimationFinished(newHolder);
        }
        // Returning false tells RecyclerView that no pending animations need a later
        // runPendingAnimations pass, because the pulse runs on its own.
        return false;
    }

    @Override
    public void endAnimations() {
        super.endAnimations();
        // A copy, since cancelling ends the pulse, which removes it from the map.
        for (Animator animator : new ArrayList<>(animators.values())) {
            animator.cancel();
        }
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
        // Reusing the same holder lets the pulse play on the row's existing views instead of a
        // cross-fade between two holders.
        return true;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        super.endAnimation(holder);
        // After the default cleanup, this also stops the holder's pulse, if it has one.
        cancelAnimation(holder);
    }

    private void cancelAnimation(RecyclerView.ViewHolder viewHolder) {
        if (animators.containsKey(viewHolder)) {
            animators.get(viewHolder).cancel();
        }
    }

    /**
     * Reports the holder finished only when no pulse is tracked for it.
     */
    private void dispatchFinishedIfIdle(RecyclerView.ViewHolder viewHolder) {
        if (animators.containsKey(viewHolder)) {
            return;
        }
        dispatchAnimationFinished(viewHolder);
    }

    private void animateFavorite(final StatusItemViewHolder holder) {
        final Animator animator = AnimatorInflater.loadAnimator(context, R.animator.pulse);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // While the pulse runs, the button shows selected and is disabled, so it takes no
                // taps.
                holder.ibFavorite.setEnabled(false);
                holder.ibFavorite.setSelected(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                holder.ibFavorite.setEnabled(true);
                // Removal must come first, because dispatchFinishedIfIdle would otherwise still
                // see the entry and skip the finish report.
                animators.remove(holder);
                dispatchFinishedIfIdle(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancel only re-enables the button. The end callback that Animator fires after a
                // cancel does the map removal and the finish report.
                holder.ibFavorite.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setTarget(holder.ibFavorite);
        animator.start();
        // The pulse is stored after start, so the start callback has already run by the time the
        // holder is tracked.
        animators.put(holder, animator);
    }

    /**
     * Carries the change string from pre-layout into animateChange as its preInfo.
     */
    public static class FavoritePayload extends RecyclerView.ItemAnimator.ItemHolderInfo {

        public String changeType;

        FavoritePayload(String change) {
            this.changeType = change;
        }
    }
}
