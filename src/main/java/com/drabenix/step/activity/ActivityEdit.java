/*
 * Runs the photo edit screen: it previews a photo through a GPUImage filter group, lets the user
 * apply one effect plus basic adjustments, and exports the result. onCreate seeds the shared
 * pipeline state: filterList with a zero-intensity currentFilter at index 0, filterMap of
 * adjustments keyed by effectId, and the rows in items. loadImage then decodes and sizes the
 * preview and builds both horizontal lists. applyEffect, selectBasicItem and resetFilters each
 * change filterList, wrap it in a new GPUImageFilterGroup and re-render gpuImageView. saveAndShare
 * rebuilds the same chain on sourceBitmap, saves it and opens sharing with an EffectSettings
 * string, while the listener and runnable classes get the activity to reach these fields.
 */
package com.drabenix.step.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.view.MyFrameLayout;
import com.drabenix.step.filter.EffectFilter;
import com.drabenix.step.filter.BitmapEffects;
import com.drabenix.step.effect.BasicAdjustItem;
import com.drabenix.step.effect.EffectLayer;
import com.drabenix.step.effect.EffectInfo;
import com.drabenix.step.effect.EffectCatalog;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.db.EffectSettings;
import com.drabenix.step.event.Event;
import com.drabenix.step.photo.PhotoThumbnails;
import com.drabenix.step.util.BitmapUtils;
import com.drabenix.step.util.PrefsStore;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.TipUtil;
import com.drabenix.step.util.ToastUtils;
import com.drabenix.step.util.VolleyImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ActivityEdit extends ActivityBase {

    LinearLayoutManager effectLayoutManager;
    LinearLayoutManager basicLayoutManager;
    RecyclerView effectRecycler;
    RecyclerView basicRecycler;
    String imagePath;
    TextView effectNameView;
    TextView seekValueView;
    ImageButton backButton;
    ImageButton revertButton;
    ImageButton shareButton;
    FrameLayout alphaContainer;
    FrameLayout adjustContainer;
    FrameLayout slideContainer;
    ImageButton panelToggleButton;
    SeekBar seekBar;
    SeekBar centeredSeekBar;
    EditEffectAdapter effectAdapter;
    EditBasicAdapter basicAdapter;
    ImageButton cancelAdjustButton;
    ImageButton doneAdjustButton;
    ImageButton abButton;
    LinearLayout galleryContainer;
    GPUImageView gpuImageView;
    ImageView sourceImageView;
    /**
     * Photo decoded by loadImage and replaced by its scaleToCover copy at 640 by 640; saveAndShare
     * renders exports from this copy, not from the file at imagePath.
     */
    Bitmap sourceBitmap;
    /**
     * Effect list rows: saved recipes first, then catalog effects, as loadItems fills them. A
     * row's index here is the Integer tag that resetFilters matches against the list's child
     * views, and the applied flag marks the row saveAndShare exports.
     */
    ArrayList<EffectLayer> items = new ArrayList<EffectLayer>();
    /**
     * Set when 20 or more saved recipes load; bindThumbnail then shows the delete tip once.
     */
    private boolean showRecipeTips;
    int selectedIndex;
    View selectedView;
    /**
     * Filters handed to each GPUImageFilterGroup, with currentFilter at index 0 followed by the
     * basic adjustments in catalog order; every rebuild in this class restores that layout.
     */
    List filterList;
    /**
     * Effect stage of the chain; with no effect applied it is a default EffectFilter at intensity
     * 0. saveAndShare reads its intensity as the effect's current value.
     */
    EffectFilter currentFilter;
    EffectFilter pendingFilter;
    /**
     * 50 dp copy made by loadImage from the full decode; renderThumbnail draws catalog effect
     * previews on it.
     */
    private Bitmap thumbnailBitmap;
    /**
     * Active basic adjustments keyed by BasicAdjustItem.effectId. A key being present is what
     * makes selectBasicItem skip that item and saveAndShare export it.
     */
    Map<String, EffectFilter> filterMap;
    /**
     * effectName values of the adjustments restored from a recipe, cleared together with
     * filterMap.
     */
    Set selectedBasicNames;
    // The adjusted filter's value when its panel opened (Cancel restores it) and its range.
    float savedValue, minValue, maxValue;

    float touchStartX;
    float touchStartY;
    float touchStartDistance;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 7 dp at density 1.5 gives
     * 10.5 + 0.5 = 11 px.
     */
    public static int dpToPx(Context context, float dp) {

        float density = context.getResources().getDisplayMetrics().density;

        return (int) (dp * density + 0.5f);

    }

    /**
     * Shows a signed value on seekValueView: 0 gives "0", 12 gives "+12", and -7 is negated and
     * formatted as "-7".
     */
    void updateValueIndicator(int value) {
        String hint;
        if (value == 0 || (value >= 1 && value <= -1)) {
            hint = "0";
        } else if (value > 0) {
            hint = String.format("+%d", value);
        } else {
            hint = String.format("-%d", -value);
        }

        seekValueView.setText(hint);
    }

    /**
     * Adds one basic adjustment to the live chain unless its effectId is already in filterMap, in
     * which case nothing changes. The new filter uses the item's shader pair, its texture asset
     * when textureName is non-empty, and textureMixValue as intensity.
     */
    void selectBasicItem(BasicAdjustItem basicAdjustItem) {
        if (!filterMap.containsKey(basicAdjustItem.effectId)) {
            try {
                EffectFilter filter = new EffectFilter(
                    EffectFilter.vertexShaderFor(basicAdjustItem.filterName),
                    EffectFilter.fragmentShaderFor(basicAdjustItem.filterName));
                if (basicAdjustItem.textureName.length() > 0) {
                    Bitmap bitmap = BitmapUtils.decodeAsset(this, basicAdjustItem.textureName);
                    filter.setBitmap(bitmap);
                }
                filter.setIntensity(basicAdjustItem.textureMixValue);
                filterMap.put(basicAdjustItem.effectId, filter);

                // With only currentFilter present the list is appended to directly. Otherwise it
                // is cut back to currentFilter so the loop can re-add every adjustment in catalog
                // order, whatever order they were picked in.
                if (filterList.size() > 1) {
                    filterList.clear();
                    filterList.add(0, currentFilter);
                }

                for (int i = 0; i < EffectCatalog.basicAdjustList.size(); ++i) {
                    BasicAdjustItem item = EffectCatalog.basicAdjustList.get(i);

                    if (filterMap.containsKey(item.effectId)) {
                        EffectFilter f = filterMap.get(item.effectId);
                        filterList.add(f);
                    }
                }
                // Each change builds a fresh group from filterList and re-renders the preview.
                GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup(filterList);
                gpuImageView.setFilter(gpuImageFilterGroup);
                gpuImageView.requestRender();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the current width and height of fl_imagecontainer, so it only gives a useful size once
     * that container has been laid out.
     */
    void loadImage(String path) {
        try {
            int width = dpToPx(getApplicationContext(), 50);
            int height = dpToPx(getApplicationContext(), 50);
            // Full decode of the file: the 50 dp thumbnail is taken from it before it is replaced
            // by the 640 by 640 copy.
            InputStream in = new FileInputStream(path);
            sourceBitmap = BitmapFactory.decodeStream(in);
            in.close();
            thumbnailBitmap = BitmapUtils.scaleToCover(sourceBitmap, width, height);
            sourceBitmap = BitmapUtils.scaleToCover(sourceBitmap, 640, 640);

            int imageWidth = sourceBitmap.getWidth();
            int imageHeight = sourceBitmap.getHeight();
            MyFrameLayout fmImageContainer = (MyFrameLayout) findViewById(R.id.fl_imagecontainer);
            // The available area is the container less 8 dp on each side.
            width = fmImageContainer.getWidth() - dpToPx(getApplicationContext(), 8) * 2;
            height = fmImageContainer.getHeight() - dpToPx(getApplicationContext(), 8) * 2;

            // Cross-multiplying compares aspect ratios without division. For a 640x480 image in a
            // 600x800 area, 480*600 = 288000 is not greater than 640*800 = 512000, so width stays
            // 600 and height becomes 480*600/640 = 450.
            if (imageHeight * width > imageWidth * height) {
                width = imageWidth * height / imageHeight;
            } else {
                height = imageHeight * width / imageWidth;
            }

            // The filtered view and the source view get the same size and keep their own gravity.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gpuImageView.getLayoutParams();
            layoutParams = new FrameLayout.LayoutParams(width, height, layoutParams.gravity);
            gpuImageView.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) sourceImageView.getLayoutParams();
            layoutParams = new FrameLayout.LayoutParams(width, height, layoutParams.gravity);
            sourceImageView.setLayoutParams(layoutParams);

            // Posts EditPreviewRefreshRunnable one second later on a Handler of the calling
            // thread.
            new Handler().postDelayed(new EditPreviewRefreshRunnable(this), 1000L);

            // The lists and adapters are created only here, so basicRecycler, effectRecycler and
            // basicAdapter stay null until this succeeds; applyEffect, resetFilters and the tip in
            // bindThumbnail use them.
            effectRecycler = (RecyclerView) findViewById(R.id.recyclerView_effect);
            basicRecycler = (RecyclerView) findViewById(R.id.recyclerView_basic);

            effectAdapter = new EditEffectAdapter(this);
            effectRecycler.setAdapter(effectAdapter);

            basicAdapter = new EditBasicAdapter(this);
            basicRecycler.setAdapter(basicAdapter);

            effectLayoutManager = new LinearLayoutManager(this);
            effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            effectRecycler.setHasFixedSize(false);
            effectRecycler.setLayoutManager(effectLayoutManager);
            effectRecycler.setItemAnimator(new DefaultItemAnimator());

            basicLayoutManager = new LinearLayoutManager(this);
            basicLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            basicRecycler.setHasFixedSize(false);
            basicRecycler.setLayoutManager(basicLayoutManager);
            basicRecycler.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole chain for one effect row. Any basic adjustments are dropped first; a
     * saved recipe then restores its own effect and adjustments, while a catalog effect is applied
     * alone at its textureMixValue.
     */
    void applyEffect(EffectLayer item) {
        try {
            filterList.clear();
            if (filterMap.size() > 0) {
                filterMap.clear();
                selectedBasicNames.clear();

                // Only rows currently attached to basicRecycler that carry a tag are deselected
                // here.
                for (int i = 0; i < basicRecycler.getChildCount(); ++i) {
                    View child = basicRecycler.getChildAt(i);
                    Object tag = child.getTag();
                    if (tag != null) {
                        TextView view = (TextView) child.findViewById(R.id.textview_basic);
                        view.setSelected(false);
                    }
                }
            }

            if (item.grab != null) {
                // EffectSettings parses the recipe into an effect id, its value and named basic
                // values.
                String recipe = item.grab.getRecipe();
                if (recipe != null && recipe.length() > 0) {
                    EffectSettings settings = new EffectSettings(recipe);
                    if (settings.settingsId != null && settings.settingsId.length() > 0) {
                        EffectInfo effectInfo = BitmapEffects.findEffect(settings.settingsId);
                        // An unknown settingsId adds no effect filter. The check below then
                        // supplies the neutral one.
                        if (effectInfo != null) {
                            currentFilter = new EffectFilter(
                                EffectFilter.vertexShaderFor(effectInfo.filterSubName),
                                EffectFilter.fragmentShaderFor(effectInfo.filterSubName));

                            if (effectInfo.textureName.length() > 0) {
                                Bitmap bitmap = BitmapUtils.decodeAsset(this, effectInfo.textureName);
                                currentFilter.setBitmap(bitmap);
                            }
                            // The recipe's stored value, not the catalog textureMixValue, sets the
                            // effect intensity.
                            currentFilter.setIntensity(settings.value);
                            filterList.add(0, currentFilter);
                        }
                    }

                    if (settings.basicCount() > 0) {
                        // Restores each catalog adjustment the recipe holds, at its value, in
                        // catalog order.
                        for (int i = 0; i < EffectCatalog.basicAdjustList.size(); ++i) {
                            BasicAdjustItem basicAdjustItem = EffectCatalog.basicAdjustList.get(i);

                            boolean canAdd = settings.hasBasic(basicAdjustItem.effectName);
                            if (canAdd) {
                                // selectedBasicNames holds effectName, while filterMap is keyed by
                                // effectId.
                                selectedBasicNames.add(basicAdjustItem.effectName);
                                EffectFilter filter = new EffectFilter(
                                    EffectFilter.vertexShaderFor(basicAdjustItem.filterName),
                                    EffectFilter.fragmentShaderFor(basicAdjustItem.filterName));

                                if (basicAdjustItem.textureName.length() > 0) {
                                    Bitmap bitmap = BitmapUtils.decodeAsset(this, basicAdjustItem.textureName);
                                    filter.setBitmap(bitmap);
                                }

                                filter.setIntensity(settings.getBasic(basicAdjustItem.effectName));
                                filterMap.put(basicAdjustItem.effectId, filter);
                                filterList.add(filter);
                            }
                        }
                        // Refreshes the basic list after the set of restored adjustments changes.
                        basicAdapter.notifyDataSetChanged();
                    }
                }

                // The group must never be empty and index 0 must be currentFilter, so a recipe
                // that restores no effect gets a zero-intensity filter ahead of its adjustments.
                if (filterList.size() == 0 || filterList.get(0) != currentFilter) {
                    currentFilter = new EffectFilter();
                    currentFilter.setIntensity(0.0F);
                    filterList.add(0, currentFilter);
                }
            } else {
                // A catalog effect carries no adjustments, since filterMap was cleared above.
                currentFilter = new EffectFilter(
                    EffectFilter.vertexShaderFor(item.filterSubName),
                    EffectFilter.fragmentShaderFor(item.filterSubName));
                if (item.textureName.length() > 0) {
                    Bitmap bitmap = BitmapUtils.decodeAsset(this, item.textureName);
                    currentFilter.setBitmap(bitmap);
                }
                currentFilter.setIntensity(item.textureMixValue);
                filterList.add(0, currentFilter);
            }
            GPUImageFilterGroup groups = new GPUImageFilterGroup(filterList);
            gpuImageView.setFilter(groups);
            gpuImageView.requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saved recipes from GrabDao come first, each as an EffectLayer with a fixed argb color. Then
     * come the catalog effects whose effectId is listed in legacyCodes, in catalog order.
     */
    private void loadItems() {
        List grabs = new GrabDao().listAll();
        if (grabs != null && grabs.size() > 0) {
            for (int i = 0; i < grabs.size(); ++i) {
                LotoGrab grab = (LotoGrab) grabs.get(i);
                EffectLayer item = new EffectLayer(grab, Color.argb(0xFF, 0x2e, 0x53, 0x86));
                this.items.add(item);
            }
            // Twenty or more saved recipes turn on the one-time delete tip.
            if (grabs.size() >= 20) {
                showRecipeTips = true;
            }
        }

        for (int i = 0; i < EffectCatalog.effectList.size(); ++i) {
            EffectInfo effectInfo = (EffectInfo) EffectCatalog.effectList.get(i);
            if (EffectCatalog.legacyCodes.contains(effectInfo.effectId)) {
                EffectLayer item = new EffectLayer(effectInfo);
                this.items.add(item);
            }
        }
    }

    /**
     * Asks whether to start over; each choice is handled by a listener class that gets the
     * activity.
     */
    final void confirmStartOver() {
        new AlertDialog.Builder(this)
            .setTitle("")
            .setMessage(R.string.startover)
            .setPositiveButton(R.string.OK, new EditDialogFinishListener(this))
            .setNegativeButton(R.string.Cancel, new EditDialogDismissListener(this))
            .create()
            .show();
    }

    private void bindDoneButton() {
        doneAdjustButton.setOnClickListener(new EditApplyFilterClickListener(this));
    }

    private void bindCancelButton() {
        cancelAdjustButton.setOnClickListener(new EditAdjustCancelClickListener(this));
    }

    private void bindPanelToggle() {
        panelToggleButton.setOnClickListener(new EditPanelToggleListener(this));
    }

    /**
     * Returns to the plain photo. It drops all adjustments, clears the applied flag of the first
     * applied effect row and redraws that row's thumbnail, then rebuilds the chain as one
     * zero-intensity filter.
     */
    final void resetFilters() {
        if (filterMap.size() > 0) {
            filterMap.clear();
            selectedBasicNames.clear();
            for (int i = 0; i < basicRecycler.getChildCount(); ++i) {
                View child = basicRecycler.getChildAt(i);
                Object tag = child.getTag();
                if (tag != null) {
                    TextView textView = (TextView) child.findViewById(R.id.textview_basic);
                    textView.setSelected(false);
                }
            }
        }

        for (int i = 0; i < items.size(); ++i) {
            EffectLayer item = items.get(i);
            if (item.applied) {
                item.applied = false;

                for (int j = 0; j < effectRecycler.getChildCount(); ++j) {
                    View child = effectRecycler.getChildAt(j);
                    Object tag = child.getTag();
                    // Effect rows carry their item index as an Integer tag, so the row showing
                    // item i is found by comparing tags. A row that is not attached is not found
                    // and keeps its thumbnail until it is bound again.
                    if (tag != null && (int) tag == i) {
                        ImageView imageView = (ImageView) child.findViewById(R.id.iv_effectimage);
                        bindThumbnail(item, imageView);
                        break;
                    }
                }

                // Stops after the first applied item, the same single row that saveAndShare
                // exports.
                break;
            }
        }

        filterList.clear();
        currentFilter = new EffectFilter();
        currentFilter.setIntensity(0.0F);
        filterList.add(0, currentFilter);
        gpuImageView.setFilter(new GPUImageFilterGroup(filterList));
        gpuImageView.requestRender();
    }

    /**
     * Slides slideContainer down by its own height over 200 ms and hides it. EditPanelHideRunnable
     * is posted on adjustContainer after the same 200 ms, so it runs once the slide is over.
     */
    final void hideAdjustPanel() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        animation.setDuration(200L);
        slideContainer.setAnimation(animation);
        slideContainer.setVisibility(View.GONE);
        adjustContainer.postDelayed(new EditPanelHideRunnable(this), 200L);
    }

    /**
     * Shows adjustContainer, sliding up from 36% of its height below its place, then posts
     * EditPanelShowRunnable on slideContainer after the 200 ms slide.
     */
    final void showAdjustPanel() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.36F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(200L);
        adjustContainer.setAnimation(animation);
        adjustContainer.setVisibility(View.VISIBLE);
        slideContainer.postDelayed(new EditPanelShowRunnable(this), 200L);
    }

    /**
     * Renders one row's preview on thumbnailBitmap, so loadImage must have run first. A catalog
     * effect gets its shader and optional texture at EffectFilter's default intensity, and a
     * recipe row adds no filter. Returns null if anything throws.
     */
    public Bitmap renderThumbnail(EffectLayer item) {
        Bitmap thumbnail = null;
        try {
            List localEffectFilters = new LinkedList();
            if (item.grab == null) {
                EffectFilter effectFilter = new EffectFilter(
                    EffectFilter.vertexShaderFor(item.filterSubName),
                    EffectFilter.fragmentShaderFor(item.filterSubName));
                if (item.textureName.length() > 0) {
                    Bitmap bitmap = BitmapUtils.decodeAsset(this, item.textureName);
                    effectFilter.setBitmap(bitmap);
                }
                localEffectFilters.add(effectFilter);
            }
            GPUImage gpuImage = new GPUImage(getApplicationContext());
            gpuImage.setImage(thumbnailBitmap);
            gpuImage.setFilter(new GPUImageFilterGroup(localEffectFilters));
            thumbnail = gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbnail;
    }

    /**
     * Fills a row's image. A recipe row uses the cached thumbnail for its photoId, or else fetches
     * photoUrl at the view's current size in RGB_565; a catalog row is rendered locally. With no
     * cached bitmap and an empty URL, the view is left as it was.
     */
    public void bindThumbnail(EffectLayer item, ImageView imageView) {
        if (item.grab != null) {
            String photoUrl = item.grab.getPhotoUrl();
            String recipe = item.grab.getRecipe();
            long photoId = item.grab.getPhotoId();
            // The URL is kept as the view's tag; catalog rows reset the tag to null.
            imageView.setTag(photoUrl);

            Bitmap thumbnail = PhotoThumbnails.loadThumbnail(photoId);
            if (thumbnail != null) {
                imageView.setImageBitmap(thumbnail);
                imageView.setPadding(0, 0, 0, 0);
            } else if (!StringUtils.isEmpty(photoUrl)) {
                int width = imageView.getWidth();
                int height = imageView.getHeight();
                VolleyImageLoader.getInstance().loadSmallBitmap(
                    photoUrl,
                    new EditImageListener(this, photoUrl, recipe, imageView, photoId),
                    width,
                    height,
                    Bitmap.Config.RGB_565, null);
            }
        } else {
            imageView.setTag(null);
            imageView.setImageBitmap(renderThumbnail(item));
        }

        // Checked on every bind, but shown only while hasShowRecipeTips is still false in
        // PrefsStore. The flag is set right after the 4000 ms tip over effectRecycler, so later
        // binds skip it.
        boolean hasShowed = PrefsStore.getInstance().getBoolean("hasShowRecipeTips", false);
        if (showRecipeTips && !hasShowed) {
            TipUtil.showTip(effectRecycler, R.string.recipe_delete_tips, 4000L);
            PrefsStore.getInstance().putBoolean("hasShowRecipeTips", true);
        }
    }

    /**
     * This screen ignores all events.
     */
    @Override
    public void onEvent(Event event) {
    }

    /**
     * Builds a new filter chain matching the preview, renders it on sourceBitmap, saves it, and
     * shares it with the settings string that describes it.
     */
    public void saveAndShare() {
        try {
            Bitmap bitmapToSave = sourceBitmap;
            EffectSettings settings = new EffectSettings();
            List effectFilterlist = new LinkedList();

            // only the first applied effect is used
            for (int i = 0; i < items.size(); ++i) {
                EffectLayer item = items.get(i);
                if (item != null && item.applied) {
                    if (item.grab != null) {
                        String recipe = item.grab.getRecipe();
                        EffectSettings effectSettings = new EffectSettings(recipe);
                        // A recipe with no effect, or one not in the catalog, shares its
                        // adjustments alone.
                        EffectInfo effectInfo = BitmapEffects.findEffect(effectSettings.settingsId);
                        if (effectInfo != null) {
                            EffectFilter filter = new EffectFilter(
                                EffectFilter.vertexShaderFor(effectInfo.filterSubName),
                                EffectFilter.fragmentShaderFor(effectInfo.filterSubName));
                            if (effectInfo.textureName.length() > 0) {
                                Bitmap bitmap = BitmapUtils.decodeAsset(this, effectInfo.textureName);
                                filter.setBitmap(bitmap);
                            }
                            // The effect is exported at currentFilter's current intensity rather
                            // than at the recipe's stored value.
                            filter.setIntensity(currentFilter.getIntensity());
                            effectFilterlist.add(0, filter);
                            // settingsId and value are the same fields applyEffect reads back when
                            // a recipe is restored.
                            settings.settingsId = effectInfo.effectId;
                            settings.value = currentFilter.getIntensity();
                        }
                    } else {
                        EffectFilter filter = new EffectFilter(
                            EffectFilter.vertexShaderFor(item.filterSubName),
                            EffectFilter.fragmentShaderFor(item.filterSubName));
                        if (item.textureName.length() > 0) {
                            Bitmap bitmap = BitmapUtils.decodeAsset(this, item.textureName);
                            filter.setBitmap(bitmap);
                        }
                        filter.setIntensity(currentFilter.getIntensity());
                        effectFilterlist.add(0, filter);
                        settings.settingsId = item.effectId;
                        settings.value = currentFilter.getIntensity();
                    }
                    break;
                }
            }

            // Adjustments follow the effect in catalog order, each as a new filter at its current
            // intensity from filterMap. They are stored under effectName by putBasic, the key
            // applyEffect looks up with hasBasic and getBasic.
            if (filterMap.size() > 0) {
                for (int i = 0; i < EffectCatalog.basicAdjustList.size(); ++i) {
                    BasicAdjustItem basicAdjustItem = EffectCatalog.basicAdjustList.get(i);
                    EffectFilter filter = filterMap.get(basicAdjustItem.effectId);
                    if (filter != null) {
                        EffectFilter effectFilter = new EffectFilter(
                            EffectFilter.vertexShaderFor(basicAdjustItem.filterName),
                            EffectFilter.fragmentShaderFor(basicAdjustItem.filterName));
                        if (basicAdjustItem.textureName.length() > 0) {
                            Bitmap bitmap = BitmapUtils.decodeAsset(this, basicAdjustItem.textureName);
                            effectFilter.setBitmap(bitmap);
                        }
                        effectFilter.setIntensity(filter.getIntensity());
                        effectFilterlist.add(effectFilter);
                        settings.putBasic(basicAdjustItem.effectName, filter.getIntensity());
                    }
                }
            }

            // With nothing to apply, the original file is shared as it is, with the settings built
            // so far.
            if (effectFilterlist.size() > 0) {
                GPUImage gpuImage = new GPUImage(getApplicationContext());
                gpuImage.setImage(sourceBitmap);
                gpuImage.setFilter(new GPUImageFilterGroup(effectFilterlist));
                bitmapToSave = gpuImage.getBitmapWithFilterApplied();
                // Writes the render through BitmapUtils.saveToNewFile with 90. Sharing opens only
                // when the file exists, passing the new path, the original path and the settings
                // string.
                File file = BitmapUtils.saveToNewFile(bitmapToSave, 90);

                if (file != null && file.exists()) {
                    ToastUtils.showCenteredToast(this, R.string.Save2Gallery);
                    BitmapUtils.insertIntoGallery(this, file, "STEP");

                    Navigator.openShare(this, file.getAbsolutePath(), imagePath, settings.toString());
                }
            } else {
                Navigator.openShare(this, imagePath, imagePath, settings.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a "path" extra the activity finishes at once. Otherwise the shared filter state,
     * with a zero-intensity currentFilter at index 0, is set up before any view or listener that
     * could use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_edit);
        showRecipeTips = false;
        imagePath = getIntent().getStringExtra("path");
        if (imagePath == null) {
            finish();
        } else {
            selectedBasicNames = new HashSet();
            filterMap = new HashMap();
            currentFilter = new EffectFilter();
            currentFilter.setIntensity(0.0F);
            filterList = new LinkedList();
            filterList.add(0, currentFilter);

            gpuImageView = (GPUImageView) findViewById(R.id.gpu_iv);
            sourceImageView = (ImageView) findViewById(R.id.iv_sourceimage);

            items.clear();
            loadItems();

            MyFrameLayout fmImageContainer = (MyFrameLayout) findViewById(R.id.fl_imagecontainer);
            // Attaches EditPreviewSizeListener to the container whose size loadImage reads.
            fmImageContainer.setOnSizeChangedListener(new EditPreviewSizeListener(this));

            seekValueView = (TextView) findViewById(R.id.tv_seekvalue);
            // The numeric indicator and the alpha panel start hidden.
            seekValueView.setVisibility(View.GONE);

            galleryContainer = (LinearLayout) findViewById(R.id.gallery_container);
            adjustContainer = (FrameLayout) findViewById(R.id.adjust_container);
            adjustContainer.setOnClickListener(new EditNoopClickListener(this));

            slideContainer = (FrameLayout) findViewById(R.id.slide_container);

            effectNameView = (TextView) findViewById(R.id.textview_effectname);

            seekBar = (SeekBar) findViewById(R.id.seekbar_adjusteffect);
            seekBar.setOnSeekBarChangeListener(new EditIntensitySeekListener(this));
            centeredSeekBar = (SeekBar) findViewById(R.id.seekbar_adjustbasic);
            centeredSeekBar.setOnSeekBarChangeListener(new EditCenteredSeekListener(this));

            alphaContainer = (FrameLayout) findViewById(R.id.seekbar_alpha);
            alphaContainer.setVisibility(View.GONE);
            alphaContainer.setOnClickListener(new EditEmptyClickListener(this));

            cancelAdjustButton = (ImageButton) findViewById(R.id.btn_canceladjust);
            doneAdjustButton = (ImageButton) findViewById(R.id.btn_doneadjust);

            bindCancelButton();
            bindDoneButton();

            panelToggleButton = (ImageButton) findViewById(R.id.btn_panelupdown);
            bindPanelToggle();

            revertButton = (ImageButton) findViewById(R.id.btn_revert);
            revertButton.setOnClickListener(new EditRevertClickListener(this));

            backButton = (ImageButton) findViewById(R.id.btn_edit_back);
            backButton.setOnClickListener(new EditBackClickListener(this));

            abButton = (ImageButton) findViewById(R.id.btn_ab);
            // The A/B button reacts to touches rather than clicks, through
            // EditPreviewTouchListener.
            abButton.setOnTouchListener(new EditPreviewTouchListener(this));

            shareButton = (ImageButton) findViewById(R.id.btn_share);
            shareButton.setOnClickListener(new EditSubmitClickListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dialog is shown and the key is consumed, so it does not also close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmStartOver();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
