/*
 * Draws the clock widget: the constructor reads the chosen font and color from preferences once,
 * so a new instance is needed to pick up later changes. updateCustomView fills the time, am/pm and
 * date text views from the current time through setClockText. bindWidget inflates a fresh layout
 * for a newly bound widget id and makes the settings activity its pending component.
 * updateClockWidget redraws the existing views of every widget belonging to
 * MegaClockWidgetProvider.
 */
package com.home.transparent.launcher.widgets.clock;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.home.transparent.launcher.Log;
import com.home.transparent.launcher.R;
import com.home.transparent.launcher.widget.MegaWidgetManager;

import java.util.Calendar;

public class MegaClockWidget {

    /**
     * Preference keys shared with the settings activity, which writes the values that this class
     * reads.
     */
    public static String CLOCK_TEXT_COLOR = "MegaClock_textColor";

    public static String CLOCK_TEXT_FONT = "MegaClock_textFont";

    public static final String Date_Format = "EEE, dd MMM, yy"; 
    public static final String Time_Format = "h:mm"; //  8:05
    public static final String Time_Unit_Format = " aa"; //  pm 
    int textColor = Color.WHITE;
    
    String TAG = "MegaClockWidget";
    Context context;
    SharedPreferences prefs;
    Typeface typeface;
    MegaWidgetManager megaWidgetManager;
    ComponentName widgetProviderName;
    
    public MegaClockWidget( final Context ctx) {
        
        context = ctx;
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        int fontSelected = prefs.getInt(MegaClockWidget.CLOCK_TEXT_FONT, 0);
        String[] fontfiles = ctx.getResources().getStringArray(R.array.font_files);
        
        // Index 0 selects the default typeface; any other index n loads font_files[n - 1] from
        // assets, so 2 loads font_files[1].
        if (fontSelected != 0){
        typeface = Typeface.createFromAsset(ctx.getAssets(), fontfiles[fontSelected - 1]);
        }else{
            typeface = Typeface.DEFAULT;    
        }
        textColor = prefs.getInt(CLOCK_TEXT_COLOR, Color.WHITE);
        megaWidgetManager = MegaWidgetManager.getInstance();
        widgetProviderName = new ComponentName(ctx, MegaClockWidgetProvider.class);

    }

    /**
     * Handles the set text and coloring it. 
     * @param msgView
     * @return
     */
    public View updateCustomView(View msgView) {
        TextView timeView = (TextView) msgView.findViewById(R.id.time_View);
        TextView timeUnitView = (TextView) msgView.findViewById(R.id.time_unit_View);
        TextView dateView = (TextView) msgView.findViewById(R.id.date_View);
        setClockText(Time_Format,timeView);
        setClockText(Time_Unit_Format,timeUnitView);
        setClockText(Date_Format,dateView);
        return msgView;
    }

    public void updateClockWidget() {
        // Widgets that have no view yet are skipped; they get one from bindWidget instead.
        int[] ids = megaWidgetManager.getAppWidgetIds(widgetProviderName);
        Log.d(TAG, "update Clock Widgets " + ids.length);
        for (int id : ids) {
            View view = megaWidgetManager.getAppWidgetViews(id);
            if (view != null) {
                megaWidgetManager.updateAppWidget(id, updateCustomView(view));
            }
        }
    }

    public void bindWidget(int widgetId) {
        // Inflated with no parent, so this standalone view is handed to the widget manager.
        View msgView = LayoutInflater.from(context).inflate(R.layout.clock_widget, null);
        Log.d(TAG, "bindWidget id: " + widgetId + " view: " + msgView);
        megaWidgetManager.updateAppWidget(widgetId, updateCustomView(msgView));
        ComponentName pendingCompName = new ComponentName(context,
                MegaClockSettingsActivity.class);
        megaWidgetManager.setPendingComponentNameInfo(widgetId, pendingCompName);
    }

    /**
     * Sets the current time or date on the text view, with the chosen font and color.
     * @param format - date or time format to apply to the current time
     */
    public void setClockText(String format, TextView textView) {
        // Each call reads the clock again, so the three views in one update can straddle a minute
        // change.
        Calendar mCalendar = Calendar.getInstance();
        String clockText = (String) DateFormat.format(format, mCalendar);
        textView.setTypeface(typeface);
        textView.setTextColor(textColor);
        textView.setText(clockText);
    }
    
    // convert Device-Independent-Pixel to pixels
    public static int convertDiptoPix(final Context ctx, final float dp) {
        // For example, 10 dp at a density of 2.0 gives 20 px; the cast truncates any fraction.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, ctx.getResources().getDisplayMetrics()));
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07", 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    /**
     * Maps 24-hour values above 12 down by 12: 15 gives "03", 12 stays "12", and 0 gives "00".
     */
    public String convertToNormal(int hour) {
        return pad((hour > 12) ? hour - 12 : hour);
    }
}
