/*
 * Plays a pulse animation on an item's favorite button when the item changes with the string
 * payload "favorite", and leaves other item animations to the default animator.
 * recordPreLayoutInformation puts the first String payload into a FavoriteChangeInfo, and
 * animateChange reads it and starts the pulse. Each running animator is kept per holder in a
 * shared map. A holder is reported finished to RecyclerView only when its pulse ends, and
 * endAnimation and endAnimations stop any running pulse.
 */
package com.calteria.statusdp.picture;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.calteria.statusdp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteItemAnimator extends DefaultItemAnimator {
    private final Context context;
    /**
     * Holds at most one running pulse per holder. An entry lives from start until the end listener
     * removes it, and finishAnimation relies on that.
     */
    private Map<RecyclerView.ViewHolder, Animator> animators = new HashMap<>();

    public FavoriteItemAnimator(Context context) {
        this.context = context;
    }

    private void animateFavorite(final PictureItemViewHolder holder) {
        Animator pulseAnimation = AnimatorInflater.loadAnimator(context, R.animator.pulse);
        pulseAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disabling the button blocks taps while the pulse plays, and selecting it shows
                // the favorite state at once.
                holder.ibFavorite.setEnabled(false);
                holder.ibFavorite.setSelected(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                holder.ibFavorite.setEnabled(true);
                // The entry must be removed before finishAnimation runs, because finishAnimation
                // returns early while the holder is still in the map.
                animators.remove(holder);

                finishAnimation(holder);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Animator calls onAnimationEnd after a cancel, so the map cleanup and the finish
                // happen there.
                holder.ibFavorite.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pulseAnimation.setTarget(holder.ibFavorite);
        pulseAnimation.start();

        animators.put(holder, pulseAnimation);
    }

    private void cancelAnimation(RecyclerView.ViewHolder viewHolder) {
        if (animators.containsKey(viewHolder)) {
            // Cancelling runs the end listener, which removes the entry and reports the holder
            // finished.
            animators.get(viewHolder).cancel();
        }
    }

    // Reports the holder as finished only once no pulse is running on it
    private void finishAnimation(RecyclerView.ViewHolder viewHolder) {
        if (animators.containsKey(viewHolder)) {
            return;
        }

        dispatchAnimationFinished(viewHolder);
    }

    // A string payload on a change is carried over to animateChange
    @Override
    public RecyclerView.ItemAnimator.ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder, int changeFlags, List<Object> payloads) {
        // Only a change with exactly FLAG_CHANGED is checked. The first String wins, so payloads
        // ["favorite", "x"] give "favorite".
        if (changeFlags == FLAG_CHANGED) {
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    return new FavoriteChangeInfo((String) payload);
                }
            }
        }

        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        if (preInfo instanceof FavoriteChangeInfo) {
            FavoriteChangeInfo favoriteChangeInfo = (FavoriteChangeInfo) preInfo;

            if (favoriteChangeInfo.payload.equals("favorite")) {
                // A pulse that is already running is cancelled first, so it reports its holder
                // finished before the new pulse is put in the map.
                cancelAnimation(newHolder);
                animateFavorite((PictureItemViewHolder) newHolder);
            }
        } else {
            // A change with no string payload runs no animation, so the holder is finished at
            // once; a running pulse goes on.
            dispatchAnimationFinished(newHolder);
        }

        // False tells RecyclerView that no runPendingAnimations call is needed, because the pulse
        // has already started.
        return false;
    }

    @Override
    public void endAnimations() {
        super.endAnimations();

        // Cancelling ends the animation, which removes it from the map
        for (Animator animator : new ArrayList<>(animators.values())) {
            animator.cancel();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder viewHolder) {
        super.endAnimation(viewHolder);

        cancelAnimation(viewHolder);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Reusing the holder makes the old and new holder the same, so the pulse runs on the view
        // that is on screen.
        return true;
    }

    public static class FavoriteChangeInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {

        public String payload;

        FavoriteChangeInfo(String payload) {
            this.payload = payload;
        }
    }
}
