/*
 * Turns one activity JSON object into public fields and renders them as styled text, with
 * clickable user names and a colored "time ago" suffix. The constructor reads the photo,
 * thumbnail, type and date fields from the top level. It reads the name, id and offset fields from
 * the nested "meactivity_info" object, or from "followingactivity_info" when that is absent, and
 * isMeActivity records which one was used. buildText works only from these fields. The link spans
 * it adds keep a reference to this item, so a click reads the ids stored here.
 */
package com.drabenix.step.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.json.JSONObject;

import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.TimeAgoUtils;

class ActivityItem {
	
	public String createdAt;
	
	/**
	 * activity summary
	 */
	public String sourceUsername;
	public long sourceId;
	public int sourceStart;
	
	public long targetId;
	public String targetUsername;
	public int targetStart;
	
	public String text;
	
	/**
	 * photo_obj info
	 */
	public long photoId;
	public String photoText;
	public String photoUrl;
	public String sourceThumbnailUrl;
	public boolean isMeActivity;
	public int actType;
	
	public ActivityItem(JSONObject obj) {
		// A null object leaves every field at its default: isMeActivity false, strings null,
		// offsets 0.
		if(obj == null)
			return;
		// isMeActivity is set before the lookup and cleared on fallback. If neither nested object
		// exists it ends false, and text stays null, so buildText returns null.
		isMeActivity = true;
		JSONObject activity = JsonUtils.optJSONObject(obj, "meactivity_info");
		if(activity == null) {
			activity = JsonUtils.optJSONObject(obj, "followingactivity_info");
			isMeActivity = false;
		}
		sourceThumbnailUrl = JsonUtils.optString(obj, "source_profile_thumbnail_url");
		actType = JsonUtils.optInt(obj, "acttype", 0);
		photoUrl = JsonUtils.optString(obj, "photo_imageurl");
		photoId = JsonUtils.optLong(obj, "photo_id");
		photoText = JsonUtils.optString(obj, "photo_grabcontents");
		createdAt = JsonUtils.optString(obj, "created_at");
		if(activity != null) {
			text = JsonUtils.optString(activity, "text");
			sourceUsername = JsonUtils.optString(activity, "source_username");
			sourceId = JsonUtils.optLong(activity, "source_id");
			// -1 means the server gave no offset, and buildText then searches the text for the
			// name instead.
			sourceStart = JsonUtils.optInt(activity, "source_start", -1);
			targetUsername = JsonUtils.optString(activity, "target_username");
			targetId = JsonUtils.optLong(activity, "target_id");
			targetStart = JsonUtils.optInt(activity, "target_start", -1);
		}
	}
	
	/**
	 * bind all info, including "time ago"
	 */
	public CharSequence buildText(int linkColor, int timeAgoColor) {
		CharSequence spannableText = null;
		if(!StringUtils.isEmpty(text)) {
			spannableText = new SpannableStringBuilder(text);
			if(!StringUtils.isEmpty(sourceUsername)) {
				// The source name is found by its first occurrence and the target name by its
				// last; a name the text does not hold is left unlinked.
				int start = sourceStart != -1 ? sourceStart : text.indexOf(sourceUsername);
				int end = start + sourceUsername.length();
				// start is -1 when the name is not in the text, and the name is then skipped.
				// Example: text "anna liked your photo", sourceStart -1, name "anna" gives start 0
				// and end 4, so both spans cover [0,4).
				if(start > -1 && start < end) {
					ForegroundColorSpan span = new ForegroundColorSpan(linkColor);
					((Spannable) spannableText).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					SourceLinkSpan linkSpan = new SourceLinkSpan(this);
					((Spannable) spannableText).setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			if(!StringUtils.isEmpty(targetUsername)) {
				int start = targetStart != -1 ? targetStart : text.lastIndexOf(targetUsername);
				int end = start + targetUsername.length();
				if(start > -1 && start < end) {
					ForegroundColorSpan span = new ForegroundColorSpan(linkColor);
					((Spannable) spannableText).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					TargetLinkSpan linkSpan = new TargetLinkSpan(this);
					((Spannable) spannableText).setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// bind "time ago"
			String timeAgo = TimeAgoUtils.timeAgo(createdAt);
			if(!StringUtils.isEmpty(timeAgo)) {
				// The +1 skips the space appended below. Example: text of length 20 and timeAgo
				// "5m" give start 21 and end 23, matching the builder's new length of 23.
				int start = text.length() + 1;
				int end = start + timeAgo.length();
				((SpannableStringBuilder) spannableText).append(" ").append(timeAgo);
				if(start < end) {
					ForegroundColorSpan span = new ForegroundColorSpan(timeAgoColor);
					((Spannable) spannableText).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// Null when text is empty.
		return spannableText;
	}
	
	/**
	 * Parsing of the raw createdAt string is left to TimeAgoUtils.
	 */
	public long getCreatedTime() {
		return TimeAgoUtils.parseTimeMillis(createdAt);
	}
}
