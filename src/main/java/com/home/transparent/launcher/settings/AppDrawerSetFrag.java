/*
 * Shows the app drawer settings screen, loads each saved choice from the launcher's shared
 * preferences into its row, and saves each change back. Four on/off options can be flipped from
 * either their row or their checkbox. Three list choices (transition effect, grid size, sort
 * order) each open a dialog, and a pick updates the field, the row's summary text and the stored
 * value. After each save the static appDrawerSettingsListner is called, so it must be set through
 * setAppDrawerSettingsListner before the user changes anything. Grid size and sort order are
 * stored as indexes into resource arrays, while the effect is stored as its string.
 */
package com.home.transparent.launcher.settings;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;

public class AppDrawerSetFrag extends Fragment {

	Context mContext;

	String[] effects;

	/**
	 * Preference keys: the effect is stored as a String, grid size and sort order as int indexes,
	 * and the four visibility options as booleans that default to true.
	 */
	public static String TRANSITITON_EFFECT = "AppDrawer_Transition_Effect";
	public static String SELECTED_GRID_SIZE = "AppDrawer_Selected_GridSize";
	public static String SHOW_ICON_LABEL = "AppDrawer_Show_IconLabel";
	public static String SHOW_TOP_ACTION_BAR = "AppDrawer_Show_TopActionBar";
	public static String SHOW_ICON_BASE = "AppDrawer_Show_IconBase";
	public static String APPS_SORTING_ORDER = "AppDrawer_Sorting_Order";
	public static String INDICATOR_VISIBLITY = "AppDrawer_Indicator_Visiblity";

	public static String THEME_BACKGROUND = "Theme_Background";

	SharedPreferences preferences;

	/**
	 * Name of the chosen transition, taken from effects; it stays null until onCreateView loads
	 * the saved or default value.
	 */
	String effectSelected = null;
	/**
	 * Index into gridSize; onCreateView and the dialog index that array directly, so the value
	 * must stay within its bounds.
	 */
	int gridSizeSelected = 0;

	RelativeLayout showAppLabelLayout;
	RelativeLayout showTopBarLayout;
	RelativeLayout showIconBaseLayout;
	RelativeLayout indicatorVisiblityLayout;
	LinearLayout transitionLayout;
	LinearLayout gridSizeLayout;
	LinearLayout sortingOrderLayout;

	TextView transDetail;
	TextView gridSizeDetail;
	TextView sortingDetail;

	String[] gridSize;
	String[] sortingOrder;

	/**
	 * Index into sortingOrder, under the same bounds rule as gridSizeSelected.
	 */
	int sortOrderSelected = 0;

	CheckBox showTextCheckBox;
	CheckBox showBarCheckBox;
	CheckBox showIconBaseCheckBox;
	CheckBox indicatorVisiblityCheckBox;

	/**
	 * Mirrors of the four checkboxes. A row click reads and flips the mirror rather than the box,
	 * so each mirror must stay in step with its box.
	 */
	boolean isIconLabelVisible = true;
	boolean isIconBaseVisible = true;
	boolean isIndicatorVisible = true;
	boolean isTopBarVisible = true;

	/**
	 * Static, so a single listener serves every instance of this fragment. The setters and dialog
	 * picks call it without a null check, so it must be set before any change is made.
	 */
	public static AppDrawerSettingsListner appDrawerSettingsListner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.drawer_settings_layout, null);

		mContext = this.getActivity();

		// Opened with the key from LauncherApplication, so values written here go to the same file
		// that other code using that key reads.
		preferences = mContext.getSharedPreferences(
				LauncherApplication.getSharedPreferencesKey(),
				Context.MODE_PRIVATE);

		effects = mContext.getResources().getStringArray(R.array.jazzy_effects);
		gridSize = mContext.getResources().getStringArray(R.array.grid_size);
		sortingOrder = mContext.getResources()
				.getStringArray(R.array.sorting_order);

		showAppLabelLayout = (RelativeLayout) view
				.findViewById(R.id.show_icon_labels);
		showTopBarLayout = (RelativeLayout) view
				.findViewById(R.id.show_action_bar);
		showIconBaseLayout = (RelativeLayout) view
				.findViewById(R.id.show_icon_base);
		indicatorVisiblityLayout = (RelativeLayout) view
				.findViewById(R.id.indicator_visiblity);
		gridSizeLayout = (LinearLayout) view.findViewById(R.id.grid_size);
		transitionLayout = (LinearLayout) view.findViewById(R.id.translations);
		sortingOrderLayout = (LinearLayout) view
				.findViewById(R.id.sorting_order);
		transDetail = (TextView) view
				.findViewById(R.id.translations_detail_view);
		gridSizeDetail = (TextView) view
				.findViewById(R.id.grid_size_detail_view);
		sortingDetail = (TextView) view
				.findViewById(R.id.sorting_order_detail_view);

		showTextCheckBox = (CheckBox) view
				.findViewById(R.id.show_icon_labels_check_box);
		showBarCheckBox = (CheckBox) view
				.findViewById(R.id.show_action_bar_check_box);
		showIconBaseCheckBox = (CheckBox) view
				.findViewById(R.id.show_icon_base_check_box);
		indicatorVisiblityCheckBox = (CheckBox) view
				.findViewById(R.id.indicator_visiblity_check_box);

		String defaultAnim = getResources().getString(
				R.string.default_drawer_anim);

		// Missing keys fall back to the default animation name, index 0, and true, which matches
		// the field initialisers.
		effectSelected = preferences.getString(TRANSITITON_EFFECT, defaultAnim);
		gridSizeSelected = preferences.getInt(SELECTED_GRID_SIZE, 0);
		sortOrderSelected = preferences.getInt(APPS_SORTING_ORDER, 0);

		isIconLabelVisible = preferences.getBoolean(SHOW_ICON_LABEL, true);
		isTopBarVisible = preferences.getBoolean(SHOW_TOP_ACTION_BAR, true);
		isIconBaseVisible = preferences.getBoolean(SHOW_ICON_BASE, true);
		isIndicatorVisible = preferences.getBoolean(INDICATOR_VISIBLITY, true);

		transDetail.setText(effectSelected);

		// A stored index past the end of gridSize or sortingOrder would throw here, so those
		// resource arrays must not shrink below any value already saved.
		gridSizeDetail.setText(gridSize[gridSizeSelected]);

		sortingDetail.setText(sortingOrder[sortOrderSelected]);

		showIconBaseCheckBox.setChecked(isIconBaseVisible);
		showTextCheckBox.setChecked(isIconLabelVisible);
		showBarCheckBox.setChecked(isTopBarVisible);
		indicatorVisiblityCheckBox.setChecked(isIndicatorVisible);

		// Whole rows are clickable as well as the boxes, and both the row handler and the box
		// handler route to the same setters.
		showAppLabelLayout.setOnClickListener(clickListener);
		showTopBarLayout.setOnClickListener(clickListener);
		transitionLayout.setOnClickListener(clickListener);
		sortingOrderLayout.setOnClickListener(clickListener);
		gridSizeLayout.setOnClickListener(clickListener);
		showIconBaseLayout.setOnClickListener(clickListener);
		indicatorVisiblityLayout.setOnClickListener(clickListener);

		// Checked-change listeners are attached only after the setChecked calls above, so loading
		// the saved values does not trigger saves or listener calls.
		indicatorVisiblityCheckBox
				.setOnCheckedChangeListener(checkedChangeListener);
		showIconBaseCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		showTextCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		showBarCheckBox.setOnCheckedChangeListener(checkedChangeListener);

		return view;
	}

	/**
	 * Replaces the one static listener used by all instances; call it before the screen is used.
	 */
	public static void setAppDrawerSettingsListner(
			AppDrawerSettingsListner mAppDrawerSettingsListner) {
		appDrawerSettingsListner = mAppDrawerSettingsListner;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// List rows open their dialog. Toggle rows flip the mirror field and then push the new
			// value into the box.
			switch (v.getId()) {
			case R.id.translations:
				showTransitionEffectsDialog();
				break;
			case R.id.grid_size:
				showGridSizeDialog();
				break;
			case R.id.sorting_order:
				showAppSortingDialog();
				break;
			case R.id.show_icon_labels:
				// The setter saves, notifies, and returns the new value, and setChecked then
				// changes the box. Because the box's state changes, checkedChangeListener runs the
				// same setter again with the same value.
				showTextCheckBox.setChecked(setIconLabelVisiblity(!isIconLabelVisible));
				break;

			case R.id.show_action_bar:
				showBarCheckBox.setChecked(setActionBarVisiblity(!isTopBarVisible));
				break;
			case R.id.show_icon_base:
				showIconBaseCheckBox.setChecked(setIconBaseVisiblity(!isIconBaseVisible));
				break;

			case R.id.indicator_visiblity:
				indicatorVisiblityCheckBox
						.setChecked(setIndicatorVisiblity(!isIndicatorVisible));
				break;

			default:
				break;
			}
		}
	};

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Box taps arrive here with the box's new state, and the matching setter saves that
			// state as is.
			switch (buttonView.getId()) {
			case R.id.show_action_bar_check_box:
				setActionBarVisiblity(isChecked);
				break;

			case R.id.show_icon_labels_check_box:
				setIconLabelVisiblity(isChecked);
				break;

			case R.id.show_icon_base_check_box:
				setIconBaseVisiblity(isChecked);
				break;

			case R.id.indicator_visiblity_check_box:
				setIndicatorVisiblity(isChecked);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The four setters share one pattern: update the mirror field, commit the boolean
	 * synchronously, notify the listener, and return the value so a caller can pass it to
	 * setChecked. Labels and icon base both trigger drawerIconChangeLister.
	 */
	protected boolean setIconLabelVisiblity(boolean isChecked) {

		isIconLabelVisible = isChecked;

		preferences.edit().putBoolean(SHOW_ICON_LABEL, isChecked).commit();
		appDrawerSettingsListner.drawerIconChangeLister();

		return isChecked;
	}

	protected boolean setIndicatorVisiblity(boolean isChecked) {
		isIndicatorVisible = isChecked;

		preferences.edit().putBoolean(INDICATOR_VISIBLITY, isChecked).commit();

		appDrawerSettingsListner.drawerIndicatorHideListner();

		return isChecked;
	}

	protected boolean setIconBaseVisiblity(boolean isChecked) {
		isIconBaseVisible = isChecked;
		preferences.edit().putBoolean(SHOW_ICON_BASE, isChecked).commit();
		appDrawerSettingsListner.drawerIconChangeLister();

		return isChecked;
	}

	protected boolean setActionBarVisiblity(boolean isChecked) {

		isTopBarVisible = isChecked;
		preferences.edit().putBoolean(SHOW_TOP_ACTION_BAR, isChecked).commit();
		// The top bar option has its own callback, drawerTopbarHideListner, unlike labels and icon
		// base.
		appDrawerSettingsListner.drawerTopbarHideListner();
		return isChecked;
	}

	/**
	 * Opens the compact list dialog over gridSize with the current index marked. A pick is stored
	 * and reported through drawerGridSizeChandedListner, while Cancel only closes the dialog, so
	 * nothing is saved.
	 */
	public void showGridSizeDialog() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.effect_list_dialog);
		setSmallDialogProperties(dialog);
		TextView heading = (TextView) dialog.findViewById(R.id.dialog_heading);
		heading.setText("Choose Grid Size");

		ListView fileListView = (ListView) dialog
				.findViewById(R.id.backup_file_List);
		final SingleListAdapter singleListadapter = new SingleListAdapter(
				mContext, gridSize, gridSizeSelected);

		fileListView.setAdapter(singleListadapter);

		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into gridSize, so the adapter must list
				// that array in the same order.
				gridSizeSelected = position;
				singleListadapter.setSelectedItem(gridSizeSelected);

				gridSizeDetail.setText(gridSize[position]);

				// The index is committed before the listener is called, so a listener that reads
				// preferences sees the new size.
				preferences.edit()
						.putInt(SELECTED_GRID_SIZE, gridSizeSelected).commit();
				appDrawerSettingsListner.drawerGridSizeChandedListner();

				dialog.dismiss();
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	/**
	 * Follows the same flow as showGridSizeDialog, but over sortingOrder; it stores the index
	 * under APPS_SORTING_ORDER and calls drawerGridOrderChandedListner.
	 */
	public void showAppSortingDialog() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.effect_list_dialog);
		setSmallDialogProperties(dialog);
		TextView heading = (TextView) dialog.findViewById(R.id.dialog_heading);
		heading.setText("Choose Sorting Order");

		ListView fileListView = (ListView) dialog
				.findViewById(R.id.backup_file_List);
		final SingleListAdapter singleListdapter = new SingleListAdapter(
				mContext, sortingOrder, sortOrderSelected);

		fileListView.setAdapter(singleListdapter);

		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sortOrderSelected = position;
				singleListdapter.setSelectedItem(sortOrderSelected);
				sortingDetail.setText(sortingOrder[position]);

				preferences.edit()
						.putInt(APPS_SORTING_ORDER, sortOrderSelected).commit();
				appDrawerSettingsListner.drawerGridOrderChandedListner();
				dialog.dismiss();
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	/**
	 * Opens the larger grid dialog of effects, and the adapter receives the current effect name. A
	 * pick stores the effect's name rather than its index and calls
	 * drawerGridEffectChandedListner.
	 */
	public void showTransitionEffectsDialog() {

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.transition_dialog);
		setDialogProperties(dialog);
		TextView heading = (TextView) dialog.findViewById(R.id.dialog_heading);
		heading.setText("Choose Transition");

		GridView fileListView = (GridView) dialog
				.findViewById(R.id.backup_file_List);
		final EffectsListAdapter adapter = new EffectsListAdapter(mContext,
				effectSelected);

		fileListView.setAdapter(adapter);
		fileListView.setSelection(0);

		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is read as an index into effects, so the adapter must present effects
				// in the same order.
				effectSelected = effects[position];
				transDetail.setText(effects[position]);

				preferences.edit().putString(TRANSITITON_EFFECT, effectSelected)
						.commit();
				appDrawerSettingsListner.drawerGridEffectChandedListner();
				dialog.dismiss();
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	/**
	 * Sizes the dialog window to 80% of screen width and height over a transparent background; a
	 * 1080x1920 screen gives 864x1536, with the cast dropping any fraction. It runs after
	 * setContentView in each caller.
	 */
	public void setDialogProperties(Dialog dialog) {
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout((int) (width * 0.8), (int) (height * 0.8));
	}

	/**
	 * Works like setDialogProperties but at 60%, so a 1080x1920 screen gives 648x1152.
	 */
	public void setSmallDialogProperties(Dialog dialog) {
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout((int) (width * 0.6), (int) (height * 0.6));
	}
}
