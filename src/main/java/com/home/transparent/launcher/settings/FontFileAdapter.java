/*
 * Supplies a single-choice list of fonts, where each name is drawn in its own typeface and the
 * checkbox is ticked only on the row whose index equals selected. setSelectedItem moves the tick
 * and redraws the list.
 */
package com.home.transparent.launcher.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.transparent.launcher.R;

public class FontFileAdapter extends BaseAdapter{
	Context ctx;
	int selected;
	LayoutInflater lInflater;
	String fontfiles[];
	String fontNames[];

	public FontFileAdapter(Context context, int fontSelected) {
		ctx = context;
		selected = fontSelected;
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontNames = context.getResources().getStringArray(R.array.font_names);
		// font_files needs at least one entry fewer than font_names, because getView reads it at
		// position minus one.
		fontfiles = context.getResources().getStringArray(R.array.font_files);
	}

	// кол-во элементов
	@Override
	public int getCount() {
		// The count comes from the names; font_files is sized one smaller.
		return fontNames.length;
	}

	// элемент по позиции
	@Override
	public Object getItem(int position) {
		return fontNames[position];
	}

	// id по позиции
	@Override
	public long getItemId(int position) {
		return position;
	}

	// пункт списка
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// используем созданные, но не используемые view
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			view = lInflater.inflate(R.layout.single_choice_items, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)view.findViewById(R.id.file_name_view);
			viewHolder.inertCheckBox = (CheckBox) view.findViewById(R.id.singleitemCheckBox);
			viewHolder.checkableRelativeLayout = (RelativeLayout) view.findViewById(R.id.checkableLayout);
			
			view.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) view.getTag();
		}

		
		viewHolder.name.setText(fontNames[position]);
		// Row 0 has no font file and shows the default typeface, also in a row that showed a font.
		// font_files is shifted by one, so row 3 loads fontfiles[2].
		if(position >0){
			// The typeface is loaded from assets again on every bind, including while the list
			// scrolls.
			viewHolder.name.setTypeface(Typeface.createFromAsset(ctx.getAssets(),
					fontfiles[position-1]));
		}else{
			viewHolder.name.setTypeface(Typeface.DEFAULT);
		}
		// Both branches are needed so recycled rows drop an old tick; a selected value outside the
		// list, such as -1, leaves every row unchecked.
		if(position == selected){
			viewHolder.inertCheckBox.setChecked(true);
		}else{
			viewHolder.inertCheckBox.setChecked(false);
		}
		
		Log.d("SingleListAdapter", fontNames[position]+": "+viewHolder.inertCheckBox.isChecked());
		return view;
	}

	public void setSelectedItem(int fontSelected) {
		this.selected = fontSelected;
		notifyDataSetChanged();
	}

	class ViewHolder{
	TextView name;
	CheckBox inertCheckBox;
	RelativeLayout checkableRelativeLayout;
	}
	
}
