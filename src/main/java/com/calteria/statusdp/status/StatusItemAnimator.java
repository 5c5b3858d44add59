package com.calteria.statusdp.status;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.aj;

import com.calteria.statusdp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusItemAnimator extends aj {

    private final Context context;

    private Map<RecyclerView.w, Animator> animators;

    public StatusItemAnimator(Context context) {
        animators = new HashMap<>();
        this.context = context;
    }

    /**
     * A String payload on a change becomes a FavoritePayload, letting the change animation know
     * the reason.
     */
    @Override
    public RecyclerView.e.c_2 a(RecyclerView.t state, RecyclerView.w viewHolder, int changeFlags, List<Object> payloads) {
        // 2 marks an item change
        if (changeFlags == 2) {
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    return new FavoritePayload((String) payload);
                }
            }
        }
        return super.a(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean a(RecyclerView.w oldHolder, RecyclerView.w newHolder, RecyclerView.e.c_2 preInfo, RecyclerView.e.c_2 postInfo) {
        // Always returns false because the pulse runs on its own animator, outside the
        // dispatcher's pending list.
        if (preInfo instanceof FavoritePayload) {
            FavoritePayload payload = (FavoritePayload) preInfo;
            if (payload.changeType.equals("favorite")) {
                // Any running pulse on this holder is cancelled first, so only one animator is
                // active per holder.
                cancelAnimation(newHolder);
                animateFavorite((StatusItemViewHolder) newHolder);
            }
        }
        return false;
    }

    @Override
    public void d() {
        super.d();
        for (Animator animator : animators.values()) {
            animator.cancel();
        }
    }

    /**
     * Returning true keeps the same holder for changes, which the favorite animation relies on.
     */
    @Override
    public boolean h(RecyclerView.w holder) {
        return true;
    }

    /**
     * Ending a holder's animation also cancels its pulse.
     */
    @Override
    public void d(RecyclerView.w holder) {
        super.d(holder);
        cancelAnimation(holder);
    }

    private void cancelAnimation(RecyclerView.w viewHolder) {
        if (animators.containsKey(viewHolder)) {
            animators.get(viewHolder).cancel();
        }
    }

    /**
     * Finishes the holder only when no pulse is still tracked for it.
     */
    private void dispatchRemoveIfIdle(RecyclerView.w viewHolder) {
        if (animators.containsKey(viewHolder)) {
            return;
        }
        f(viewHolder);
    }

    private void animateFavorite(final StatusItemViewHolder holder) {
        final Animator animator = AnimatorInflater.loadAnimator(context, R.animator.pulse);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The button stays disabled during the pulse to block repeated taps.
                holder.ibFavorite.setEnabled(false);
                holder.ibFavorite.setSelected(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                holder.ibFavorite.setEnabled(true);
                animators.remove(holder);
                dispatchRemoveIfIdle(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                holder.ibFavorite.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setTarget(holder.ibFavorite);
        animator.start();
        // Tracked after start, so cancelAnimation and endAnimations can reach it.
        animators.put(holder, animator);
    }

    public static class FavoritePayload extends RecyclerView.e.c_2 {

        public String changeType;

        FavoritePayload(String change) {
            this.changeType = change;
        }
    }
}
