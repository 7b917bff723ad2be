/*
 * Shows the editing recipe stored with a grabbed photo: which effect and basic adjustments were
 * applied and how strongly, beside the photo. onCreate parses the grab from the intent's JSON
 * extra and measures the screen width that layoutImage sizes against. It then starts a network
 * fetch of the photo and at once renders the locally stored recipe and thumbnail. showDetail fills
 * in the owner and the big image from a fetched Photo. The screen closes when its grab is
 * ungrabbed elsewhere or on event 145.
 */
package com.drabenix.step.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoApi;
import com.drabenix.step.photo.PhotoThumbnails;
import com.drabenix.step.db.EffectSettings;
import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.effect.BasicAdjustItem;
import com.drabenix.step.effect.EffectCatalog;
import com.drabenix.step.effect.EffectInfo;
import com.drabenix.step.event.Event;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.VolleyImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ActivityRecipe extends ActivityBase {

	/**
	 * Maps the first letter of an effect's category to its preset icon; a category with any other
	 * initial, or none, gets no icon.
	 */
	private static final Map PRESET_ICONS;

	ViewGroup rootLayout, recipeLayout, imageLayout;
	ImageView profileView, crownView, photoView, photoBackgroundView, abView;
	TextView usernameView, tipsView;
	/**
	 * Parsed in onCreate; it is non-null once onCreate returns normally, because a failed parse
	 * finishes the activity.
	 */
	LotoGrab grab;
	/**
	 * Screen width in pixels, set in onCreate before showRecipe runs; every size layoutImage
	 * computes derives from it.
	 */
	int screenWidth;
	View.OnTouchListener touchListener = new RecipeTouchListener(this);

	static {
		PRESET_ICONS = new HashMap();
		PRESET_ICONS.put("B", R.drawable.icon_preset_order_b1);
		PRESET_ICONS.put("C", R.drawable.icon_preset_order_c1);
		PRESET_ICONS.put("F", R.drawable.icon_preset_order_f1);
		PRESET_ICONS.put("I", R.drawable.icon_preset_order_i1);
		PRESET_ICONS.put("K", R.drawable.icon_preset_order_k1);
		PRESET_ICONS.put("M", R.drawable.icon_preset_order_m1);
		PRESET_ICONS.put("O", R.drawable.icon_preset_order_o1);
		PRESET_ICONS.put("P", R.drawable.icon_preset_order_p1);
		PRESET_ICONS.put("S", R.drawable.icon_preset_order_s1);
		PRESET_ICONS.put("V", R.drawable.icon_preset_order_v1);
		PRESET_ICONS.put("X", R.drawable.icon_preset_order_x1);
	}

	/**
	 * Turns a setting into a signed step count: the value is clamped to [min, max], divided by a
	 * tenth of the range and rounded. Example: min -100, max 100, value 35 gives a step of 20 and
	 * 35 / 20 = 1.75, which rounds to 2 and shows "+ 2"; value -100 shows "- 5". The raw value is
	 * divided, not its offset from min, so min 0, max 100, value 50 shows "+ 5". An empty or
	 * inverted range shows "0".
	 */
	private String formatDelta(float value, float min, float max) {
		if (max > min) {
			// clamp to [min, max], then express in tenths of the range
			if (value < min) {
				value = min;
			} else if (value > max) {
				value = max;
			}
			float range = max - min;
			float delta = range / 10;
			float normalized = value / delta;
			int index = Math.round(normalized);

			if (index > 0) {
				return "+ " + String.valueOf(index);
			} else if (index < 0) {
				return "- " + String.valueOf(- index);
			} else {
				return "0";
			}
		}

		return "0";
	}

    /**
     * The container is always screen-wide. A portrait image is screenWidth tall with proportional
     * width; a landscape or square one is screenWidth wide with proportional height, but never
     * less than half the screen. Example: screen 1080 and image 4000x1000 give 270, raised to 540.
     * Dimensions that are zero or negative keep the square default.
     */
    void layoutImage(int imageWidth, int imageHeight) {
    	int photoWidth = screenWidth;
    	int photoHeight = screenWidth;
    	int layoutWidth = screenWidth;
    	int layoutHeight = screenWidth;

    	if ((imageWidth > 0) && (imageHeight > 0)) {
    		if (imageWidth < imageHeight) {
    			photoWidth = screenWidth * imageWidth / imageHeight;
    			photoHeight = screenWidth;
    			layoutHeight = photoHeight;
    		} else {
    			photoWidth = screenWidth;
    			photoHeight = screenWidth * imageHeight / imageWidth;
    			if (photoHeight < screenWidth / 2) {
    				photoHeight = screenWidth / 2;
    			}
    			layoutHeight = photoHeight;
    		}
    	}

    	ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
    	layoutParams.width = layoutWidth;
    	layoutParams.height = layoutHeight;
    	imageLayout.setLayoutParams(layoutParams);

    	ViewGroup.LayoutParams photoParams = photoView.getLayoutParams();
    	photoParams.width = photoWidth;
    	photoParams.height = photoHeight;
    	photoView.setLayoutParams(photoParams);

    	ViewGroup.LayoutParams backgroundParams = photoBackgroundView.getLayoutParams();
    	backgroundParams.width = photoWidth;
    	backgroundParams.height = photoHeight;
    	photoBackgroundView.setLayoutParams(backgroundParams);
    }

	/**
	 * Asynchronous: RecipeLoadCallback receives the result, and showRecipe has already drawn the
	 * local data by then.
	 */
	private void loadRecipe(long photoId) {
		PhotoApi.fetch(photoId, new RecipeLoadCallback(this));
	}

	private void showRecipe(LotoGrab grab) {
		if (grab != null) {
			String recipe = grab.getRecipe();
			EffectSettings settings = EffectSettings.parse(recipe);
			if (settings != null) {
				// Every catalog effect whose id matches, ignoring case, adds a row; the loop does
				// not stop at the first match.
				if (!StringUtils.isEmpty(settings.settingsId)) {
					int index;
					for (index = 0; index < EffectCatalog.effectList.size(); index++) {
						EffectInfo item = (EffectInfo) EffectCatalog.effectList.get(index);
						if (settings.settingsId.equalsIgnoreCase(item.effectId)) {
							String value = formatDelta(settings.value,
									item.textureMinMixValue, item.textureMaxMixValue);

							RecipeCellHolder holder = new RecipeCellHolder(this);
							holder.nameText.setText(item.effectName);
							holder.valueText.setText(value);

							String category = null;
							if (item.effectCategory != null) {
								// Only the category's first letter selects the icon; with a null
								// category the lookup finds nothing and the icon is cleared.
								category = item.effectCategory.substring(0, 1);
							}

							Integer resId = (Integer) PRESET_ICONS.get(category);
							if (resId != null) {
								holder.icon.setImageResource(resId);
							} else {
								holder.icon.setImageBitmap(null);
							}
							// The tags mark which rows in recipeLayout come from the effect and
							// which from basic adjustments.
							holder.view.setTag("effect");
							recipeLayout.addView(holder.view);
						}
					}
				}

				// Basic adjustments appear in catalog order, not recipe order, each only if the
				// recipe holds a value for it.
				int basicCount = settings.basicCount();
				if (basicCount > 0) {
					int index;
					for (index = 0; index < EffectCatalog.basicAdjustList.size(); index++) {
						BasicAdjustItem item = EffectCatalog.basicAdjustList.get(index);
						if (settings.hasBasic(item.effectName)) {
							String value = formatDelta(settings.getBasic(item.effectName),
									item.textureMinMixValue, item.textureMaxMixValue);

							RecipeCellHolder holder = new RecipeCellHolder(this);
							holder.nameText.setText(item.effectName);
							holder.valueText.setText(value);
							holder.icon.setScaleType(ImageView.ScaleType.CENTER);
							holder.icon.setImageResource(item.iconResId);
							holder.view.setTag("basic");
							recipeLayout.addView(holder.view);
						}
					}
				}

				// The locally cached thumbnail sizes the layout at once; without one the area is
				// laid out square and both views get a null bitmap.
				Bitmap bitmap = PhotoThumbnails.loadThumbnail(grab.getPhotoId());
				if (bitmap != null) {
					layoutImage(bitmap.getWidth(), bitmap.getHeight());
				} else {
					layoutImage(screenWidth, screenWidth);
				}
	        	photoView.setImageBitmap(bitmap);
	        	photoBackgroundView.setImageBitmap(bitmap);

	        	String photoUrl = grab.getPhotoUrl();
	        	String photoRecipe = grab.getRecipe();
	        	// The full image is requested only when the grab has a URL; the listener receives
	        	// that URL and the recipe along with this activity.
	        	if (!StringUtils.isEmpty(photoUrl)) {
	        		VolleyImageLoader imageLoader = VolleyImageLoader.getInstance();
	        		imageLoader.loadBitmap(photoUrl, new RecipeBitmapListener(this, photoUrl, photoRecipe),
	        				photoView.getWidth(), photoView.getHeight(),
	        				Bitmap.Config.RGB_565, null);
	        	}
			}
		}

	}

	/**
	 * Fills in the owner from a fetched Photo and resizes the layout to the photo's own dimensions
	 * before the big image loads. A null photo leaves the screen as showRecipe drew it.
	 */
	void showDetail(Photo photo) {
		if (photo != null) {
			usernameView.setText(photo.userUsername);
			if (photo.profileThumbnailUrl != null) {
				VolleyImageLoader.display(profileView, photo.profileThumbnailUrl);
			}

			layoutImage(photo.imageWidth, photo.imageHeight);

			String photoUrl = photo.bigImageUrl;
			String photoRecipe = photo.photoGrabContents;
			if (!StringUtils.isEmpty(photo.bigImageUrl)) {
        		VolleyImageLoader imageLoader = VolleyImageLoader.getInstance();
        		imageLoader.loadBitmap(photo.bigImageUrl, new RecipeScaledBitmapListener(this, photoUrl, photoRecipe),
        				photoView.getWidth(), photoView.getHeight(),
        				Bitmap.Config.RGB_565, null);
        	}
		}
	}

	@Override
	public void onEvent(Event event) {
		// Events this activity dispatched itself are ignored.
		if (event.getSource() != this) {
			switch (event.type) {
			// Type 34 carries either one LotoGrab or an array of them; the screen closes if any of
			// them has this grab's photo id, and null array entries are skipped.
			case 34:
				if (event.payload instanceof LotoGrab) {
					LotoGrab ungrabbed = (LotoGrab) event.payload;
					if (ungrabbed.getPhotoId() == grab.getPhotoId()) {
						finish();
					}
				} else if (event.payload instanceof LotoGrab[]) {
					LotoGrab[] photos = (LotoGrab[]) event.payload;
					for (LotoGrab ungrabbed : photos) {
						if (ungrabbed != null && ungrabbed.getPhotoId() == grab.getPhotoId()) {
							finish();
							break;
						}
					}
				}
				break;
			case 145:
				finish();
				break;
			}
		}
	}

	/**
	 * Asks before deleting; the OK handler receives this activity to carry out the ungrab.
	 */
	void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.delete_tips);

		builder.setPositiveButton(R.string.OK, new RecipeUngrabConfirmClick(this));
		builder.setNegativeButton(R.string.Cancel, new RecipeDialogCancelClick(this));

		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_activity_recipe);
		setupToolbar("Recipe Detail").setTitle(R.string.Recipe);

		// The grab arrives as JSON in the LotoGrab extra; without one that parses, the screen
		// closes before any view is looked up.
		String data = getIntent().getStringExtra("LotoGrab");
		grab = LotoGrab.fromJSON(data);
		if (grab == null) {
			finish();
			return;
		}

		// The width must be known before showRecipe runs, since layoutImage reads it.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

        rootLayout = (ViewGroup) findViewById(R.id.layout_root);
		recipeLayout = (ViewGroup) findViewById(R.id.layout_recipe);
		imageLayout = (ViewGroup) findViewById(R.id.layout_image);
		profileView = (ImageView) findViewById(R.id.iv_profile);
		crownView = (ImageView) findViewById(R.id.iv_crown);
		tipsView = (TextView) findViewById(R.id.tv_tips);
		crownView.setVisibility(View.GONE);
		photoView = (ImageView) findViewById(R.id.iv_image);
		photoBackgroundView = (ImageView) findViewById(R.id.iv_image_bg);
		abView = (ImageView) findViewById(R.id.iv_ab);
		usernameView = (TextView) findViewById(R.id.tv_username);
		usernameView.setText("");

		if (grab != null) {
			// The fetch starts first, but showRecipe renders from local data without waiting for
			// it.
			loadRecipe(grab.getPhotoId());
			showRecipe(grab);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu resource file.
		getMenuInflater().inflate(R.menu.delete, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		// After showing the dialog this case continues to the super call.
		case R.id.action_delete:
			confirmDelete();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {		
		super.onResume();
	}

}
