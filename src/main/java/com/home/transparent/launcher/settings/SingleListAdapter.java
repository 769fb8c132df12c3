/*
 * Backs a single-choice ListView with a String array and checks the one row whose position equals
 * selected. Rows are recycled through a ViewHolder kept in each view's tag, and setSelectedItem
 * moves the check mark and asks the list to redraw.
 */
package com.home.transparent.launcher.settings;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.transparent.launcher.R;

public class SingleListAdapter extends BaseAdapter{

	Context ctx;
	LayoutInflater lInflater;
	String[] data;
	/**
	 * Position of the checked row; a value outside 0 to length-1 leaves every row unchecked.
	 */
	int selected;

	public SingleListAdapter(Context context, String[] data, int selected) {
		ctx = context;
		this.data = data;
		this.selected = selected;
		lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// кол-во элементов
	@Override
	public int getCount() {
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
		View view = convertView; 
		ViewHolder holder; 
		// Inflates only when no recycled view is offered; the holder caches the lookups so reused
		// rows skip findViewById.
		if (view == null) { 
			view = lInflater.inflate(R.layout.single_choice_items, parent, false);
			holder = new ViewHolder();   
			holder.name = (TextView) view.findViewById(R.id.file_name_view); 
			holder.inertCheckBox = (CheckBox) view.findViewById(R.id.singleitemCheckBox);
			holder.checkableRelativeLayout = (RelativeLayout) view.findViewById(R.id.checkableLayout);
			view.setTag(holder); 
		} else { 
			holder = (ViewHolder) view.getTag(); 
		} 
		holder.name.setText(data[position]);
		// A recycled row keeps its old check state, so the box is set on both branches.
		if(position == selected)  {
			holder.inertCheckBox.setChecked(true);
		}
		else
			holder.inertCheckBox.setChecked(false);
		return view; 
	}


	class ViewHolder { 
		TextView name; 
		CheckBox inertCheckBox;
		RelativeLayout checkableRelativeLayout;
	}

	public void setSelectedItem (int pos) {
		this.selected=pos;
		// Makes the visible rows rebind, so the old row loses its mark and the new one gains it.
		notifyDataSetChanged();
		Log.d("SingleListAdapter", "setSelectedItem called");
	}
}
