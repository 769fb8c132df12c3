/*
 * Settings screen for the weather display: location, temperature unit, text colour and text font,
 * each kept in default shared preferences under MegaWeather keys. A single click listener routes
 * the four rows and the Done button. The unit, colour and font dialogs commit the choice as soon
 * as it is made, while the location is chosen in CityFinderActivity. setValues rereads every
 * preference into the summary views on create and on each resume, so a city picked elsewhere shows
 * on return.
 */
package com.home.transparent.launcher.widgets.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chiralcode.colorpicker.ColorPickerDialog;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.settings.FontFileAdapter;

public class WeatherSettingsActivity extends Activity {
	
	LinearLayout locationLayout, tempUnitLayout, tempColorLayout, tempFontLayout;
	TextView currentlocationView, currentTempUnitView, currentTempFontView;
	ImageView currentTempColorView;
	/**
	 * Parallel resource arrays: names are shown in the unit dialog and values are stored, so index
	 * i in one must match index i in the other.
	 */
	CharSequence[] arrayNames,arrayValues;
	Button doneButton;
	SharedPreferences prefs;
	String[] fontnames;
	/**
	 * currentfont indexes fontnames and the font list; currentColor seeds the colour picker and is
	 * kept in step with the stored colour.
	 */
	int currentfont = 0,currentColor=Color.WHITE;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.weather_settings_layout);
			
			doneButton = (Button) findViewById(R.id.done_button);
			currentlocationView = (TextView) findViewById(R.id.current_location);
			currentTempUnitView = (TextView) findViewById(R.id.current_temp_unit);
			currentTempColorView = (ImageView) findViewById(R.id.current_temp_color);
			currentTempFontView = (TextView) findViewById(R.id.current_temp_font);
			
			locationLayout = (LinearLayout) findViewById(R.id.locationView);
			tempUnitLayout = (LinearLayout) findViewById(R.id.tempUnitView);
			tempColorLayout = (LinearLayout) findViewById(R.id.tempColorView);
			tempFontLayout = (LinearLayout) findViewById(R.id.tempFontView);
			
			arrayNames = getResources().getStringArray(R.array.unit_names);
			arrayValues = getResources().getStringArray(R.array.unit_values);
			
			//Listener
			locationLayout.setOnClickListener(onClickListener);
			tempUnitLayout.setOnClickListener(onClickListener);
			tempColorLayout.setOnClickListener(onClickListener);
			tempFontLayout.setOnClickListener(onClickListener);
			doneButton.setOnClickListener(onClickListener);
			
			// prefs is first assigned inside setValues, so it must run before any click handler
			// that reads prefs.
			setValues();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			setValues();
		}
		
		
		
		/**
		 * Location reads "city, country", with empty-string defaults, so with nothing stored it
		 * shows just ", ". The stored font index is used directly into fontnames and must be
		 * within that array's length.
		 */
		public void setValues(){
			prefs = PreferenceManager.getDefaultSharedPreferences(WeatherSettingsActivity.this);
			fontnames = getResources().getStringArray(R.array.font_names);
			String location = prefs.getString(MegaWeather.TEMP_CITY, "") +", "+ prefs.getString(MegaWeather.TEMP_COUNTRY, "");
			String unit = prefs.getString(MegaWeather.TEMP_UNIT, MegaWeather.TEMP_DEFAULT_UNIT);
			currentColor = prefs.getInt(MegaWeather.TEMP_TEXT_COLOR, Color.WHITE);
			
			currentlocationView.setText(location);
			currentTempUnitView.setText(unit);
			currentTempColorView.setBackgroundColor(currentColor);
			currentfont = prefs.getInt(MegaWeather.TEMP_TEXT_FONT, 0);
			currentTempFontView.setText(fontnames[currentfont]);
		}
		
		/**
		 * The loop keeps the last matching index. If the stored unit matches no value, pos stays 0
		 * and the first entry is preselected.
		 */
		public void onCreateDialogSingleChoice(){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String unit = prefs.getString(MegaWeather.TEMP_UNIT, MegaWeather.TEMP_DEFAULT_UNIT);
			int pos = 0;
			for (int i = 0; i < arrayValues.length; i++) {
				if (unit.equals(arrayValues[i])) {
					pos = i;
				}
			}
			
			builder
					.setTitle(getResources().getString(R.string.pref_unit_title))
					.setSingleChoiceItems(arrayNames, pos,new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									
									// Stores the value rather than the display name, then
									// setValues refreshes the summary, which shows that stored
									// value.
									prefs.edit().putString(MegaWeather.TEMP_UNIT, arrayValues[which].toString()).commit();
									setValues();
									dialog.dismiss();
								}
							})
					.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		
		/**
		 * Field initialisers run when the activity object is constructed, so this listener already
		 * exists when onCreate attaches it to the views.
		 */
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.done_button:
						finish();
						break;
					case R.id.locationView:
						startActivity(new Intent(getApplicationContext(), CityFinderActivity.class));
						break;
					case R.id.tempUnitView:
						onCreateDialogSingleChoice();
						break;
					case R.id.tempFontView:
						showFontDialog();
						break;
					case R.id.tempColorView:
						showColorPickerDialog();
						break;	
					default:
						break;
				}
			}
		};
		
		private void showColorPickerDialog() {
			
			// The picker opens on currentColor. A selection is committed and shown in the preview
			// at once, without waiting for Done.
			ColorPickerDialog colorPickerDialog = new ColorPickerDialog(WeatherSettingsActivity.this, currentColor, new ColorPickerDialog.OnColorSelectedListener() {
				@Override
				public void onColorSelected(int color) {
					prefs.edit().putInt(MegaWeather.TEMP_TEXT_COLOR, color).commit();
					currentColor = color;
					currentTempColorView.setBackgroundColor(currentColor);
				}
			});
			
			colorPickerDialog.show();
		}
		
		/**
		 * The adapter gets the current index so it can mark the selected row. A tapped position is
		 * stored directly and used into fontnames, so list rows must follow the order of
		 * font_names.
		 */
		public void showFontDialog() {
			final Dialog dialog = new Dialog(WeatherSettingsActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.effect_list_dialog);
			setDialogProperties(dialog);
			TextView dialog_heading = (TextView)dialog.findViewById(R.id.dialog_heading);
			dialog_heading.setText("Choose Font Style");
			ListView fileListView = (ListView) dialog.findViewById(R.id.backup_file_List);
			final FontFileAdapter adapter = new FontFileAdapter(WeatherSettingsActivity.this, currentfont);
			fileListView.setAdapter(adapter);
			fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					currentfont = position;
					adapter.setSelectedItem(currentfont);
					currentTempFontView.setText(fontnames[position]);
					prefs.edit().putInt(MegaWeather.TEMP_TEXT_FONT, currentfont).commit();
					dialog.dismiss();
				}
			});
			
			Button cancel_button = (Button)dialog.findViewById(R.id.cancel_button);
			cancel_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		
		/**
		 * Same sizing approach as the main screen's dialog but 60% on each side, for example 648
		 * by 1152 pixels on a 1080 by 1920 display.
		 */
		public void setDialogProperties(Dialog dialog){
			int dialogWidth;
			int dialogHeight;
			double dialogWidthPercent = 0.6;
			double dialogHeightPercent = 0.6;		
			dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels*dialogWidthPercent);
			dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels*dialogHeightPercent);		
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		                            
		    dialog.getWindow().setLayout(dialogWidth, dialogHeight);
		}

}
