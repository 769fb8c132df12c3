/*
 * Shows a numeric keypad lock screen that either creates a passcode or checks one before opening
 * HiddenAppsFragmentActivity. With no saved passcode, the first entry builds ChangePassword, Enter
 * switches to a second entry built in ResetPassword, and the second Enter compares the two and
 * saves them. With a saved passcode, each key press updates Password and checks it against the
 * stored string. The keypad is a GridView fed by ButtonAdapter, whose click handlers share the
 * activity's builders and flag.
 */
package com.home.transparent.launcher.hide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.home.transparent.launcher.R;

public class LockPasswordFragmentActivity extends FragmentActivity {
	public static final String SECURE_BOX_PASSSWORD = "secure_box_password";
	GridView number_grid;
	TextView message, question, email_id, paswordBox;
	Button forgot_pasword;

	/**
	 * Digits in keypad order: grid cells 0–8 show the first nine, cell 10 shows the last (0), and
	 * cells 9 and 11 are the clear and Enter keys.
	 */
	int[] numberArr = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
	AbsListView.LayoutParams params;
	RelativeLayout.LayoutParams params2;
	int width, height, textcolor;
	/**
	 * False while the first of the two new-passcode entries is being typed; becomes true once
	 * Enter is pressed on it.
	 */
	boolean paswordEntered = false;

	SharedPreferences preference;
	String securePassword;
	Context mContext;
	public StringBuilder Password = new StringBuilder();
	public StringBuilder ResetPassword = new StringBuilder();
	public StringBuilder ChangePassword = new StringBuilder();
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen_layout);
		mContext = this;
		preference = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Stored passcode that verify mode compares against; null when none has been saved.
		securePassword = preference.getString(SECURE_BOX_PASSSWORD, null);
		message = (TextView) findViewById(R.id.lock_message);

		number_grid = (GridView) findViewById(R.id.number_grid);
		paswordBox = (TextView) findViewById(R.id.text_view);
		textcolor = getResources().getColor(R.color.dark_blue);
		paswordBox.setBackgroundResource(R.drawable.textbox);
		paswordBox.setTextColor(textcolor);
		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;
		// Each key is a square one sixth of the screen width.
		params = new AbsListView.LayoutParams(width / 6, width / 6);
		params2 = new RelativeLayout.LayoutParams(width, height / 2);
		number_grid.setAdapter(new ButtonAdapter(mContext));
		// Which mode a key is wired for is decided from this value when that key view is created.
		password = PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString(SECURE_BOX_PASSSWORD, null);
		if (password == null) {
			message.setText("Please Enter New Password");
		}
		else
		{
			message.setText("Please Enter password");	
		}
	}

	public class ButtonAdapter extends BaseAdapter {
		private Context context;
		int textColor;

		public ButtonAdapter(Context context) {
			this.context = context;
			textcolor = context.getResources().getColor(R.color.white_color);
		}

		@Override
		public int getCount() {
			// Ten digits plus the clear and Enter keys, giving 12 cells.
			return numberArr.length + 2;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View btn;
			// A zero multiplier with textcolor as the added term turns every pixel of an icon into
			// textcolor while keeping its alpha, so both icon keys match the digit text.
			ColorFilter filter = new LightingColorFilter(0x00000000, textcolor);

			// A view is reused only for the key it was made for (its id), which has the key's
			// kind, face and click handler.
			if (convertView == null || convertView.getId() != position) {
				// Cell 9 gets the back-press icon and cell 11 the enter icon; all other cells are
				// text buttons.
				if (position == 9 || position == 11) {
					btn = new ImageButton(context);
					if (position == 9) {
						Drawable myIcon = mContext.getResources().getDrawable(
								R.drawable.backpress);

						myIcon.setColorFilter(filter);
						((ImageButton) btn).setImageDrawable(myIcon);
					} else if (position == 11) {
						Drawable myIcon = mContext.getResources().getDrawable(
								R.drawable.enter);

						myIcon.setColorFilter(filter);
						((ImageButton) btn).setImageDrawable(myIcon);
					}
				} else {
					btn = new Button(context);
					// Cell 10 comes after the clear key, so it reads numberArr[9], which is 0;
					// cells 0–8 read numberArr at their own index, giving 1–9.
					if (position == 10)
						((Button) btn)
								.setText(new StringBuilder(Integer
										.toString(numberArr[position - 1]))
										.toString());
					else
						((Button) btn)
								.setText(new StringBuilder(Integer
										.toString(numberArr[position]))
										.toString());
					((Button) btn).setGravity(Gravity.CENTER);

					Typeface font = Typeface.createFromAsset(
							mContext.getAssets(), "Semplicita Light.otf");
					((Button) btn).setTypeface(font);
					((Button) btn).setTextColor(textcolor);
					((Button) btn).setTextSize(30);
				}

				btn.setLayoutParams(params);

				btn.setBackgroundResource(R.drawable.ringbtn2);
				// Setup mode: when no passcode was stored, the keys are wired to the two-entry
				// flow.
				if(password==null)
				{
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (paswordEntered) {
								// On the second entry the clear key throws away every typed digit,
								// not just the last one.
								if (position == 9) {
									ResetPassword = new StringBuilder();
									paswordBox.setText(ResetPassword
											.toString());

								} else if (position == 10) {
									ResetPassword
											.append(numberArr[position - 1]);
									paswordBox.setText(ResetPassword
											.toString());

								} else if (position == 11) {
									// Compares the two entries; if they differ, resetPassword
									// restarts from the first entry.
									resetPassword();
									paswordBox.setText("");

								} else {
									ResetPassword.append(numberArr[position]);
									paswordBox.setText(ResetPassword
											.toString());
								}

							} else {
								if (position == 9) {
									ChangePassword = new StringBuilder();
									paswordBox.setText(ChangePassword
											.toString());

								} else if (position == 10) {
									ChangePassword
											.append(numberArr[position - 1]);
									paswordBox.setText(ChangePassword
											.toString());

								} else if (position == 11) {
									// Enter on the first entry keeps ChangePassword as it is and
									// moves on to the confirmation entry.
									paswordEntered = true;
									message.setText("Please ReEnter New Password");
									paswordBox.setText("");

								} else {
									ChangePassword.append(numberArr[position]);
									paswordBox.setText(ChangePassword
											.toString());
								}
							}

						}
					});
				}
				else
				{
					btn.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						
						// Verify mode: the clear key empties the attempt, and digit keys append
						// the same way as in setup.
						if (position == 9) {
							Password = new StringBuilder();
						} else if (position == 10) {
							Password.append(numberArr[position - 1]);
						} else if (position == 11) {
						
						verifyPassword();
						
						} else {
							Password.append(numberArr[position]);
						}
						paswordBox.setText(Password.toString()); 
						// Runs after every key, so the lock opens as soon as the typed digits
						// equal the stored string. For example, a stored "1234" matches after the
						// fourth key with no Enter press, while an attempt already longer than the
						// stored string cannot match until it is cleared.
						verifyPassword();
						
					
					}
				});
				}
			} else
				btn = convertView;
			btn.setId(position);
			
			return btn;
		}

	}

	private void resetPassword() {

		// An empty first entry is refused even when the confirmation is also empty.
		if (ChangePassword.length() > 0 && ChangePassword.toString().equals(ResetPassword.toString())) {
			// commit writes synchronously, so the passcode is stored before the hidden-apps screen
			// starts.
			preference
					.edit()
					.putString(SECURE_BOX_PASSSWORD,
							ChangePassword.toString()).commit();
			Toast.makeText(mContext, "Your Pasword Has Been Saved",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this,HiddenAppsFragmentActivity.class));
			finish();
			
			
			
		} else {
			Toast.makeText(mContext, "Paswords Entered Dont Match",
					Toast.LENGTH_SHORT).show();
			message.setText("Please Enter New Password");
			paswordEntered = false;
			// Both entries are cleared so the user starts over from the first one.
			ChangePassword = new StringBuilder();
			ResetPassword = new StringBuilder();
		}
	}

	private boolean verifyPassword() {
		boolean result=false;
		// If securePassword were null, equals would return false and nothing would open.
		if (Password.toString().equals(securePassword)) {
			
			startActivity(new Intent(this,HiddenAppsFragmentActivity.class));
			finish();
			result=true;
			
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Finishing on pause closes the lock screen whenever it leaves the foreground, so coming
		// back means starting it again through onCreate.
		finish();
		super.onPause();
	}

	
	
	
}
