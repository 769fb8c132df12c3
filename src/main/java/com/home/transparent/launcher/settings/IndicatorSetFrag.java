/*
 * Builds the page-indicator settings screen with three rows (style, position and colour), each
 * showing its saved value from the shared preferences file. Style and position are picked from a
 * two-item list dialog backed by SingleListAdapter, while colour comes from a colour picker seeded
 * with the stored colour. Every pick is committed to preferences, shown in its row and then
 * reported through the static listener, so setIndicatorSettingsListner has to be called before the
 * user picks. Style and position are stored as ints that also index the label arrays used for
 * display.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chiralcode.colorpicker.ColorPickerDialog;
import com.home.transparent.launcher.LauncherApplication;
import com.home.transparent.launcher.R;

public class IndicatorSetFrag extends Fragment {

    /**
     * Static and shared by all instances. Each of its three callbacks fires after the matching
     * value has been committed.
     */
    public static IndicatorSettingsListner indicatorSettingsListner;

    /**
     * Keys are prefixed with the simple class name, so this one is
     * "IndicatorSetFrag_Indicator_style". Style and position hold small ints, and colour holds an
     * ARGB int.
     */
    public static String INDICATOR_STYLE = IndicatorSetFrag.class.getSimpleName() + "_Indicator_style";
    public static String INDICATOR_POSITION = IndicatorSetFrag.class.getSimpleName() + "_IndicatorPosition";
    public static String INDICATOR_COLOR = IndicatorSetFrag.class.getSimpleName() + "_IndicatorColor";

    /**
     * Position codes double as indexes into indicatorPosition, so 0 shows the bottom label and 1
     * the top one.
     */
    public static int INDICATOR_POSITION_BOTTOM = 0;
    public static int INDICATOR_POSITION_TOP = 1;

    /**
     * Style codes likewise index indicatorStyle: 0 is rectangular and 1 is circular.
     */
    public static int INDICATOR_STYLE_RECTANGLE = 0;
    public static int INDICATOR_STYLE_CIRCLE = 1;

    Context mContext;
    SharedPreferences preferences;

    LinearLayout indicatorStyleLayout, indicatorPositionLayout;
    RelativeLayout indicatorColorLayout;
    TextView indicatorStyleDetail, indicatorPositionDetail;
    ImageView indicatorColorView;

    /**
     * Current style and position indices, loaded in onCreateView and updated by the dialogs.
     */
    int indicatorStyleSelected = 0, indicatorPositionSelected= 0;

    /**
     * Label order has to match the code constants above, since stored codes are used as indexes
     * here.
     */
    String[] indicatorStyle = {"Rectangular Indicator", "Circular Indicator"};
    String[] indicatorPosition = {"Bottom of Screen", "Top of Screeen"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.indicator_setting_layout , null);

        mContext = getActivity();

        preferences = mContext.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);

        indicatorStyleLayout    = (LinearLayout)view.findViewById(R.id.indicator_style);
        indicatorPositionLayout = (LinearLayout)view.findViewById(R.id.indicator_position);
        indicatorColorLayout    = (RelativeLayout)view.findViewById(R.id.indicator_colors);

        indicatorStyleDetail    = (TextView)view.findViewById(R.id.indicator_style_detail_view);
        indicatorPositionDetail = (TextView)view.findViewById(R.id.indicator_position_detail_view);
        indicatorColorView      = (ImageView) view.findViewById(R.id.indicator_colors_detail_view);

        // With nothing saved, the rectangle style at the bottom is shown.
        indicatorStyleSelected    = preferences.getInt(INDICATOR_STYLE, INDICATOR_STYLE_RECTANGLE);
        indicatorPositionSelected = preferences.getInt(INDICATOR_POSITION, INDICATOR_POSITION_BOTTOM);

        indicatorStyleDetail.setText(indicatorStyle[indicatorStyleSelected]);
        indicatorPositionDetail.setText(indicatorPosition[indicatorPositionSelected]);
        // The colour defaults to white until one is saved.
        indicatorColorView.setBackgroundColor(preferences.getInt(INDICATOR_COLOR, getResources().getColor(R.color.white_color)));

        indicatorStyleLayout.setOnClickListener(clickListener);
        indicatorPositionLayout.setOnClickListener(clickListener);
        indicatorColorLayout.setOnClickListener(clickListener);
        return view;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked row's id; other ids do nothing.
            switch (v.getId()){
                case R.id.indicator_style:{
                    showIndicatorStyleDialog();
                    break;
                }
                case R.id.indicator_position:{
                    showIndicatorPositionDialog();
                    break;
                }
                case R.id.indicator_colors:{
                    showColorPickerDialog();
                    break;
                }
            }
        }
    };
    private void showColorPickerDialog() {
        int saved_color = preferences.getInt(INDICATOR_COLOR, getResources().getColor(R.color.white_color));
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mContext, saved_color, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // commit writes synchronously, so the colour is stored before the swatch is
                // repainted and the listener runs.
                preferences.edit().putInt(INDICATOR_COLOR, color).commit();
                indicatorColorView.setBackgroundColor(color);
                indicatorSettingsListner.indicatorColorListner();
            }
        });
        colorPickerDialog.show();
    }

    public static void setIndicatorSettingsListner(IndicatorSettingsListner listner){
        indicatorSettingsListner = listner;
    }

    /**
     * Lists the two style labels with the current one marked. A tap stores the tapped position as
     * the style code, and Cancel closes the dialog without saving.
     */
    protected void showIndicatorStyleDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.effect_list_dialog);
        setDialogProperties(dialog);

        TextView dialog_heading = (TextView)dialog.findViewById(R.id.dialog_heading);
        dialog_heading.setText("Indicator Style");

        ListView fileListView = (ListView) dialog.findViewById(R.id.backup_file_List);
        final SingleListAdapter adapter = new SingleListAdapter(mContext,indicatorStyle,indicatorStyleSelected);
        fileListView.setAdapter(adapter);

        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The tapped position is both the array index for the label and the stored code,
                // so pos 1 saves INDICATOR_STYLE_CIRCLE.
                indicatorStyleSelected = pos;
                adapter.setSelectedItem(indicatorStyleSelected);
                indicatorStyleDetail.setText(indicatorStyle[pos]);
                preferences.edit().putInt(INDICATOR_STYLE,indicatorStyleSelected).commit();
                indicatorSettingsListner.indicatorStyleListner();
                dialog.dismiss();
            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same flow as the style dialog, but it uses the position labels, key and callback.
     */
    protected void showIndicatorPositionDialog() {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.effect_list_dialog);
        setDialogProperties(dialog);

        TextView dialog_heading = (TextView)dialog.findViewById(R.id.dialog_heading);
        dialog_heading.setText("Indicator Position");

        ListView fileListView = (ListView) dialog.findViewById(R.id.backup_file_List);
        final SingleListAdapter adapter = new SingleListAdapter(mContext,indicatorPosition,indicatorPositionSelected);
        fileListView.setAdapter(adapter);

        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // pos 0 saves INDICATOR_POSITION_BOTTOM and pos 1 saves INDICATOR_POSITION_TOP,
                // then the listener fires and the dialog closes.
                indicatorPositionSelected = pos;
                adapter.setSelectedItem(indicatorPositionSelected);
                indicatorPositionDetail.setText(indicatorPosition[pos]);
                preferences.edit().putInt(INDICATOR_POSITION,indicatorPositionSelected).commit();
                indicatorSettingsListner.indicatorPositionListner();
                dialog.dismiss();
            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shared by both list dialogs. The window gets a transparent background and is sized to 60% of
     * screen width by 40% of height, truncated, so 1080 by 1920 gives 648 by 768.
     */
    public void setDialogProperties(Dialog dialog){
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout((int)(width*0.6),(int)(height*.4));
    }
}
