package com.home.transparent.launcher.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.home.transparent.launcher.R;
import com.home.transparent.launcher.themes.CustomImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Lists non-system launcher apps with icon, size and install date, and lets the user back up,
 * uninstall or sort them. Two list views show the same applist: listviewcustome for name order
 * with a letter index, and listview for the other orders and search results.
 */
public class AppManagerActivity extends Activity{

	@SuppressWarnings("deprecation")
	List<Integer> viewPosition;
	ImageView search,searchbtn,backButton;
	RelativeLayout seachlayout,upperheader;
	UninstallAdapterCustom adapter;
	UninstallAdapter adapter1;
	EditText searchbox;
	ListView listview,listviewcustome;
	Dialog confirmdialog;
	Context mContext;
	String TAG = "AppManagerActivity";
	boolean[] checkBoxState;
	ProgressBar pb; 
	Button backup, uninstall, sortbyname, sortbydate, sortbysize, sortbyappsize;
	TextView appcount, totalappsize;
	static boolean dateflag=false, sizeflag=false, appsizeflag=false;



	int width,height;
	public final String DEFAULT_STORAGE_LOCATION = Environment
	.getExternalStorageDirectory().toString() + "/CGAppManager";



	ArrayList<ApplicationDetails> applist = new ArrayList<ApplicationDetails>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragement_uninstall);


		mContext=this;
		/** getting width and height of screen */

		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;

		/** Find and make object of all view */

		searchbox=(EditText) findViewById(R.id.searchbox);
		search = (ImageView) findViewById(R.id.search);
		seachlayout = (RelativeLayout) findViewById(R.id.searchlayout);
		upperheader = (RelativeLayout) findViewById(R.id.upperheader);
		listviewcustome=(ListView) findViewById(R.id.applistcustom);
		listview=(ListView) findViewById(R.id.applist);
		pb=(ProgressBar) findViewById(R.id.pb);
		searchbtn=(ImageView) findViewById(R.id.searchbtn);
		backButton = (ImageView) findViewById(R.id.backButton);
		sortbysize = (Button) findViewById(R.id.size);
		backup = (Button) findViewById(R.id.backup);
		uninstall = (Button) findViewById(R.id.uninstall);
		sortbydate = (Button) findViewById(R.id.date);
		sortbyname = (Button) findViewById(R.id.sort);
		sortbyappsize = (Button) findViewById(R.id.appsize);
		appcount = (TextView) findViewById(R.id.appcount);
		totalappsize = (TextView) findViewById(R.id.totalappsize);

		// The task runs in the background. applist is still empty when the adapters below are
		// built, and they fill in as the task appends to this same list object.
		new GetContactList().execute();

		/** getting viewPosition of all apps for listview */

		viewPosition = new ArrayList<Integer>(applist.size());

		/** defining adapter for listview */

		adapter = new UninstallAdapterCustom(mContext, applist, viewPosition);
		listviewcustome.setAdapter(adapter);

		adapter1 = new UninstallAdapter(mContext, applist);
		listview.setAdapter(adapter1);

		/** setting click listener for buttons */

		backButton.setOnClickListener(buttonClickListener);
		search.setOnClickListener(buttonClickListener);
		searchbtn.setOnClickListener(buttonClickListener);
		sortbyappsize.setOnClickListener(buttonClickListener);
		sortbysize.setOnClickListener(buttonClickListener);
		sortbyname.setOnClickListener(buttonClickListener);
		sortbydate.setOnClickListener(buttonClickListener);
		uninstall.setOnClickListener(buttonClickListener);
		backup.setOnClickListener(buttonClickListener);

		/** searching the apps list by alphabets*/
		
		searchbox.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only the full current text is used for matching. The other arguments are logged
				// or ignored.
				searchList(s, start, before, count, ""+searchbox.getText());
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** handling back button press by user
	 * boolean searchVisible : true when searchbox exist on screen */
	
	@Override
	public void onBackPressed() {
		// A back press first closes the search bar, and only a second press finishes the activity.
		if(searchVisible) {
			upperheader.setVisibility(View.VISIBLE);
			seachlayout.setVisibility(View.INVISIBLE);
			searchVisible=false;
		}
		else
			finish();
	}

	/** Click listeners for all the buttons */
	
	boolean searchVisible=false;
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int lightBlue=getResources().getColor(R.color.light_blue);
			int darkBlue=getResources().getColor(R.color.dark_blue);
			switch (v.getId()) {
			case R.id.backButton:
				finish();
				break;
			case R.id.search:
				upperheader.setVisibility(View.INVISIBLE);
				seachlayout.setVisibility(View.VISIBLE);
				searchVisible=true;
				break;
			case R.id.searchbtn:
				upperheader.setVisibility(View.VISIBLE);
				seachlayout.setVisibility(View.INVISIBLE);
				searchVisible=false;
				break;
			case R.id.appsize:
				dateflag=false;
				sortbyappsize.setBackgroundColor(lightBlue);
				sortbysize.setBackgroundColor(darkBlue);
				sortbyname.setBackgroundColor(darkBlue);
				sortbydate.setBackgroundColor(darkBlue);
				appsizeflag=true;
				listviewcustome.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// Both size buttons sort with the same comparator. They differ only in which
				// button is highlighted and which flag is set.
				Collections.sort(applist,ApplicationDetails.AppSizeAscendComparator);
				adapter1.notifyDataSetChanged();
				break;
			case R.id.size:
				dateflag=false;
				sortbyappsize.setBackgroundColor(darkBlue);
				sortbysize.setBackgroundColor(lightBlue);
				sortbyname.setBackgroundColor(darkBlue);
				sortbydate.setBackgroundColor(darkBlue);
				sizeflag=true;
				listviewcustome.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				Collections.sort(applist,ApplicationDetails.AppSizeAscendComparator);
				adapter1.notifyDataSetChanged();
				break;
			case R.id.sort:
				dateflag=false;
				sortbyappsize.setBackgroundColor(darkBlue);
				sortbysize.setBackgroundColor(darkBlue);
				sortbyname.setBackgroundColor(lightBlue);
				sortbydate.setBackgroundColor(darkBlue);
				listview.setVisibility(View.GONE);
				listviewcustome.setVisibility(View.VISIBLE);
				// Only the name order uses listviewcustome, whose adapter supplies the letter
				// index. The other orders show listview.
				Collections.sort(applist,ApplicationDetails.AppNameAscendComparator);
				adapter.notifyDataSetChanged();
				break;
			case R.id.date:
				sortbyappsize.setBackgroundColor(darkBlue);
				sortbysize.setBackgroundColor(darkBlue);
				sortbyname.setBackgroundColor(darkBlue);
				sortbydate.setBackgroundColor(lightBlue);
				dateflag=true;
				listview.setVisibility(View.VISIBLE);
				listviewcustome.setVisibility(View.GONE);
				Collections.sort(applist,ApplicationDetails.AppDateDescendComparator);
				adapter1.notifyDataSetChanged();
				break;
			case R.id.backup:
				backup_app();
				break;
			case R.id.uninstall:
				uninstall_app();
				
			}
		}
	};
	
	/** back up whole app by making its apk ready to install */
	
	public void backup_app(){
		ArrayList<ApplicationDetails> applist = shownList();
		if(checkBoxState!=null) {
			for (int j = 0; j<applist.size(); j++) {
				if(checkBoxState[j]) {
					Log.d("checkBoxState", "checkBoxState "+j);
					File apkFile = new File(applist.get(j).getApkFile());
					try {
						// The backup is named after the package, e.g. com.example.app.apk, so
						// each app has its own file whatever the order of the list.
						// createNewFile returns false for an existing file, and FileOutputStream
						// then truncates and overwrites that app's earlier backup.
						String file_name=applist.get(j).getPackageName();
						File backupDir = new File(DEFAULT_STORAGE_LOCATION);
						backupDir.mkdirs();
						File backupFile = new File(backupDir.getPath() + "/"+file_name+".apk");
						backupFile.createNewFile();
						InputStream in = new FileInputStream(apkFile);
						OutputStream out = new FileOutputStream(backupFile);
						byte[] buf = new byte[1024];
						int len;
						// read returns -1 at end of stream. Chunks of up to 1024 bytes are copied
						// until then.
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
						in.close();
						out.close();
						System.out.println("File copied.");
						Toast.makeText(mContext, "File Copied Successfully", Toast.LENGTH_LONG).show();
					}
					catch (FileNotFoundException ex) {
						Log.w("FileNotFoundException", ex.getMessage());
					}
					catch (IOException e) {
						Log.w("IOException", e.getMessage());
					}
				}
			}
			// All selections are cleared after the pass, whether or not each copy succeeded.
			for (int k = 0; k < checkBoxState.length; k++) {
				checkBoxState[k]=false;
			}
		}
		return;
	}

	/** uninstalling a app*/
	
	public void uninstall_app() {
		Log.d("checkBoxState", "checkBoxState uninstall");
		ArrayList<ApplicationDetails> applist = shownList();
		if(checkBoxState!=null) {
			for (int j = 0; j<applist.size(); j++) {
				if(checkBoxState[j]) {
					Log.d("checkBoxState", "checkBoxState "+j);
					if(isPackageInstalled(applist.get(j).getPackageName(),this)) {
						// The package name for the delete intent is read from the APK archive at
						// getApkFile, not from getPackageName. ACTION_DELETE only opens the system
						// uninstall screen, and applist keeps the entry afterwards.
						Intent intent = new Intent( Intent.ACTION_DELETE, Uri.fromParts( "package",getPackageManager().getPackageArchiveInfo(applist.get(j).getApkFile(), 0).packageName , null ));
						startActivity(intent);
						Log.d("inadapter", "in getview  deleted app= "+ getPackageManager().getPackageArchiveInfo(applist.get(j).getApkFile(), 0).packageName);    
					}
					else {
						Toast.makeText(mContext, applist.get(j).getAppName()+" already uninstalled", Toast.LENGTH_SHORT).show();
					}
					adapter1.notifyDataSetChanged();
				}
			}
			for (int k = 0; k < checkBoxState.length; k++) {
				checkBoxState[k]=false;
			}
		}
		return;
	}

	
	/** The list behind the rows on screen: the ticks hold its positions. */
	private ArrayList<ApplicationDetails> shownList() {
		return listview.getVisibility() == View.VISIBLE ? adapter1.applist : applist;
	}

	/** check if package installed or not 
	 *@param packagename packagename to be checked
	 *@param Context calling activity context
	 *return boolean if true : package app exist
	 *               false : package does not exist */
	
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// NameNotFoundException is the only signal used for "not installed".
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** setting confirmdialog properties
	 * change confirmdialog size, transparent background
	 * @param confirmdialog
	 * 
	 */
	
	public void setDialogProperties(Dialog confirmdialog) {
		int windowWidth = getResources().getDisplayMetrics().widthPixels;
		confirmdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Multiplying before dividing keeps the integer result. 1080*4/5 = 864, whereas evaluating
		// 4/5 first would give 0. Color.TRANSPARENT makes the window background fully transparent.
		confirmdialog.getWindow().setLayout((windowWidth * 4 / 5), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	
	/**searching the applist for app names starting with the typed text */
	
	public void searchList(CharSequence s, int start, int before, int count, String edittext) {
		Log.d("search", "in searchList");
		Log.i("search", "s"+ s);
		Log.i("search", " applist.size() "+applist.size());
		ArrayList<ApplicationDetails> searchapplist = new ArrayList<ApplicationDetails>();
		int editlength = edittext.length();	
		Log.i("search", " editlength "+editlength);
		for (int i=0; i<applist.size(); i++) {
			Log.i("search", " i "+ i);
			if (editlength <= applist.get(i).getAppName().length()) {
				Log.i("search", " applist.get(i).getAppName() "+ applist.get(i).getAppName());
				Log.i("search", " edittext "+ edittext);
				// Compares a case-insensitive prefix. The length check above keeps subSequence in
				// bounds. Empty text has editlength 0, so every name matches and the whole list is
				// copied.
				if(edittext.equalsIgnoreCase((String) applist.get(i).getAppName().subSequence(0, editlength))) {
					Log.d("search", "success ");
					searchapplist.add(new ApplicationDetails(applist.get(i).getAppName(), applist.get(i).getApkFile(), applist.get(i).getAppIcon(), applist.get(i).getDate(), applist.get(i).getAppSize(), applist.get(i).getPackageName(), applist.get(i).getAppSize()));
					Log.d("search", "success "+ searchapplist.size());
				}
			}
		}
		// Whatever the sort, listview shows the matches, backed by searchapplist, not applist;
		// no match shows an empty list.
		adapter1 = new UninstallAdapter(mContext, searchapplist);
		listview.setAdapter(adapter1);
		listviewcustome.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}


	/** getting all applications of the mobile
	 * ApplicationDetails : contains all the details of all the applications in mobile 
	 * applist : all the application are in this list 
	 *Getting details of all the applications in mobile*/
	

		public class GetContactList extends AsyncTask<Void,ApplicationDetails, Void>
		{
			/**
			 * These fields are the task's; each per-app stats callback keeps its own size and date,
			 * as the callbacks of different apps can run at once on binder threads.
			 */
			ArrayList<ResolveInfo> list;
			long size;
			Date dates = null;
			int i=0;
			/**	 while list is loading show progressbar */

			protected void onPreExecute()
			{
				// Clearing happens on the UI thread before doInBackground starts, so a rerun does
				// not mix old and new entries.
				applist.clear();
				size = 0;
				pb.setVisibility(View.VISIBLE);
			}


			/**	 geting the list of the application from system */
			
			protected Void doInBackground(Void... params) {
				Log.d("apkfiles", "AppManagerActivity doInBackground ");
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				PackageManager pm = getPackageManager();
				// get a list of installed apps.
				list = (ArrayList<ResolveInfo>) pm.queryIntentActivities(intent, 0);
				Log.d(TAG, "application name test in AppManagerActivity list size "
						+ list.size());

				/** insering all application in applist */
				
				// list holds one entry per launcher activity; an app with two is taken once.
				HashSet<String> packages = new HashSet<String>();
				for (final ResolveInfo rInfo : list) {
					/** check if application is system app or not
					 *	if nonsystem app add to the list 
					 *  if system app do not add application*/
					if((rInfo.activityInfo.applicationInfo.flags &   
				             ApplicationInfo.FLAG_SYSTEM) == 0 && packages.add(rInfo.activityInfo.packageName))  
				    {
						PackageManager pm1 = getPackageManager();
						// The size query is asynchronous. This loop only sends the requests,
						// and each non-system app reaches applist later through its own
						// onGetStatsCompleted and publishProgress.
						IPackageStatsObserver.Stub observer = new IPackageStatsObserver.Stub() {  

									@Override
									public void onGetStatsCompleted(PackageStats pStats,
											boolean succeeded)
											throws RemoteException {

										Log.d("codesize","code size in onGetStatsCompleted ");
										PackageManager pm = getPackageManager();  
										final String name = rInfo.activityInfo.applicationInfo.loadLabel(pm).toString();  
										final String apkfile = rInfo.activityInfo.applicationInfo.publicSourceDir;
										// size and dates are this callback's own. onProgressUpdate
										// takes the size from values[0].
										long size=pStats.codeSize;

										
										/** get applications installed date*/

										Log.d("codesize","code size in size "+ size);     
										String dateString = null;
										Date dates = new Date(0);
										try {
											long installTime = getPackageManager().getPackageInfo(rInfo.activityInfo.applicationInfo.packageName, 0).firstInstallTime;
											// If getPackageInfo throws (the app is gone), dates
											// stays at 0, 01/01/1970, in this app's details.
											dates=new Date(installTime);
											Log.d(TAG, "application installed time "+ dateString);
										} catch (PackageManager.NameNotFoundException e) {
											e.printStackTrace();
										}
										/** get ApplicationDetails of a single application and add to the list of application*/
										
										final File file = new File(apkfile);
										final long apkSize =file.length();
										final ApplicationDetails appdetail=new ApplicationDetails(name, apkfile, rInfo.activityInfo.applicationInfo.loadIcon(pm), dates,apkSize,rInfo.activityInfo.applicationInfo.packageName, size);
										/** in onProgresUpdate(ApplicationDetails appdetail) --> 
										 * add appdetail in the applist*/
										publishProgress(appdetail);
									}  
						};
						boolean asked = false;
						try {

							// getPackageSizeInfo is hidden, so it is called through reflection

						    Method getPackageSizeInfo = pm1.getClass().getMethod(  
						        "getPackageSizeInfo", String.class, IPackageStatsObserver.class);  

						    Log.d("codesize", "code size"+rInfo.activityInfo.applicationInfo.packageName);
						    getPackageSizeInfo.invoke(pm1,  
						    		rInfo.activityInfo.applicationInfo.packageName, observer);
						    asked = true;
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchMethodException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
						if (!asked) {
							// The platform refuses the query (from Android 8 on, for an app that targets
							// it), so the app is listed with its apk file's size as its code size.
							PackageStats stats = new PackageStats(rInfo.activityInfo.applicationInfo.packageName);
							stats.codeSize = new File(rInfo.activityInfo.applicationInfo.publicSourceDir).length();
							try {
								observer.onGetStatsCompleted(stats, false);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				}
				return null;
			}
			
		
			/** displaying Application list */
			
			protected void onProgressUpdate(ApplicationDetails... values) {
				// Runs on the UI thread. That is why applist, which both adapters hold, is
				// appended here and not in the binder callback.
				applist.add(values[0]);
				appcount.setText("Apps:"+ applist.size());
				totalSize = totalSize+values[0].getAppSize();
				String s=humanReadableByteCount(totalSize, false);
				totalappsize.setText("Occupied:"+s);
				Log.d("listsize", "list.size() "+list.size());
				// The selection array is rebuilt at every arrival. After each update its length
				// equals applist.size(), and any checkbox choice made while apps are still loading
				// is cleared.
				checkBoxState = new boolean[applist.size()];
				for (int j = 0; j < checkBoxState.length; j++) {
					checkBoxState[j]=false;
				}
				adapter1.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
				// The progress bar is hidden as soon as the first app arrives, not when loading
				// ends.
				pb.setVisibility(View.INVISIBLE);
				super.onProgressUpdate(values);
			}
			long totalSize = 0;
			/** when background process is finished*/
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
			}
		}
		
		/** getting human readable form of byte size of application
		 * @param bytes is the size of application
		 * @param si  true for units of 1000, false for units of 1024
		 * 
		 * @return humanreadable byte size of application
		 */
		
		public static String humanReadableByteCount(long bytes, boolean si) {
		    int unit = si ? 1000 : 1024;
		    // Values below one unit, negative ones included, return early. This keeps Math.log off
		    // non-positive input and makes exp-1 below at least 0.
		    if (bytes < unit) return bytes + " B";
		    // exp picks the unit. With si false, 1536 bytes gives exp 1, prefix "K" and "1.5 KB".
		    // With si true, 1500000 gives exp 2, prefix "M" and "1.5 MB". Long.MAX_VALUE gives exp
		    // 6, the last letter, so charAt stays in range.
		    int exp = (int) (Math.log(bytes) / Math.log(unit));
		    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + "";
		    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
		}


		/** Adapter for listview */
		
	public class UninstallAdapter extends BaseAdapter {

		/**
		 * Backs listview. It shows the list it was given, which is applist until searchList swaps
		 * in a filtered copy.
		 */
		Context context;
		ArrayList<ApplicationDetails> applist;



		public UninstallAdapter(Context context, ArrayList<ApplicationDetails> applist) {
			this.context=context;
			this.applist=applist;
		}
		
		/** getting no. of items in list = no. of items in application list*/
		
		public int getCount() {
			return applist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		class ViewHolder {
			CustomImageView appicon;
			TextView name, size, sorttext;
			CheckBox checkbox;
			private ViewHolder(View base) {
				this.appicon = (CustomImageView) base.findViewById(R.id.appicon);
				this.name = (TextView) base.findViewById(R.id.appname);
				this.size = (TextView) base.findViewById(R.id.appsize);
				this.checkbox = (CheckBox)base.findViewById(R.id.checkbox);
				this.sorttext = (TextView)base.findViewById(R.id.sorttext);
				// The icon is fixed at a fifth of the screen width, e.g. 216 px on a 1080 px
				// screen.
				appicon.setMinimumWidth(width/5);
				appicon.setMaxWidth(width/5);
			}
		}
		
		
		/** returning single item of list
		 * item= single application of list
		 *position= position of that item on list  */
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			final ViewHolder holder;
			if (row == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.uninstall_item, parent, false);
				holder = new ViewHolder(row);
				row.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) row.getTag();
			}
		
			/** setting date on the text field of item*/
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String date = df.format(applist.get(position).getDate());
			holder.sorttext.setText(date);
			
			/** setting icon, appname, appsize human readable */
			
			holder.checkbox.setChecked(checkBoxState[position]);
			holder.checkbox.setTag(position);
			String s=humanReadableByteCount(applist.get(position).getAppSize(), false);
			holder.size.setText(s);
			holder.appicon.setImageDrawable(applist.get(position).getAppIcon());
			holder.name.setText(applist.get(position).getAppName());



			/** Adding clickListener on the checkbox on the single item*/
			
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
				// The listener is set again on every bind, so a recycled checkbox writes to the
				// position it now shows, not the one it was inflated for.
				public void onClick(View v) {
					if (holder.checkbox.isChecked()) {
						checkBoxState[position] = true;
					}
					else {
						checkBoxState[position] = false;
					}

				}
			});


			/** Adding clickListenet on the single item */
			
			row.setOnClickListener(new View.OnClickListener() {
				


				public void onClick(View v) {
					if (isPackageInstalled(applist.get(position).getPackageName(), mContext)) {
						// Stored on the adapter so dialogClickListener knows which entry the open
						// dialog refers to. A later tap overwrites it.
						uninstallPosition=position;
						Log.d("confirmdialog", "confirmdialog");
						confirmdialog = new Dialog(mContext);
						confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						confirmdialog.setContentView(R.layout.confirm_dialog);
						setDialogProperties(confirmdialog);
						confirmdialog.show();
						TextView version = (TextView) confirmdialog.findViewById(R.id.version);
						TextView date = (TextView) confirmdialog.findViewById(R.id.date);
						TextView appsize = (TextView) confirmdialog.findViewById(R.id.appsize);
						TextView backup = (TextView) confirmdialog.findViewById(R.id.backup);
						TextView cancel = (TextView) confirmdialog.findViewById(R.id.cancel);
						TextView uninstall = (TextView) confirmdialog.findViewById(R.id.uninstall);
						ImageView appicon = (ImageView) confirmdialog.findViewById(R.id.appicon);
						TextView appname = (TextView) confirmdialog.findViewById(R.id.appname);
						DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
						String datestring = df.format(applist.get(position).getDate());
						appicon.setImageDrawable(applist.get(position).getAppIcon());
						appname.setText(applist.get(position).getAppName());
						String vs = null;
						try {
							PackageInfo packageInfo = getPackageManager().getPackageInfo(applist.get(position).getPackageName(), 0);
							vs = packageInfo.versionName;
							
						} catch (PackageManager.NameNotFoundException e) {
						}
						long size = applist.get(position).getAppSize();
						String s =humanReadableByteCount(size, false);
						version.setText("Version: "+vs);
						date.setText("Date: "+datestring);
						appsize.setText("Size: "+s);
						backup.setOnClickListener(dialogClickListener);
						cancel.setOnClickListener(dialogClickListener);
						uninstall.setOnClickListener(dialogClickListener);
						
					}
					else {
						Toast.makeText(mContext, applist.get(position).getAppName()+" already uninstalled", Toast.LENGTH_SHORT).show();
						// Entries whose package is already gone are dropped from this adapter's
						// list when tapped.
						applist.remove(position);
						adapter1.notifyDataSetChanged();
					}
				}
			});
			return row;
		}
		int uninstallPosition=0;

		/** Onclick listener on the components of the item  */
		
		View.OnClickListener dialogClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.backup:
					File apkFile = new File(applist.get(uninstallPosition).getApkFile());
					try {
						String file_name=applist.get(uninstallPosition).getPackageName();
						File backupDir = new File(DEFAULT_STORAGE_LOCATION);
						backupDir.mkdirs();
						File backupFile = new File(backupDir.getPath() + "/"+file_name+".apk");
						backupFile.createNewFile();
						InputStream in = new FileInputStream(apkFile);
						OutputStream out = new FileOutputStream(backupFile);
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
						in.close();
						out.close();
						Toast.makeText(mContext, "Copied SuccessFully",  Toast.LENGTH_LONG).show();
						System.out.println("File copied.");
					}
					catch (FileNotFoundException ex) {
						System.out.println(ex.getMessage() + " in the specified directory.");
					}
					catch(IOException e) {
						System.out.println(e.getMessage());      
					}
					confirmdialog.dismiss();
					break;
				case R.id.cancel:
					confirmdialog.dismiss();
					break;
				case R.id.uninstall:
					// Acts on uninstallPosition, the entry tapped last, and takes the package name
					// from its APK archive.
					Intent intent = new Intent( Intent.ACTION_DELETE, Uri.fromParts( "package",getPackageManager().getPackageArchiveInfo(applist.get(uninstallPosition).getApkFile(), 0).packageName , null ));
					startActivity(intent);
					Log.d("inadapter", "in getview  deleted app= "+ getPackageManager().getPackageArchiveInfo(applist.get(uninstallPosition).getApkFile(), 0).packageName);    
					adapter1.notifyDataSetChanged();
					confirmdialog.dismiss();

					break;
				}
			}	
		};



	}


	/** Adapter for customListview */
	
	public class UninstallAdapterCustom extends BaseAdapter implements SectionIndexer   {

		/**
		 * Backs listviewcustome over the shared applist and adds the letter index for fast
		 * scrolling.
		 */
		Context context;
		ArrayList<ApplicationDetails> applist;
		public List<Integer> viewPosition;
		int currentPosition;



		public UninstallAdapterCustom(Context context, ArrayList<ApplicationDetails> applist,List<Integer> viewPosition) {
			this.context=context;
			this.applist=applist;
			this.viewPosition = viewPosition;

		}

		public Object getItem(int position) {
			return null;
		}

		public int getCount() {
			return applist.size();
		}

		public long getItemId(int position) {
			return 0;
		}
		
		/** creating reference for every item in list*/
		
		class ViewHolder {
			CustomImageView appicon;
			TextView name, size, sorttext;
			CheckBox checkbox;

			private ViewHolder(View base) {
				this.appicon = (CustomImageView) base.findViewById(R.id.appicon);
				this.name = (TextView) base.findViewById(R.id.appname);
				this.size = (TextView) base.findViewById(R.id.appsize);
				this.checkbox = (CheckBox)base.findViewById(R.id.checkbox);
				this.sorttext = (TextView)base.findViewById(R.id.sorttext);
				// Same fixed icon width as in UninstallAdapter, width/5.
				appicon.setMinimumWidth(width/5);
				appicon.setMaxWidth(width/5);
			}
		}
		
		/** retuning single item of list
		 *@param position = position of that item in the list */
		
		public View getView(final int position, View convertView, ViewGroup parent) {
				
			Log.i("tag", "pos "+ position);
			View row = convertView;
			final ViewHolder holder; 
			this.currentPosition=position;
			if (row == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.uninstall_item, parent, false);
				holder = new ViewHolder(row);
				row.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) row.getTag();
			}
			
			/** setting date on the text field of item*/
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			String date = df.format(applist.get(position).getDate());
			holder.sorttext.setText(date);
			
			/**	setting icon, appname, appsize human readable */
			
			holder.checkbox.setChecked(checkBoxState[position]);
			String s=humanReadableByteCount(applist.get(position).getAppSize(), false);
			holder.size.setText(s);
			holder.appicon.setImageDrawable(applist.get(position).getAppIcon());
			holder.name.setText(applist.get(position).getAppName());
	

			/** Adding clickListener on the checkbox on the single item */
			
			holder.checkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (holder.checkbox.isChecked()) {
						checkBoxState[position] = true;
					}
					else {
						checkBoxState[position] = false;
					}

				}
			});


			/** Adding clickListenet on the single item */
			
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.d("confirmdialog", "confirmdialog");
					confirmdialog = new Dialog(mContext);
					confirmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					confirmdialog.setContentView(R.layout.confirm_dialog);
					setDialogProperties(confirmdialog);
					confirmdialog.show();
					TextView version = (TextView) confirmdialog.findViewById(R.id.version);
					TextView date = (TextView) confirmdialog.findViewById(R.id.date);
					TextView appsize = (TextView) confirmdialog.findViewById(R.id.appsize);
					TextView backup = (TextView) confirmdialog.findViewById(R.id.backup);
					TextView cancel = (TextView) confirmdialog.findViewById(R.id.cancel);
					TextView uninstall = (TextView) confirmdialog.findViewById(R.id.uninstall);
					DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
					String datestring = df.format(applist.get(position).getDate());
					String vs = null;
					try {
						PackageInfo packageInfo = getPackageManager().getPackageInfo(applist.get(position).getPackageName(), 0);
						vs = packageInfo.versionName;

					} catch (PackageManager.NameNotFoundException e) {
					}
					long size = applist.get(position).getAppSize();
					version.setText(vs);
					date.setText(datestring);
					// The size is shown here as a raw byte count, not through
					// humanReadableByteCount.
					appsize.setText(""+size);
					backup.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							File apkFile = new File(applist.get(position).getApkFile());
							try {
								String file_name=applist.get(position).getPackageName();
								File backupDir = new File(DEFAULT_STORAGE_LOCATION);
								backupDir.mkdirs();
								File backupFile = new File(backupDir.getPath() + "/"+file_name+".apk");
								backupFile.createNewFile();
								InputStream in = new FileInputStream(apkFile);
								OutputStream out = new FileOutputStream(backupFile);
								byte[] buf = new byte[1024];
								int len;
								while ((len = in.read(buf)) > 0) {
									out.write(buf, 0, len);
								}
								in.close();
								out.close();
								Toast.makeText(mContext, "Copied SuccessFully",  Toast.LENGTH_LONG).show();
								System.out.println("File copied.");
							}
							catch (FileNotFoundException ex) {
								System.out.println(ex.getMessage() + " in the specified directory.");
							}
							catch(IOException e) {
								System.out.println(e.getMessage());      
							}
							confirmdialog.dismiss();			
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							confirmdialog.dismiss();
						}
					});
					uninstall.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// The dialog stays open after an uninstall and this list keeps gone apps, so
							// the apk may be gone: the package name comes from the entry.
							Intent intent = new Intent( Intent.ACTION_DELETE, Uri.fromParts( "package",applist.get(position).getPackageName() , null ));
							startActivity(intent);
							Log.d("inadapter", "in getview  deleted app= "+ applist.get(position).getPackageName());    
							adapter.notifyDataSetChanged();
						}
					});
				}
			});

			return row;
		}

		/**appending # and alphabets in string sections  */
		String sections = "#abcdefghijklmnopqrstuvwxyz";

		/**Returning the list position of the first app starting with the letter of a section
		 * @param section index of the letter in sections
		 * 
		 * @return position of the first matching app in the list, 0 if none matches */

		public int getPositionForSection(int section) {
			for (int i=0; i < getCount(); i++)
			{
				String item = applist.get(i).getAppName().toLowerCase();
				Log.d("appname", "item "+ item);
				// Out-of-range sections are clamped: above 26 to 26 ('z') and below 0 to 0 ('#').
				if (section > sections.length() - 1)
					section = sections.length() - 1;
				else if (section < 0 || section==35)
					section = 0;
				// Matches on the first lowercase character of the name. Section 0 matches only
				// names that literally start with '#'. The first match is returned, so the jump is
				// meaningful only while the list is in name order.
				if (item.charAt(0) == sections.charAt(section))
				{
					Log.i("getpos", " sections is "+ item);
					return i;
				}
			}
			// Returned when no name starts with the letter, including an empty list, so the list
			// scrolls to the top.
			return 0;
		}

		public int getSectionForPosition(int position) {
			// Every position reports section 0.
			return 0;
		}

		
		/** Returning the section letters # and a-z */
		
		public Object[] getSections() {
			Log.d("ListView", "Get sections");
			// Builds 27 one-letter entries. Index i is the same character that
			// getPositionForSection compares against.
			String[] sectionsArr = new String[sections.length()];
			for (int i = 0; i < sections.length(); i++)
				sectionsArr[i] = "" + sections.charAt(i);
			return sectionsArr;
		}

	}
	
}
