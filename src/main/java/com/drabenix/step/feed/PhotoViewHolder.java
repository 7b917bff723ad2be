/*
 * Binds one photo card in the feed and carries out its actions. bind sizes the image area from the
 * photo's dimensions, shows a placeholder, and starts a Volley load. That result flows through
 * ImageLoadCallback and BitmapLoadCallback, which fill both image views and enable the action
 * controls. The listeners set in the constructor read item at tap time and call back into grab,
 * toggleLike, showMoreMenu, showReportDialog and submitReport. grab and toggleLike change the
 * shared Photo and UserSession state before any reply, and the adapter's pendingLikes set blocks a
 * second like request for a photo until its handler removes the id.
 */
package com.drabenix.step.feed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.api.RequestQueue;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.db.EffectSettings;
import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoApi;
import com.drabenix.step.photo.PhotoThumbnails;
import com.drabenix.step.util.ImageLoader;
import com.drabenix.step.util.PrefsStore;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.TimeAgoUtils;
import com.drabenix.step.util.VolleyImageLoader;
import com.drabenix.step.view.OptionDialog;

class PhotoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared adapter state: the cached card width, placeholder drawables, grabStore and
     * pendingLikes are all reached through it.
     */
    final PhotoFeedAdapter adapter;
    public ViewGroup cardPhoto;
    public ImageView crownIcon;
    public ImageView profileImage;
    public TextView usernameText;
    public TextView timeText;
    public ViewGroup imageLayout;
    public ImageView photoImage;
    public ImageView photoBackground;
    public TextView descText;
    public TextView grabText;
    public TextView likeText;
    public TextView commentText;
    public ImageButton menuButton;
    /**
     * The photo currently bound, replaced on each bind and null if bind got null; listeners and
     * result handlers read it when they run.
     */
    public Photo item;

    public PhotoViewHolder(PhotoFeedAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.cardPhoto = (ViewGroup)itemView.findViewById(R.id.card_photo);
        this.crownIcon = (ImageView)itemView.findViewById(R.id.iv_crown);
        this.profileImage = (ImageView)itemView.findViewById(R.id.iv_profile);
        this.usernameText = (TextView)itemView.findViewById(R.id.tv_username);
        this.timeText = (TextView)itemView.findViewById(R.id.tv_time);
        this.imageLayout = (ViewGroup)itemView.findViewById(R.id.layout_image);
        this.photoImage = (ImageView)itemView.findViewById(R.id.iv_image);
        this.photoBackground = (ImageView)itemView.findViewById(R.id.iv_image_bg);
        this.descText = (TextView)itemView.findViewById(R.id.tv_desc);
        this.grabText = (TextView)itemView.findViewById(R.id.tv_grab);
        this.likeText = (TextView)itemView.findViewById(R.id.tv_like);
        this.commentText = (TextView)itemView.findViewById(R.id.tv_comment);
        this.menuButton = (ImageButton)itemView.findViewById(R.id.btn_menu);

        // Start with the background hidden and every action disabled; BitmapLoadCallback enables
        // the actions once the image arrives.
        this.photoBackground.setVisibility(View.GONE);
        this.crownIcon.setVisibility(View.GONE);
        this.grabText.setEnabled(false);
        this.likeText.setEnabled(false);
        this.commentText.setEnabled(false);
        this.menuButton.setEnabled(false);

        // Listeners are attached once per holder and read item when tapped, so they stay correct
        // when the holder is recycled.
        this.profileImage.setOnClickListener(new AvatarClickListener(this, adapter));
        this.usernameText.setOnClickListener(new UsernameClickListener(this, adapter));
        this.grabText.setOnClickListener(new GrabClickListener(this, adapter));
        this.likeText.setOnClickListener(new LikeClickListener(this, adapter));
        this.commentText.setOnClickListener(new CommentClickListener(this, adapter));
        this.menuButton.setOnClickListener(new MoreClickListener(this, adapter));
    }

    /**
     * Each option's listener carries the photo id and a fixed index from 0 to 2, which
     * submitReport passes on as the report index.
     */
    void showReportDialog(long photoId) {
        OptionDialog dialog = new OptionDialog(this.itemView.getContext(), 3);
        dialog.setHeader(R.string.Report_Inappropriate);
        dialog.setOption(0, R.string.report_message_1, new ReportFirstOptionListener(this, dialog, photoId));
        dialog.setOption(1, R.string.report_message_2, new ReportSecondOptionListener(this, dialog, photoId));
        dialog.setOption(2, R.string.report_message_3, new ReportThirdOptionListener(this, dialog, photoId));
        dialog.showAt(this.itemView);
    }

    /**
     * Fills the card for photo; a null photo only clears item and leaves the views as they were.
     */
    public void bind(Photo photo) {
        this.item = photo;
        if(this.item != null) {
            // Before layout the card width is 0, so this falls back to the width cached on the
            // adapter, which onCreateViewHolder seeds from the parent; a measured width refreshes
            // that cache.
            int cardWidth = this.cardPhoto.getWidth();
            if(cardWidth < 1) {
                cardWidth = this.adapter.cardWidth;
            } else {
                this.adapter.cardWidth = cardWidth;
            }

            this.crownIcon.setVisibility(this.item.userIsArtist == 1 ? View.VISIBLE : View.GONE);
            this.profileImage.setImageDrawable(this.adapter.profileDrawable);
            VolleyImageLoader.display(this.profileImage, this.item.profileThumbnailUrl);
            this.usernameText.setText(StringUtils.toLowerCase(this.item.userUsername));
            this.timeText.setText(TimeAgoUtils.timeAgo(this.item.createdAt));
            if(!StringUtils.isEmpty(this.item.description)) {
                this.descText.setVisibility(View.VISIBLE);
                this.descText.setText(this.item.description);
            } else {
                this.descText.setVisibility(View.GONE);
                this.descText.setText(this.item.description);
            }
            String grabCount = formatGrabCount(this.item.photoGrabsCount);
            String likeCount = formatLikeCount(this.item.photoLikesCount);
            String commentCount = formatCommentCount(this.item.photoCommentsCount);
            this.grabText.setText(grabCount);
            this.likeText.setText(likeCount);
            this.commentText.setText(commentCount);
            // Grab and like marks come from UserSession's state for this id, not from fields of
            // the photo.
            this.grabText.setSelected(UserSession.getInstance().hasPendingRequests(this.item.id));
            this.likeText.setSelected(UserSession.getInstance().isLiked(this.item.id));
            // Portrait images take the card width as height and scale the width, so a 600x800
            // image on a 1080 card gives 810x1080. Other images keep the card width and scale the
            // height, but not below half the width: 1600x400 gives 270, raised to 540. Missing
            // dimensions give a 1080x1080 square.
            int imageWidth = cardWidth;
            int imageHeight = cardWidth;
            if(this.item.imageWidth > 0 && this.item.imageHeight > 0) {
                if(this.item.imageWidth < this.item.imageHeight) {
                    imageWidth = this.item.imageWidth * imageHeight / this.item.imageHeight;
                } else {
                    imageHeight = this.item.imageHeight * imageWidth / this.item.imageWidth;
                    if(imageHeight < imageWidth / 2) {
                        imageHeight = imageWidth / 2;
                    }
                }
            }
            // The outer layout spans the full card width while both image views take the scaled
            // size, so a portrait image sits inside a wider frame.
            ViewGroup.LayoutParams imageLayoutParams = this.imageLayout.getLayoutParams();
            imageLayoutParams.width = cardWidth;
            imageLayoutParams.height = imageHeight;
            this.imageLayout.setLayoutParams(imageLayoutParams);
            imageLayoutParams = this.photoImage.getLayoutParams();
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = imageHeight;
            this.photoImage.setLayoutParams(imageLayoutParams);
            imageLayoutParams = this.photoBackground.getLayoutParams();
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = imageHeight;
            this.photoBackground.setLayoutParams(imageLayoutParams);
            // The grab control is shown only when the photo's grab contents pass
            // EffectSettings.isValid.
            this.grabText.setVisibility(EffectSettings.isValid(this.item.photoGrabContents) ? View.VISIBLE : View.GONE);
            // Actions are disabled again on every bind, so a recycled holder cannot act on the new
            // photo before its image loads.
            this.grabText.setEnabled(false);
            this.likeText.setEnabled(false);
            this.commentText.setEnabled(false);
            this.menuButton.setEnabled(false);
            this.photoImage.setScaleType(ImageView.ScaleType.CENTER);
            this.photoImage.setImageDrawable(this.adapter.preloadDrawable);
            // The tag marks which URL this view is waiting for; BitmapLoadCallback applies a
            // result only while the tag still equals its URL.
            this.photoImage.setTag(this.item.bigImageUrl);
            this.photoBackground.setScaleType(ImageView.ScaleType.CENTER);
            this.photoBackground.setImageDrawable(this.adapter.preloadDrawable);
            String imageTag = this.item.bigImageUrl;
            String photoContents = this.item.photoGrabContents;
            // With no URL nothing is requested, so the placeholder stays and the actions remain
            // disabled.
            if(!StringUtils.isEmpty(this.item.bigImageUrl)) {
                // Requests the bitmap at the scaled view size in RGB_565; the grab contents travel
                // with the callback on to ImageLoader.
                VolleyImageLoader.getInstance().loadBitmap(this.item.bigImageUrl, new ImageLoadCallback(this, imageTag, photoContents), imageWidth, imageHeight, Bitmap.Config.RGB_565, null);
            }
        }
    }

    void submitReport(OptionDialog dialog, long photoId, int index) {
        // The dialog closes before the request is sent; ReportResultHandler then shows the outcome
        // as a toast.
        dialog.dismiss();
        PhotoApi.report(photoId, index, new ReportResultHandler(this));
    }

    String formatCommentCount(int commentCount) {
        String commentStr;
        // Negative counts show as 0, and anything from 1000 up is capped, so 1500 shows 999+.
        if(commentCount < 0) {
            commentStr = "0";
        } else if(commentCount < 1000) {
            commentStr = String.valueOf(commentCount);
        } else {
            commentStr = "999+";
        }
        return commentStr;
    }

    String formatGrabCount(int grabCount) {
        String grabStr;
        // Same rules as the comment count: below 0 gives 0, and 1000 or more gives 999+.
        if(grabCount < 0) {
            grabStr = "0";
        } else if(grabCount < 1000) {
            grabStr = String.valueOf(grabCount);
        } else {
            grabStr = "999+";
        }
        return grabStr;
    }

    // groups the digits by thousands, e.g. 12345 -> "12,345"
    String formatLikeCount(int likeCount) {
        String likeStr;
        if(likeCount < 0) {
            likeStr = "0";
        } else if(likeCount < 1000) {
            likeStr = String.valueOf(likeCount);
        } else {
            // Builds the string from the right, three digits at a time, and pads inner groups with
            // zeros: 1005 first yields ,005, then 1, and ends as 1,005.
            StringBuffer buffer = new StringBuffer();
            do {
                buffer.insert(0, String.format(likeCount >= 1000 ? ",%03d" : "%d", likeCount % 1000));
                likeCount = likeCount / 1000;
            } while(likeCount > 0);
            likeStr = buffer.toString();
        }
        return likeStr;
    }

    void grab() {
        // A missing photo or one with id 0 ignores the tap.
        if(this.item != null && this.item.id != 0) {
            this.grabText.setSelected(true);
            LotoGrab grab = this.adapter.grabStore.findFirstByPhotoId(this.item.id);
            // Only the first grab of a photo, as judged by grabStore, raises the count, stores the
            // grab and thumbnail, posts the events and queues the server request; later taps just
            // replay the animation.
            if(grab == null) {
                this.item.photoGrabsCount++;
                this.grabText.setText(formatGrabCount(this.item.photoGrabsCount));
                grab = PhotoThumbnails.toGrab(this.item);
                this.adapter.grabStore.save(grab);
                // Reads the record back, so the posted event carries the copy from grabStore
                // rather than the one built in memory.
                grab = this.adapter.grabStore.findFirstByPhotoId(this.item.id);
                // The thumbnail is taken from ImageLoader's cache for bigImageUrl.
                Bitmap cachedImage = ImageLoader.getInstance().getCachedBitmap(this.item.bigImageUrl);
                PhotoThumbnails.saveThumbnail(this.item.id, cachedImage);
                EventDispatcher.getInstance().post(17, this.item, 100L, this.adapter);
                EventDispatcher.getInstance().post(33, grab, 100L, this.adapter);
                RequestQueue.getInstance().enqueue(this.item.id, 1, "grab");
            }
            // The swap runs only when the background is hidden, has a drawable and is not
            // animating, so taps during the 2.6 s sequence do not restart it.
            if(this.photoBackground.getVisibility() != View.VISIBLE && this.photoBackground.getAnimation() == null && this.photoBackground.getDrawable() != null) {
                // The background, holding the bitmap BitmapLoadCallback took from
                // VolleyImageLoader's cache, is revealed while the photo slides out with
                // popup_down_out over 500 ms.
                this.photoBackground.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this.photoImage.getContext(), R.anim.popup_down_out);
                animation.setDuration(500);
                this.photoImage.setAnimation(animation);
                this.photoImage.setVisibility(View.GONE);
                // The hasGrabbed preference limits the tip to the first grab ever, shown 500 ms
                // in.
                if(!PrefsStore.getInstance().getBoolean("hasGrabbed", false)) {
                    this.grabText.postDelayed(new GrabTipRunnable(this), 500);
                    PrefsStore.getInstance().putBoolean("hasGrabbed", true);
                }
                // At 2000 ms the photo returns and the background fades out; at 2600 ms, after
                // that 500 ms fade, the animations are cleared and the photo is brought to the
                // front.
                this.photoImage.postDelayed(new FadeOutRunnable(this), 2000);
                this.photoImage.postDelayed(new ClearAnimationRunnable(this), 2600);
            }
        }
    }

    void toggleLike() {
        // The pendingLikes check allows one request per photo at a time; once the result handler
        // removes the id, taps work again.
        if(this.item != null && this.item.id != 0 && !this.adapter.pendingLikes.contains(this.item.id)) {
            this.adapter.pendingLikes.add(this.item.id);
            // The view, the count and the UserSession mark change at once; on failure the result
            // handler reverses them.
            if(UserSession.getInstance().isLiked(this.item.id)) {
                UserSession.getInstance().unmarkLiked(this.item.id);
                this.item.photoLikesCount--;
                this.likeText.setSelected(false);
                this.likeText.setText(formatLikeCount(this.item.photoLikesCount));
                // Sends the count from before this tap: with 10 likes, unliking shows 9 and sends
                // 10.
                PhotoApi.unlike(this.item.id, this.item.photoLikesCount + 1, new UnlikeResultHandler(this));
            } else {
                UserSession.getInstance().markLiked(this.item.id);
                this.item.photoLikesCount++;
                this.likeText.setSelected(true);
                this.likeText.setText(formatLikeCount(this.item.photoLikesCount));
                // Liking at 10 shows 11 and sends 10; on success the handler stores the
                // pendingCount it receives.
                PhotoApi.like(this.item.id, this.item.photoLikesCount - 1, new LikeResultHandler(this));
            }
        }
    }

    void showMoreMenu() {
        // Own photos, where userId equals the session id, get a share and delete menu with no
        // header; other photos go straight to the report dialog.
        if(this.item.userId == UserSession.getInstance().id) {
            OptionDialog dialog = new OptionDialog(this.itemView.getContext(), 2);
            dialog.setHeaderVisibility(View.GONE);
            dialog.setHeaderText("");
            dialog.setOption(0, R.string.share_picture, new ShareClickListener(this, dialog));
            dialog.setOption(1, R.string.Delete, new DeleteClickListener(this, dialog));
            dialog.showAt(this.itemView);
        } else {
            showReportDialog(this.item.id);
        }
    }
}
