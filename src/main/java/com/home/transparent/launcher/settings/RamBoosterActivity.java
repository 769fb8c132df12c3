/*
 * Lists the device's running app processes with their memory use, shows total and used RAM, and
 * ends processes the user picks. onCreate wires the views and starts GetRunningApps, which reads
 * the running processes off the main thread and hands each one to onProgressUpdate; that method
 * appends it to appProcess and binds an AppListAdapter over that same list. Ticked rows are kept
 * as positions in checkedposition, which the adapter, the select-all box and the boost text all
 * share. A row's dialog cleans a single process, and dropTick then keeps the ticks in step with
 * the shifted rows. Memory figures come from getTotalMemory and ActivityManager.getMemoryInfo
 * through getAndShowMemory, which runs on resume and on every row bind.
 */
package com.home.transparent.launcher.settings;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.home.transparent.launcher.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class RamBoosterActivity extends Activity
{
	
	TextView boosttext,junktext;
	ImageView backButton;
	ActivityManager activityManager;
	MemoryInfo mi;
	ListView runningProcInfo;
	PackageManager pm;
	/**
	 * Snapshot of running processes; each scan clears the previous list and replaces it with a
	 * fresh query.
	 */
	List<RunningAppProcessInfo> allRunningProcess;
	/**
	 * Holds adapter positions of ticked rows. A row cleaned from its dialog takes its own out and
	 * moves the ones below it up.
	 */
	ArrayList<Integer>checkedposition;
	/**
	 * Rows in display order. The adapter is handed this same list object, so removing an entry and
	 * notifying the adapter removes the row on screen.
	 */
	List<AppDetails>appProcess=new ArrayList<AppDetails>();
	List<AppDetails>filteredProcess;
	int cleanedmemory=0;
	/**
	 * Stays null until the scan publishes its first process, which is why the select-all listener
	 * checks it before use.
	 */
	AppListAdapter runningAppAdapter;
	ProgressBar pb;
	CheckBox selectallBox;
	Dialog runningappdialog;
    int width,height;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		checkedposition=new ArrayList<Integer>();
		// Window features have to be requested before setContentView, so this call must stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ram_booster);
		width=getResources().getDisplayMetrics().widthPixels; 
        height=getResources().getDisplayMetrics().heightPixels;
		pb=(ProgressBar)findViewById(R.id.pb);
		boosttext=(TextView)findViewById(R.id.boosttext);
		boosttext.setShadowLayer(2,3,3,Color.DKGRAY);
		selectallBox=(CheckBox)findViewById(R.id.selectall_checkbox);
		junktext=(TextView)findViewById(R.id.juntext);
		junktext.setShadowLayer(1,4,4,Color.DKGRAY);
		backButton=(ImageView)findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		pm = this.getPackageManager();
		mi=new MemoryInfo();
		activityManager=(ActivityManager) getSystemService(ACTIVITY_SERVICE);
		filteredProcess=new ArrayList<AppDetails>();
		runningProcInfo=(ListView)findViewById(R.id.listview);
		// Initial snapshot only; doInBackground clears it and queries again.
		allRunningProcess=activityManager.getRunningAppProcesses();
		
		
		// Rows appear one by one as the scan publishes them, and the progress bar hides on the
		// first one.
		new GetRunningApps().execute();
		runningProcInfo.setOnItemClickListener(new OnItemClickListener()
		{
			
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id)
			{
				
				runningappdialog=new Dialog(RamBoosterActivity.this);
				runningappdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				runningappdialog.setContentView(R.layout.runningapp_confirm_dialog);
				setDialogProperties(runningappdialog);
				runningappdialog.show();
				final ImageView appicon=(ImageView)runningappdialog.findViewById(R.id.appicon);
				final TextView appname=(TextView)runningappdialog.findViewById(R.id.appname);
				final TextView cancel=(TextView)runningappdialog.findViewById(R.id.cancel);
				final TextView clean=(TextView)runningappdialog.findViewById(R.id.clean);
				final TextView addtoignorelist=(TextView)runningappdialog.findViewById(R.id.ignorelist);
				appicon.setImageDrawable(appProcess.get(position).getIcon());
				appname.setText(appProcess.get(position).getAppName());
				addtoignorelist.setOnClickListener(new OnClickListener()
				{	
					@Override
					public void onClick(View v) {
						Toast.makeText(RamBoosterActivity.this, "addtoignorelist clicked ", Toast.LENGTH_LONG).show();
					}
				});
				
				cancel.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						runningappdialog.dismiss();
					}
				});
				
				clean.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						
						// Entries from the background pass carry an empty pid list, so for them
						// this loop does nothing and only killBackgroundProcesses below acts.
						for(int j=0;j<appProcess.get(position).getpId().size();j++)
						{
							android.os.Process.killProcess(appProcess.get(position).getpId().get(j));
						}
						
						
						activityManager.killBackgroundProcesses(appProcess.get(position).getProcessName());
						
						
						// The kill happens at once, while removing the row waits 500 ms so the
						// slide animation can play on the old row first.
						Animation animation = AnimationUtils.loadAnimation(RamBoosterActivity.this, R.anim.slide_left);
			            view.startAnimation(animation);
			            Handler handle=new Handler();
			            handle.postDelayed(new Runnable()
			    		{
			    			public void run()
			    			{
			    				// Uses the position captured when the dialog opened, so it assumes
			    				// no other row was removed in between.
			    				AppDetails removed=appProcess.remove(position);
			    				Log.d("rowid", "c removed "+removed);
			    				// Shifts the remaining ticks so they keep pointing at the same
			    				// apps after the row below the removed one moves up.
			    				dropTick(position);
			    				runningAppAdapter.notifyDataSetChanged();
			    				animation.cancel();
			    			}
			    		}, 500);
						Toast.makeText(RamBoosterActivity.this, "cleaned successfully", Toast.LENGTH_LONG).show();
						
						runningappdialog.dismiss();
						return;
					}
				});
			}
		});
		
		boosttext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				// highest positions first, so removals do not shift the remaining ones
				for(int i:new TreeSet<Integer>(checkedposition).descendingSet())
				{
					// A tick can point past the end once rows were removed, and such a tick is
					// skipped. The TreeSet also drops duplicates, so ticks [3,1,3] are processed
					// as 3 then 1.
					if(i<appProcess.size())
					{
						Log.d("removed", "pos "+i);
						 int j;
					        
					        for(j=0;j<appProcess.get(i).getpId().size();j++)
					        {
					        	
					        	android.os.Process.killProcess(appProcess.get(i).getpId().get(j));
					        	
					        }
					        
					        activityManager.killBackgroundProcesses(appProcess.get(i).getProcessName());
				        	
					     AppDetails removed=appProcess.remove(i);
					     Log.d("removed", "item "+removed);
					     runningAppAdapter.notifyDataSetChanged();
					}
					
					
				}
				// Unchecking the box fires its change listener, which clears the ticks again and
				// redraws the list.
				checkedposition.clear();
				if(selectallBox.isChecked())
				{
					selectallBox.setChecked(false);
				}
			}
		});
		
		selectallBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			int pos;
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				// Starting from empty means unticking leaves nothing selected, and ticking adds
				// every current position, for example [0,1,2,3,4] for five rows.
				checkedposition.clear();
				if(runningAppAdapter!=null)
				{
					if(isChecked)
					{
						
						for(pos=0;pos<runningAppAdapter.getCount();pos++)
						{
							checkedposition.add(pos);
						}
					}
					// Redraws the rows so their checkboxes are rebound from the new tick list.
					runningAppAdapter.notifyDataSetChanged();
				}
			}
		});
		
	}
	/**
	 * Clears the dialog's background and sizes it to four fifths of the screen width, for example
	 * 864 px on a 1080 px screen, with height following the content.
	 */
	public void setDialogProperties(Dialog dialog)
	{
		int width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout((4 * width)/5, LayoutParams.WRAP_CONTENT);
	}
	
	
	

	@Override
	protected void onResume()
	{
		// Refreshes the memory figures each time the screen comes back to the foreground.
		getAndShowMemory(mi, activityManager);
		super.onResume();
	}
	
	/**
	 * Runs the same two-pass scan as GetRunningApps, but synchronously, and returns a new list;
	 * the local appProcess shadows the field, so the displayed rows are untouched.
	 */
	List<AppDetails> getFilteredProc()
	{
		List<AppDetails>appProcess=new ArrayList<AppDetails>();
		int i;
		if(allRunningProcess.size()>0)
		{
			allRunningProcess.clear();
		}
		allRunningProcess=activityManager.getRunningAppProcesses();
		// background processes
		for (i = 0; i < allRunningProcess.size(); i++)
		{
			// Lower importance numbers mean more important processes, so this pass takes
			// background and cached ones. Processes at service importance, which lies between
			// VISIBLE and BACKGROUND, land in neither pass.
			if (allRunningProcess.get(i).importance >= RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
			{
				Drawable appIcon=getResources().getDrawable(R.drawable.ic_launcher);
				List<Integer>pIds=new ArrayList<Integer>();
				// The app's own process is left out, so it never lists or kills itself.
				if(!allRunningProcess.get(i).processName.equals(getPackageName()))
				{
					String appName;
					try 
					{
						// Fails with NameNotFoundException when the process name is not a package
						// name, for example one with a suffix after a colon; the raw process name
						// and the launcher icon are then used.
						appName = (String)pm.getApplicationLabel(pm.getApplicationInfo(allRunningProcess.get(i).processName, PackageManager.GET_META_DATA));
							appIcon=pm.getApplicationIcon(pm.getApplicationInfo(allRunningProcess.get(i).processName, PackageManager.GET_META_DATA));
						
					} 
					catch (NameNotFoundException e) 
					{
						appName =allRunningProcess.get(i).processName;
						e.printStackTrace();
					}
					
					    int pid=allRunningProcess.get(i).pid;
						
						
						// With a single pid the call returns one entry, whose total PSS in kB
						// becomes the size.
						int[] a={pid};
					    Debug.MemoryInfo[] memoryInfo=activityManager.getProcessMemoryInfo(a);
					    int sizeinKB=0;
					    int j;
					    for(j=0;j<memoryInfo.length;j++)
					    {
					    	
					    	sizeinKB=sizeinKB+memoryInfo[j].getTotalPss();
					    	Log.i("memo", "memoryinfo  "+allRunningProcess.get(i).processName+" info  ser "+memoryInfo[j].getTotalPss());
					    }
					    
					    // Integer division truncates: 45000 kB gives 43MB, and anything under 1024
					    // kB shows as 0MB.
					    int sizeinmb =sizeinKB/1024;
					    appProcess.add(new AppDetails(appName,appIcon,0,1,AppDetails.RUNNING_PROCESS,pIds,allRunningProcess.get(i).processName,sizeinmb+"MB"));
				}
				
			}
		}
		
		// foreground and visible processes
		for (i = 0; i < allRunningProcess.size(); i++)
		{
			if (allRunningProcess.get(i).importance <= RunningAppProcessInfo.IMPORTANCE_VISIBLE)
			{
				
				List<Integer> pIds = new ArrayList<Integer>();
				Drawable appIcon = getResources().getDrawable(R.drawable.ic_launcher);
				if (!allRunningProcess.get(i).processName.equals(getPackageName()))
				{
					String appName = null;
					try
					{
						appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(allRunningProcess.get(i).processName,PackageManager.GET_META_DATA));
						appIcon = pm.getApplicationIcon(pm.getApplicationInfo(allRunningProcess.get(i).processName, PackageManager.GET_META_DATA));
					}
					catch (NameNotFoundException e)
					{
						appName =allRunningProcess.get(i).processName;
						e.printStackTrace();
					}

					pIds.add(allRunningProcess.get(i).pid);
					int pid = allRunningProcess.get(i).pid;

					int[] a = { pid };
					Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(a);
					int sizeinkb = 0;
					int j;
					for (j = 0; j < memoryInfo.length; j++)
					{

						sizeinkb = sizeinkb + memoryInfo[j].getTotalPss();
						Log.i("memo", "memoryinfo  "+allRunningProcess.get(i).processName+" info  ser " + memoryInfo[j].getTotalPss());
					}

					int sizeinmb = sizeinkb / 1024;
					// Foreground rows are tagged CACHED_PROCESS and carry their pid, so cleaning
					// them also calls killProcess.
					appProcess.add(new AppDetails(appName, appIcon, 0, 0,AppDetails.CACHED_PROCESS, pIds,allRunningProcess.get(i).processName, sizeinmb + "MB"));
				}
				
			}
		}
		
		return appProcess;
	}
	// total memory in kB, read from the first line of /proc/meminfo
	public long getTotalMemory()
	{
		// Stays -1 if /proc/meminfo cannot be read.
		long totalKb = -1;
	    try 
	    {
	      FileReader fstream = new FileReader("/proc/meminfo");
	      BufferedReader in = new BufferedReader(fstream, 8192);
	      String str = "";
	      str = in.readLine();
	      // A line such as "MemTotal:  3907240 kB" splits into ["MemTotal:", "3907240", "kB"], so
	      // index 1 holds the number.
	      String vals[] = str.split("\\s+");
	      for (String token : vals) 
	      	{
	        Log.i(str, token + "\t");
	      	}
	      totalKb = Integer.valueOf(vals[1]).intValue();
	      in.close();
	    } 
	    catch (IOException e)
	    {
	      return -1;
	    }
	    
	    return totalKb; 
	}
	/** The ticks move with their rows: the cleaned row's goes, the ones below it move up. */
	void dropTick(int position)
	{
		// Boxing the position makes this remove the value, not the element at that index. Example:
		// ticks [1,4,6] and row 4 cleaned give [1,6], then [1,5].
		checkedposition.remove(Integer.valueOf(position));
		for(int k=0;k<checkedposition.size();k++)
		{
			if(checkedposition.get(k)>position)
			{
				checkedposition.set(k,checkedposition.get(k)-1);
			}
		}
	}
	void getAndShowMemory(MemoryInfo mi,ActivityManager activityManager)
	{
		activityManager.getMemoryInfo(mi);
	
		// Converts kB to MB, for example 3907240 kB gives 3815 MB. A read failure of -1 becomes 0
		// after integer division.
		long totalMem=Integer.valueOf(""+getTotalMemory())/1024;
		// availMem is in bytes, so 1258291200 bytes becomes 1200 MB.
		long availableMegs=mi.availMem/(1024*1024);
		Log.i("memry", " mem "+totalMem+" avail "+availableMegs+" used "+(totalMem-availableMegs));
		TextView totalMemory=(TextView)findViewById(R.id.total_mem_text);
		TextView usedMemory=(TextView)findViewById(R.id.used_mem_text);
		// Both this label and the used label show total minus available, for example 3815 − 1200 =
		// 2615 MB.
		junktext.setText(String.valueOf((totalMem-availableMegs))+" MB");
		totalMemory.setText(String.valueOf(totalMem)+" MB");
		usedMemory.setText((totalMem-availableMegs)+"MB");
	}
	/**
	 * Renders rows straight from appProc; tick state comes from the activity's checkedposition,
	 * not from the items.
	 */
	public class AppListAdapter extends BaseAdapter
	{
		Context context;
		PackageManager pm;
		List<AppDetails> appProc;
		public AppListAdapter()
		{
		}
		public AppListAdapter(Context context,List<AppDetails> appProc,PackageManager pm)
		{
			this.context=context;
			this.appProc=appProc;
			this.pm=pm;
			
		}
		/**
		 * Swaps the backing list; callers must notify the adapter afterwards for the change to
		 * show.
		 */
		void setFilteredList(List<AppDetails> appProc)
		{
			this.appProc=appProc;
		}
		public int getCount() 
		{
			return appProc.size();
		}
		public Object getItem(int position)
		{
			return null;
		}
		public long getItemId(int position) 
		{
			return 0;
		}
		public View getView(final int position, View view, ViewGroup parent)
		{
			// Every row bind also rereads and redraws the memory labels, so they update as rows
			// are removed.
			getAndShowMemory(mi, activityManager);
			if(view==null)
			{
				view=((Activity)context).getLayoutInflater().inflate(R.layout.app_item, parent,false);
			}
			
			ImageView appIcon=(ImageView)view.findViewById(R.id.app_icon);
			TextView appName=(TextView)view.findViewById(R.id.app_name);
			TextView appSize=(TextView)view.findViewById(R.id.app_size);
			final CheckBox checkbox=(CheckBox)view.findViewById(R.id.checkbox);
			// Recycled views keep the previous row's tick, so the box is reset and then ticked
			// only if this position is listed.
			checkbox.setChecked(false);
			appIcon.setImageDrawable(appProc.get(position).getIcon());
			appName.setText(appProc.get(position).getAppName());
			appSize.setText(appProc.get(position).getSize());
			checkbox.setTag(Integer.valueOf(position));
			if(checkedposition.size()>0)
			{
				for(int p:checkedposition)
				{
					if(p==position)
					{
						checkbox.setChecked(true);
					}
				}
			}
			else
			{
				checkbox.setChecked(false);
			}
			
			// Listening to clicks rather than check changes means the setChecked calls made while
			// binding never alter the tick list.
			checkbox.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(checkbox.isChecked())
					{
						checkedposition.add(position);
					}
					else
					{
						checkedposition.remove(Integer.valueOf(position));
					}
					Log.d("checkedposition", "checkedposition "+position);
				}
			});
			
			// The row click opens the same confirm dialog as the item listener in onCreate, but
			// without setDialogProperties, so it keeps the default size and background.
			view.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(final View rowview)
				{
					runningappdialog=new Dialog(RamBoosterActivity.this);
					runningappdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					runningappdialog.setContentView(R.layout.runningapp_confirm_dialog);
					runningappdialog.show();
					ImageView appicon=(ImageView)runningappdialog.findViewById(R.id.appicon);
					TextView appname=(TextView)runningappdialog.findViewById(R.id.appname);
					TextView cancel=(TextView)runningappdialog.findViewById(R.id.cancel);
					TextView clean=(TextView)runningappdialog.findViewById(R.id.clean);
					RelativeLayout addtoignorelist=(RelativeLayout)runningappdialog.findViewById(R.id.addtoignorelist);
					appicon.setImageDrawable(appProcess.get(position).getIcon());
					appname.setText(appProcess.get(position).getAppName());
					addtoignorelist.setOnClickListener(new OnClickListener()
					{	
						@Override
						public void onClick(View v) {
							Toast.makeText(RamBoosterActivity.this, "addtoignorelist clicked ", Toast.LENGTH_LONG).show();
						}
					});
					cancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							runningappdialog.dismiss();
						}
					});
					clean.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							int j;
					        // As in onCreate, background entries have no pids, so only
					        // killBackgroundProcesses acts on them.
					        for(j=0;j<appProcess.get(position).getpId().size();j++)
					        {
					        	android.os.Process.killProcess(appProcess.get(position).getpId().get(j));
					        	
					        }
					        activityManager.killBackgroundProcesses(appProcess.get(position).getProcessName());
					        Animation animation = AnimationUtils.loadAnimation(RamBoosterActivity.this, R.anim.slide_left);
				            rowview.startAnimation(animation);
				            Handler handle=new Handler();
				            // The row is removed from the shared list 500 ms later, after its
				            // slide animation, and the ticks are shifted to match.
				            handle.postDelayed(new Runnable()
				    		{
				    			public void run()
				    			{
				    				AppDetails removed=appProcess.remove(position);
				    				Log.d("rowid", "c removed "+removed);
				    				dropTick(position);
				    				runningAppAdapter.notifyDataSetChanged();
				    				animation.cancel();
				    			}
				    		}, 500);
							Toast.makeText(RamBoosterActivity.this, "cleaned successfully", Toast.LENGTH_LONG).show();
							
							runningappdialog.dismiss();
						}
					});
					
				}
			});
			return view;
		}
		
		
	}
	/**
	 * Scans processes on a worker thread and publishes each qualifying one, so list and view
	 * changes happen only on the UI thread in onProgressUpdate.
	 */
	class GetRunningApps extends AsyncTask<Void, AppDetails, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Clears the old rows on the UI thread before the scan starts, so a rerun does not
			// duplicate entries.
			appProcess.clear();
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			int i;
			if(allRunningProcess.size()>0)
			{
				allRunningProcess.clear();
			}
			allRunningProcess=activityManager.getRunningAppProcesses();
			// background processes
			for (i = 0; i < allRunningProcess.size(); i++)
			{
				if (allRunningProcess.get(i).importance >= RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
				{
					Drawable appIcon=getResources().getDrawable(R.drawable.ic_launcher);
					List<Integer>pIds=new ArrayList<Integer>();
					if(!allRunningProcess.get(i).processName.equals(getPackageName()))
					{
						
						
						String appName;
						try 
						{
								appName =(String)pm.getApplicationLabel(pm.getApplicationInfo(allRunningProcess.get(i).processName, PackageManager.GET_META_DATA));
							appIcon=pm.getApplicationIcon(pm.getApplicationInfo(allRunningProcess.get(i).processName, PackageManager.GET_META_DATA));
							
						} 
						catch (NameNotFoundException e) 
						{
							appName =allRunningProcess.get(i).processName;
							e.printStackTrace();
						}
						
						 int pid=allRunningProcess.get(i).pid;
							
						 
							int[] a={pid};
						    Debug.MemoryInfo[] memoryInfo=activityManager.getProcessMemoryInfo(a);
						    int sizeinKB=0;
						    int j;
						    for(j=0;j<memoryInfo.length;j++)
						    {
						    	
						    	sizeinKB=sizeinKB+memoryInfo[j].getTotalPss();
						    	Log.i("memo", "memoryinfo  "+allRunningProcess.get(i).processName+" info  ser "+memoryInfo[j].getTotalPss());
						    }
						    
						    int sizeinmb =sizeinKB/1024;
					    // Background entries are published with an empty pid list and type
					    // RUNNING_PROCESS.
					    publishProgress(new AppDetails(appName,appIcon,0,1,AppDetails.RUNNING_PROCESS,pIds,allRunningProcess.get(i).processName,sizeinmb+"MB"));
					}
				}
			}
			
			
			
			
			
			
			// foreground and visible processes
			for (i = 0; i < allRunningProcess.size(); i++)
			{
				if (allRunningProcess.get(i).importance <= RunningAppProcessInfo.IMPORTANCE_VISIBLE)
				{
					List<Integer>pIds=new ArrayList<Integer>();
					Drawable appIcon=getResources().getDrawable(R.drawable.ic_launcher);
					if(!allRunningProcess.get(i).processName.equals(getPackageName()))
					{
						String appName;
						try 
						{
							appName = (String)pm.getApplicationLabel(pm.getApplicationInfo(allRunningProcess.get(i).processName, PackageManager.GET_META_DATA));
							
							appIcon=pm.getApplicationIcon(pm.getApplicationInfo(allRunningProcess.get(i).processName, PackageManager.GET_META_DATA));
							
						} 
						catch (NameNotFoundException e) 
						{
							
							appName =allRunningProcess.get(i).processName;
							e.printStackTrace();
						}
						
						// Only this foreground pass records the pid, which the clean actions pass
						// to killProcess.
						pIds.add(allRunningProcess.get(i).pid);
						
						 int pid=allRunningProcess.get(i).pid;
							
						 
							int[] a={pid};
						    Debug.MemoryInfo[] memoryInfo=activityManager.getProcessMemoryInfo(a);
						    int sizeinkb=0;
						    int j;
						    for(j=0;j<memoryInfo.length;j++)
						    {
						    	
						    	sizeinkb=sizeinkb+memoryInfo[j].getTotalPss();
						    	Log.i("memo", "memoryinfo  "+allRunningProcess.get(i).processName+" info  ser "+memoryInfo[j].getTotalPss());
						    }
						    
						    int sizeinmb =sizeinkb/1024;
						
					    publishProgress(new AppDetails(appName,appIcon,0,0,AppDetails.CACHED_PROCESS,pIds,allRunningProcess.get(i).processName,sizeinmb+"MB"));
					}
				}
			}
			
			
			
			
			
			return null;
		}
		@Override
		protected void onProgressUpdate(AppDetails... values)
		{
			
			boolean status=false;
			
			if(status==false)
			{
				appProcess.add(values[0]);
			}
			
			// If no process qualifies, this never runs, so the progress bar stays visible and no
			// adapter is set.
			pb.setVisibility(View.INVISIBLE);
			runningProcInfo.setVisibility(View.VISIBLE);
			// A new adapter over the same appProcess list is bound for every published item, so
			// the list grows on screen while the scan continues.
			runningAppAdapter=new AppListAdapter(RamBoosterActivity.this, appProcess,pm);
			runningProcInfo.setAdapter(runningAppAdapter);
			runningAppAdapter.notifyDataSetChanged();
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
		}
	}
	/**
	 * Grows a view's height from 0 to targetHeight as the animation runs, and relayouts it on each
	 * frame.
	 */
	public class ShowAnim extends Animation
	{

		int targetHeight;
		View view;

		public ShowAnim(View view, int targetHeight)
		{
			this.view = view;
			this.targetHeight = targetHeight;
		}

		

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t)
		{
			int newHeight;

			// Height scales linearly with progress, for example 200 × 0.25 gives 50 px.
			newHeight = (int) (targetHeight * interpolatedTime);

			view.getLayoutParams().height =newHeight;
			view.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth,int parentHeight)
		{
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds()
		{
			// Reports that the animation changes the view's bounds, since it resizes the view
			// rather than only drawing it differently.
			return true;
		}
	}
	
}
