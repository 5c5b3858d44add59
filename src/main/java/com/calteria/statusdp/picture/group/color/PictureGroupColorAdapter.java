/*
 * Shows live Realm colour rows with auto-update on. Each bind stores the colour on its holder and
 * paints a new oval GradientDrawable filled with the colour code and outlined in grey. A tap sends
 * the held colour's id and name to the listener, but only while that Realm object is still valid.
 */
package com.calteria.statusdp.picture.group.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calteria.statusdp.R;
import com.calteria.statusdp.common.adapters.RealmRecyclerViewAdapter;

import io.realm.OrderedRealmCollection;

/**
 * The colour row of the explore screen: one swatch of the colour with its name per item; a tap
 * hands the colour to the listener.
 */
public class PictureGroupColorAdapter extends RealmRecyclerViewAdapter<PictureGroupColor, PictureGroupColorAdapter.ColorViewHolder> {

    private final Context context;
    private final ColorSelectListener listener;

    public PictureGroupColorAdapter(Context context, ColorSelectListener listener, OrderedRealmCollection<PictureGroupColor> colors) {
        super(colors, true);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's own context rather than the parent's, so the context passed
        // in decides the theme.
        View view = LayoutInflater.from(context).inflate(R.layout.picture_group_color_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        PictureGroupColor color = getItem(position);
        if (color != null) {
            holder.bind(color);
        }
    }

    public interface ColorSelectListener {
        void onColorSelected(int colorId, String title);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View vSwatch;
        final TextView tvName;
        private PictureGroupColor color;

        ColorViewHolder(View view) {
            super(view);
            vSwatch = view.findViewById(R.id.vSwatch);
            tvName = view.findViewById(R.id.tvColorName);
            view.setOnClickListener(this);
        }

        void bind(PictureGroupColor color) {
            this.color = color;
            tvName.setText(color.getColorName());
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            // parseColor throws IllegalArgumentException on a code it cannot read, so every stored
            // code must be in a form it accepts.
            swatch.setColor(Color.parseColor(color.getColorCode()));
            // a thin grey ring keeps a white swatch visible
            swatch.setStroke(context.getResources().getDimensionPixelSize(R.dimen.picture_color_stroke), Color.GRAY);
            // A fresh drawable per bind, so rows never share one drawable whose colour another row
            // changes.
            vSwatch.setBackground(swatch);
        }

        @Override
        public void onClick(View v) {
            // isValid turns false once the colour is deleted from Realm, for example when a sync
            // replaces the colours while the row is still on screen; such a tap does nothing.
            if (color != null && color.isValid()) {
                listener.onColorSelected(color.getId(), color.getColorName());
            }
        }
    }
}
