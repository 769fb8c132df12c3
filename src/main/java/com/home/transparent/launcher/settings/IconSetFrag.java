/*
 * Builds the app-label settings screen, showing the saved label colour as a swatch and the saved
 * font as its name from the font_names array. Tapping the colour row opens a colour picker seeded
 * with the stored colour, and tapping the font row opens a list dialog with the current font
 * marked. Each pick is committed to the shared preferences file, shown in its row and then
 * reported through the static listener, so setIconSettingsListner has to be called before the user
 * can choose anything.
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

public class IconSetFrag extends Fragment{

    /**
     * Static, so a single listener is shared by every instance of this fragment and stays set
     * after the fragment is gone.
     */
    public static IconSettingsListner iconSettingsListner;

    /**
     * Preference key derived from the simple class name, giving "IconSetFrag_AppLabelColor"; the
     * value stored under it is an ARGB colour int.
     */
    public static String APP_LABEL_COLOR = IconSetFrag.class.getSimpleName() + "_AppLabelColor";
    /**
     * Key for the chosen font, stored as an index into the font_names array rather than as a name.
     */
    public static String APP_LABEL_FONT = IconSetFrag.class.getSimpleName() + "_AppLabelFont";

    Context mContext;
    SharedPreferences preferences;

    RelativeLayout appLabelColorLayout;
    ImageView labelTextColorImageView;

    LinearLayout appLabelFontLayout;
    TextView labelfontDetail;
    /**
     * Index of the current font in fontnames, loaded in onCreateView and updated on each pick so
     * the font dialog can mark it.
     */
    int labelfontSelected=0;

    String[] fontnames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.icon_setting_layout , null);

        mContext = getActivity();
        preferences = mContext.getSharedPreferences(LauncherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
        fontnames         = mContext.getResources().getStringArray(R.array.font_names);

        appLabelColorLayout =       (RelativeLayout) view.findViewById(R.id.app_label_colors);
        appLabelFontLayout  =       (LinearLayout) view.findViewById(R.id.app_label_font);

        labelfontDetail     = (TextView) view.findViewById(R.id.app_label_font_detail_view);
        labelTextColorImageView = (ImageView) view.findViewById(R.id.app_label_colors_detail_view);

        // Defaults to 0, the first font. The stored index is used directly to pick the name, so it
        // has to stay within fontnames.
        labelfontSelected     = preferences.getInt(APP_LABEL_FONT, 0);

        labelfontDetail.setText(fontnames[labelfontSelected]);

        // White is shown until a colour has been saved.
        labelTextColorImageView.setBackgroundColor(preferences.getInt(APP_LABEL_COLOR, getResources().getColor(R.color.white_color)));


        // Both rows share one listener that dispatches on the clicked view's id.
        appLabelColorLayout.setOnClickListener(clickListener);
        appLabelFontLayout.setOnClickListener(clickListener);

        return view;
    }

    public static void setIconSettingsListner(IconSettingsListner listner){
        iconSettingsListner = listner;
    }

    private void showColorPickerDialog() {
        int saved_color = preferences.getInt(APP_LABEL_COLOR, getResources().getColor(R.color.white_color));
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(mContext, saved_color, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // commit writes synchronously, so the new colour is already stored before the
                // swatch is repainted and the listener is notified.
                preferences.edit().putInt(APP_LABEL_COLOR, color).commit();
                labelTextColorImageView.setBackgroundColor(color);
                iconSettingsListner.labelColorListner();
            }
        });
        colorPickerDialog.show();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ids other than the two rows fall through and do nothing.
            switch (v.getId()){
                case R.id.app_label_font:{
                    showFontDialog();
                    break;
                }
                case R.id.app_label_colors:{
                    showColorPickerDialog();
                    break;
                }
            }
        }
    };

    public void showFontDialog(){
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.effect_list_dialog);
        setDialogProperties(dialog);

        TextView dialog_heading = (TextView)dialog.findViewById(R.id.dialog_heading);
        dialog_heading.setText("Choose Font Style");

        ListView fileListView = (ListView) dialog.findViewById(R.id.backup_file_List);
        // The adapter gets the current index so that row starts out marked.
        final FontFileAdapter adapter = new FontFileAdapter(mContext, labelfontSelected);
        fileListView.setAdapter(adapter);

        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The choice is written to the field, the adapter, the row text and preferences
                // before the listener fires and the dialog closes. Tapping the font that is
                // already chosen still repeats all of this.
                labelfontSelected = pos;
                adapter.setSelectedItem(labelfontSelected);
                labelfontDetail.setText(fontnames[pos]);
                preferences.edit().putInt(APP_LABEL_FONT, labelfontSelected).commit();
                iconSettingsListner.labelFontListner();
                dialog.dismiss();
            }
        });

        // Cancel only closes the dialog and leaves the saved font untouched.
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void setDialogProperties(Dialog dialog){
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is sized to 60% of the screen in each direction, truncated to whole pixels,
        // so 1080 by 1920 gives 648 by 1152.
        dialog.getWindow().setLayout((int)(width*0.6),(int)(height*.6));
    }
}
