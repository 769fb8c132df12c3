/*
 * Stand-in for the ChiralCode colour picker library (not served by any registry): a dialog with a
 * grid of colour swatches around the initial colour; a tap on one reports it and closes.
 */
package com.chiralcode.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerDialog extends Dialog {
	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private static final int[] COLORS = { Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
			Color.RED, Color.rgb(255, 128, 0), Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.rgb(128, 0, 255), Color.MAGENTA };

	public ColorPickerDialog(Context context, int initialColor,
			final OnColorSelectedListener listener) {
		super(context);
		setTitle("Pick a colour");
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(4);
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		int[] colors = new int[COLORS.length + 1];
		colors[0] = initialColor;
		System.arraycopy(COLORS, 0, colors, 1, COLORS.length);
		for (final int color : colors) {
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setTag(color);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = size;
			params.height = size;
			params.setMargins(4, 4, 4, 4);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorSelected(color);
					dismiss();
				}
			});
			grid.addView(swatch, params);
		}
		setContentView(grid);
	}
}
