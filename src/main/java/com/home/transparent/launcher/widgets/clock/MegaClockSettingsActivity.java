/*
 * Shows the clock widget's current text color and font, both read from the default shared
 * preferences, and lets the user change either one through a color picker or a font list dialog.
 * Each choice is written to preferences with commit right away and shown in the summary views.
 * setValues reloads both values in onCreate and again in onResume. When the activity is destroyed
 * it builds a new MegaClockWidget, whose constructor reads the stored choices, and redraws every
 * clock widget with them.
 */
package com.home.transparent.launcher.widgets.clock;

import android.app.Activity;
import android.app.Dialog;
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

/**
 * Lets the user choose the font and the text color of the clock widget.
 */
public class MegaClockSettingsActivity extends Activity {


    /**
     * Assigned in setValues, which onCreate calls before any listener is set, so the dialog
     * callbacks always find it non-null.
     */
    SharedPreferences prefs;

    /**
     * Stored font index; it indexes font_names directly, while MegaClockWidget treats 0 as the
     * default typeface and any n > 0 as font_files[n - 1].
     */
    int currentfont = 0;
    String[] fontnames;
    int currentColor = Color.WHITE;
    

    Button doneButton;
    ImageView currentClockColorView;
    TextView currentClockFontView;
    LinearLayout clockColorLayout;
    LinearLayout clockFontLayout;
    
    CharSequence[] arrayNames;
    CharSequence[] arrayValues;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.clock_settings_layout);
        doneButton = (Button) findViewById(R.id.done_button);
        
        currentClockColorView = (ImageView) findViewById(R.id.current_clock_color);
        currentClockFontView = (TextView) findViewById(R.id.current_clock_font);
        clockColorLayout = (LinearLayout) findViewById(R.id.clockColorView);
        clockFontLayout = (LinearLayout) findViewById(R.id.clockFontView);
            
        arrayNames = getResources().getStringArray(R.array.unit_names);
        arrayValues = getResources().getStringArray(R.array.unit_values);
        
        // Both rows and the done button share one listener that dispatches on the view id.
        clockColorLayout.setOnClickListener(onClickListener);
        clockFontLayout.setOnClickListener(onClickListener);
        doneButton.setOnClickListener(onClickListener);
        
        // Fills the summary views from preferences; onResume repeats this so the values are
        // current whenever the activity returns to the front.
        setValues();
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.done_button:
                MegaClockSettingsActivity.this.finish();
                break;
            case R.id.clockFontView:
                showFontDialog();
                break;
            case R.id.clockColorView:
                showColorPickerDialog();
                break;
            default:
                break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        setValues();
    }

    /**
     * The stored font index is used to index fontnames with no bounds check, so any value written
     * under CLOCK_TEXT_FONT must lie within font_names.
     */
    public void setValues() {
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        fontnames = getResources().getStringArray(R.array.font_names);
        currentColor = prefs.getInt(MegaClockWidget.CLOCK_TEXT_COLOR, Color.WHITE);
        currentClockColorView.setBackgroundColor (currentColor);
        currentfont = prefs.getInt(MegaClockWidget.CLOCK_TEXT_FONT, 0);
        currentClockFontView.setText (fontnames[currentfont]);
    }


    private void showColorPickerDialog() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                MegaClockSettingsActivity.this,
                currentColor, 
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int newColor) {
                        // commit writes synchronously, so the new color is already stored when
                        // onDestroy builds a MegaClockWidget that reads it.
                        prefs.edit().putInt(MegaClockWidget.CLOCK_TEXT_COLOR, newColor).commit();
                        currentColor = newColor;
                        currentClockColorView.setBackgroundColor (currentColor);
                    }
                });
        
        colorPickerDialog.show();
    }

    public void showFontDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.effect_list_dialog);
        setDialogProperties(dialog);
        TextView heading = (TextView) dialog.
                findViewById(R.id.dialog_heading);
        heading.setText("Choose Font Style");
        ListView fileListView = (ListView) dialog.findViewById(R.id.backup_file_List);
        // The adapter receives the current index so the list can start from the stored choice.
        final FontFileAdapter adapter = new FontFileAdapter(this,currentfont);
        fileListView.setAdapter(adapter);
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked position is stored as the font index and also indexes fontnames, so
                // the adapter's rows must follow the font_names order.
                currentfont = position;
                adapter.setSelectedItem(currentfont);
                currentClockFontView.setText (fontnames[position]);
                // Saved before the dialog closes; cancelling leaves the stored font and the
                // summary text unchanged.
                prefs.edit().putInt(MegaClockWidget.CLOCK_TEXT_FONT, currentfont).commit();
                dialog.dismiss();
            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sets the size and the transparent background of the dialog.
     */
    public void setDialogProperties(Dialog dialog) {
        // Both fractions are applied to the screen in pixels; for example, a 1080 x 1920 screen
        // gives a 648 x 1152 dialog after truncation.
        final double dialogWidth = 0.6;
        final double dialogHeight = 0.6;
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout((int) (windowWidth * dialogWidth), (int)(windowHeight
                * dialogHeight));
    }

    @Override
    protected void onDestroy() {
        // A fresh instance is needed because MegaClockWidget reads the font and color only in its
        // constructor.
        MegaClockWidget megaClock = new MegaClockWidget(this);
        megaClock.updateClockWidget();
        super.onDestroy();
    }
}
