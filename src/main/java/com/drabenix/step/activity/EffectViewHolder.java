/*
 * Binds and handles taps on one entry of the photo editor's effect strip, reading and writing the
 * editor's shared items list, slider range and panels. bind fills the label, background colour and
 * image, showing the strength icon for the applied effect and a thumbnail otherwise. A tap on the
 * applied effect sets the strength slider's range and position from that effect and opens the
 * adjust panel. A tap on any other effect applies it, makes it the applied entry and restores the
 * thumbnails of previously applied rows that are still on screen.
 */
package com.drabenix.step.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.db.EffectSettings;
import com.drabenix.step.effect.EffectInfo;
import com.drabenix.step.effect.EffectLayer;
import com.drabenix.step.filter.BitmapEffects;

/**
 * Holder for one entry of the effect strip. A null item binds the fixed "more" entry; any other
 * item maps to editor.items at position - 1.
 */
class EffectViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
        implements View.OnClickListener {

    /**
     * Gives access to the editor activity, whose items, views and slider fields every bind and
     * click reads or writes.
     */
    final EditEffectAdapter adapter;

    TextView nameView;
    ImageView imageView;
    /**
     * The RecyclerView parent, scanned in onClick to find other visible rows by the tag bind
     * stored on them.
     */
    ViewGroup parent;

    /**
     * Last bound entry; null for the more entry, in which case onClick does nothing.
     */
    EffectLayer item;

    public EffectViewHolder(EditEffectAdapter adapter, ViewGroup parent, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.parent = parent;
        nameView = (TextView) itemView.findViewById(R.id.tv_effectname);
        imageView = (ImageView) itemView.findViewById(R.id.iv_effectimage);
        itemView.setOnClickListener(this);
    }

    // effect entries are offset by one from the holder position
    void bind(int position, EffectLayer item) {
        // Example: position 3 reads items.get(2) for its colour, applied state and thumbnail.
        this.item = item;
        if (item != null) {
            // Entries carrying a grab are labelled R followed by their items index, so position 4
            // shows R3.
            if (item.grab != null) {
                nameView.setText(String.format("R%d", position - 1));
            } else {
                nameView.setText(adapter.editor.items.get(position - 1).effectName);
            }
            nameView.setBackgroundColor(adapter.editor.items.get(position - 1).folderColor);
            // The applied entry shows the strength icon rather than its thumbnail.
            if (adapter.editor.items.get(position - 1).applied) {
                imageView.setImageBitmap(BitmapFactory.decodeResource
                        (adapter.editor.getResources(), R.drawable.btn_effect_strength));
            } else {
                adapter.editor.bindThumbnail(adapter.editor.items.get(position - 1), imageView);
            }
        } else {
            nameView.setText(R.string.effectmore);
            imageView.setImageResource(R.drawable.btn_effect_more);
            nameView.setBackgroundColor(Color.argb(255, 78, 175, 63));
        }
        // The tag holds the index in items; onClick matches child tags against this value to find
        // the row whose thumbnail it must restore.
        itemView.setTag(position - 1);
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            // Position is read at click time, so position - 1 is the same items index bind used.
            int position = getAdapterPosition();
            if (item.applied) {
                adapter.editor.pendingFilter = adapter.editor.currentFilter;
                boolean hasEffect = false;
                if (item.grab != null) {
                    String recipe = item.grab.getRecipe();
                    // With a null or empty recipe no slider range is set, hasEffect stays false
                    // and the effect name view keeps its old text.
                    if (recipe != null && recipe.length() > 0) {
                        try {
                            // A parse failure ends the click with no panel shown, but pendingFilter
                            // has already been overwritten.
                            EffectSettings settings = new EffectSettings(recipe);
                            // An empty settingsId or an effect BitmapEffects cannot find leaves
                            // hasEffect false, yet the R label below is still written.
                            if (settings.settingsId != null && settings.settingsId.length() > 0) {
                                EffectInfo effectInfo = BitmapEffects.findEffect(settings.settingsId);
                                if (effectInfo != null) {
                                    hasEffect = true;
                                    adapter.editor.minValue = effectInfo.textureMinMixValue;
                                    adapter.editor.maxValue = effectInfo.textureMaxMixValue;
                                    // savedValue is the live intensity of currentFilter, the value
                                    // the slider is positioned at below.
                                    adapter.editor.savedValue = adapter.editor.currentFilter.getIntensity();
                                }
                            }
                            adapter.editor.effectNameView.setText(String.format("R%d", position - 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    hasEffect = true;
                    adapter.editor.minValue = item.textureMinMixValue;
                    adapter.editor.maxValue = item.textureMaxMixValue;
                    adapter.editor.savedValue = adapter.editor.currentFilter.getIntensity();
                    adapter.editor.effectNameView.setText(item.effectName);
                }
                // Without a resolved effect the slider progress is left as it was and
                // alphaContainer is shown instead.
                if (hasEffect) {
                    // Maps savedValue onto 0–100: with min -1, max 1 and mix 0, progress is 50.
                    int progress = (int) ((adapter.editor.savedValue - adapter.editor.minValue)
                            * 100f / (adapter.editor.maxValue - adapter.editor.minValue));
                    adapter.editor.seekBar.setProgress(progress);
                    adapter.editor.alphaContainer.setVisibility(View.GONE);
                } else {
                    adapter.editor.alphaContainer.setVisibility(View.VISIBLE);
                }
                // A range spanning zero, such as -1 to 1, uses the centred slider; a range like 0
                // to 1 uses the plain one. When no effect was resolved, minValue and maxValue
                // still hold their earlier values.
                if (adapter.editor.minValue < 0 && adapter.editor.maxValue > 0) {
                    adapter.editor.centeredSeekBar.setVisibility(View.VISIBLE);
                    adapter.editor.seekBar.setVisibility(View.GONE);
                } else {
                    adapter.editor.centeredSeekBar.setVisibility(View.GONE);
                    adapter.editor.seekBar.setVisibility(View.VISIBLE);
                }
                adapter.editor.showAdjustPanel();
                // Revert and share stay disabled while the strength panel is open.
                adapter.editor.revertButton.setEnabled(false);
                adapter.editor.shareButton.setEnabled(false);
            } else {
                imageView.setImageBitmap(BitmapFactory.decodeResource
                        (adapter.editor.getResources(), R.drawable.btn_effect_strength));
                // The loop below clears applied on every other entry, so after this tap only this
                // entry is applied.
                item.applied = true;
                adapter.editor.applyEffect(item);
                for (int i = 0; i < adapter.editor.items.size(); i++) {
                    if (i != position - 1) {
                        EffectLayer other = adapter.editor.items.get(i);
                        if (other.applied) {
                            other.applied = false;
                            // Only rows attached to parent are refreshed here; rows off screen
                            // show their thumbnail the next time bind runs, because applied is now
                            // false.
                            for (int j = 0; j < parent.getChildCount(); j++) {
                                View childView = parent.getChildAt(j);
                                Object obj = childView.getTag();
                                // Tags hold the items index set in bind, so the cast unboxes that
                                // Integer for comparison with i.
                                if (obj != null && ((int) obj) == i) {
                                    ImageView image = (ImageView) childView.findViewById(R.id.iv_effectimage);
                                    adapter.editor.bindThumbnail(other, image);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
