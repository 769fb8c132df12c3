/*
 * Presents the launcher's home menu as a full-screen, transparent dialog with two bouncing rows of
 * items. A single click listener maps each item's id to an action: system settings, the launcher's
 * own settings, the app manager, the theme store, a wallpaper chooser, a share sheet, adding a
 * screen, or showing hidden apps. After the action it dismisses the dialog. It needs the Launcher
 * to reach the hotseat and app drawer, and an EditWorkspaceDialog to open when adding screens.
 */
package com.home.transparent.launcher.hide;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.transparent.launcher.Launcher;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.settings.AppManagerActivity;
import com.home.transparent.launcher.settings.SettingsFragmentActivity;
import com.home.transparent.launcher.themes.ThemeStoreActivity;

public class MenuOptionsDialog extends Dialog{
	EditWorkspaceDialog editWorkspaceDialog;
	Launcher launcher;
	LinearLayout menu_layout_1,menu_layout_2;
	TextView wallpaper_menu,settings_menu,preferences_menu,app_manager_menu,themes_menu,share_menu,hide_apps_menu,add_screen_menu;
	Animation bounceAnimation;
	/**
	 * Every branch ends at dismiss, so the menu closes after any tap, including ids not listed in
	 * the switch.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.wallpaper_menu:
				
				startWallpaper();
				
				break;
			case R.id.settings_menu:
			getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
				break;
			case R.id.preference_menu:
				getContext().startActivity(new Intent(getContext(),SettingsFragmentActivity.class));
				break;
			case R.id.app_manager_menu:
				getContext().startActivity(new Intent(getContext(),AppManagerActivity.class));
							break;
			case R.id.themes_menu:
				getContext().startActivity(new Intent(getContext(),ThemeStoreActivity.class));	
						break;
			case R.id.add_screen_menu:
				// The hotseat is hidden so it does not show while the workspace editor dialog is
				// open.
				editWorkspaceDialog.show();	
				launcher.mHotseat.setVisibility(View.INVISIBLE);
						break;
			case R.id.hide_apps_menu:
				// The all-apps drawer is opened first, then asked to show its hidden apps.
				launcher.showAllApps(false);	
				launcher.mAppsCustomizeDrawer.showHiddenApps();
							break;
			case R.id.share_menu:
			showShareDialog();
				break;

			}
			dismiss();
		}
	};

	/**
	 * Takes a Launcher rather than any Context because the click handlers reach into its hotseat
	 * and app drawer.
	 */
	public MenuOptionsDialog(Launcher context,EditWorkspaceDialog editWorkspaceDialog) {
		super(context);
		this.editWorkspaceDialog=editWorkspaceDialog;
		launcher=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_options_layout);
		// Matching the parent on both axes and using a transparent background let the menu layout
		// cover the screen over the launcher.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		menu_layout_1=(LinearLayout) findViewById(R.id.menu_layout_1);
		menu_layout_2=(LinearLayout) findViewById(R.id.menu_layout_2);
		wallpaper_menu=(TextView)findViewById(R.id.wallpaper_menu);
		settings_menu=(TextView)findViewById(R.id.settings_menu);
		preferences_menu=(TextView)findViewById(R.id.preference_menu);
		app_manager_menu=(TextView)findViewById(R.id.app_manager_menu);
		themes_menu=(TextView)findViewById(R.id.themes_menu);
		share_menu=(TextView)findViewById(R.id.share_menu);
		add_screen_menu=(TextView)findViewById(R.id.add_screen_menu);
		hide_apps_menu=(TextView)findViewById(R.id.hide_apps_menu);
		bounceAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
		wallpaper_menu.setOnClickListener(clickListener);
		settings_menu.setOnClickListener(clickListener);
		preferences_menu.setOnClickListener(clickListener);
		app_manager_menu.setOnClickListener(clickListener);
		themes_menu.setOnClickListener(clickListener);
		share_menu.setOnClickListener(clickListener);
		add_screen_menu.setOnClickListener(clickListener);
		hide_apps_menu.setOnClickListener(clickListener);
		menu_layout_1.startAnimation(bounceAnimation);
		// Both rows share one Animation instance, so they bounce together.
		menu_layout_2.startAnimation(bounceAnimation);
	}

	private void startWallpaper() {
		final Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
	    // A chooser is used so the user picks which app handles the wallpaper request.
	    Intent chooser = Intent.createChooser(pickWallpaper, getContext().getText(R.string.chooser_wallpaper));
	       getContext().startActivity(chooser);
	}
	public void showShareDialog() {
		
		
		// Any exception from building or starting the share intent is caught, so the click handler
		// still goes on to dismiss.
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.application_name));
			String shareText = "\nLet me recommend you this Launcher application\n\n";
			shareText = shareText + "https://play.google.com/store/apps/details?id="+ "com.home.transparent.launcher"
					+ " \n\n";
			i.putExtra(Intent.EXTRA_TEXT, shareText);
			getContext().startActivity(Intent.createChooser(i, "Share Using"));
		} catch (Exception e) {

		}
	}
}
