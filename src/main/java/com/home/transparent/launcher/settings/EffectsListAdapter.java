/*
 * Supplies a grid of transition effects: names from jazzy_effects are paired by index with icons
 * from effect_icons. The row whose name equals effectSelected, fixed when the adapter is built,
 * shows a check image, and all other rows hide it.
 */
package com.home.transparent.launcher.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.transparent.launcher.R;

public class EffectsListAdapter extends BaseAdapter{
	Context ctx;
	int selected;
	LayoutInflater lInflater;
	int[] icons;
	String effectSelected = null;
	
	 String[] data;

	public EffectsListAdapter(Context context,String effectSelected) {
		ctx = context;
		// Icon resource ids are read once here and the TypedArray is then recycled. getView reads
		// icons[position] for every name, so effect_icons needs at least as many entries as
		// jazzy_effects, or it throws ArrayIndexOutOfBoundsException.
		TypedArray ar =
		        context.getResources().obtainTypedArray(R.array.effect_icons);
		    int len = ar.length();
		    icons = new int[len];
		    for (int i = 0; i < len; i++){
		        icons[i] = ar.getResourceId(i, 0);
		    }
		    ar.recycle();
		data=context.getResources().getStringArray(R.array.jazzy_effects);
		this.effectSelected = effectSelected;
		lInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// кол-во элементов
	@Override
	public int getCount() {
		// The row count follows the names, not the icons.
		return data.length;
	}

	// элемент по позиции
	@Override
	public Object getItem(int position) {
		return data[position];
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
			// Passing the parent with false applies the grid's layout params without attaching the
			// view twice.
			view = lInflater.inflate(R.layout.grid_item_view, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)view.findViewById(R.id.effect_name);
			viewHolder.icon = (ImageView) view.findViewById(R.id.effect_icon);
			viewHolder.showCheckedImage = (ImageView) view.findViewById(R.id.showCheckedImage);
			viewHolder.checkableRelativeLayout = (RelativeLayout) view.findViewById(R.id.checkableLayout);
			
			view.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) view.getTag();
		}

		
		viewHolder.name.setText(data[position]);
		viewHolder.icon.setImageResource(icons[position]);
		
		// The match is by exact string, so a null effectSelected leaves every row unchecked.
		if(data[position].equals(effectSelected)){
			Log.d("check", "inertCheckBox effectSelected: "+effectSelected);
			viewHolder.showCheckedImage.setVisibility(View.VISIBLE);
		}else{
			// The else branch hides the check on recycled rows; INVISIBLE keeps its space so rows
			// keep the same layout.
			viewHolder.showCheckedImage.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	public void setSelected(int positionSelected) {
		this.selected = positionSelected;
	}

	class ViewHolder{
	TextView name;
	ImageView icon;
	RelativeLayout checkableRelativeLayout;
	ImageView showCheckedImage;
	}

}
