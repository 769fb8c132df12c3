/*
 * Home-screen app icon view that inflates a layout holding a label text view and a notification
 * badge. applyFromApplicationInfo fills the label and top icon from an ApplicationInfo and tags
 * the view with it. showUnistallIcon starts or clears a given shake animation, and showNotificaton
 * shows a count badge.
 */
package com.home.transparent.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PagedViewIcon extends RelativeLayout{

	private static final String TAG = "PagedViewIcon";

	TextView bubleTextView;
	TextView notificationTextView;

	public PagedViewIcon(Context context) {
		this(context,null);
	}

	public PagedViewIcon(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	@SuppressLint("InlinedApi")
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates the icon layout into this view with attach set to true, so both text views
		// become children of this layout.
		View v = inflater.inflate(R.layout.workspace_icon, this,true);
		bubleTextView = (TextView)v.findViewById(R.id.bubble_text_view);
		notificationTextView = (TextView)v.findViewById(R.id.notificationView);
	}
	public void applyFromApplicationInfo(ApplicationInfo info, boolean showLabel,boolean showBase, int textColor, Typeface typeface) {

		// The bitmap from info.getIcon(showBase) becomes the label's top compound drawable, sized
		// to its intrinsic bounds.
		Drawable icon = new BitmapDrawable(this.getContext().getResources(),info.getIcon(showBase));
		bubleTextView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,null);

		if (showLabel) {
			bubleTextView.setText(info.title);
		} else {
			bubleTextView.setText("");
		}
		bubleTextView.setTextColor(textColor);
		bubleTextView.setTypeface(typeface);
		bubleTextView.setMaxLines(1);
		// The tag carries the ApplicationInfo so later handlers can tell which app this icon
		// shows.
		this.setTag(info);
	}

	public void showUnistallIcon(boolean showUnstallIcon, Animation shake) {
		if (showUnstallIcon) {
			this.startAnimation(shake);
		} else {
			this.clearAnimation();
		}

	}
	public void showNotificaton(Integer notificationCount) {
			// The badge shows only for counts above zero, though the text is set either way; the
			// count must be non-null because it is unboxed here.
			notificationTextView.setVisibility(notificationCount > 0 ? VISIBLE : GONE);
			notificationTextView.setText(notificationCount.toString());
	}
}
