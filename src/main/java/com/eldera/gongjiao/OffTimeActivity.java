/*
 * Shows an expandable list of provinces and their cities, both read from off_time_city.txt, and
 * lets the user download, update or delete each city's database file under gongjiao/download on
 * the SD path. A tap on a city row's icon starts a worker thread that opens the connection through
 * GongJiaoHelpClass, streams the body to disk in setPro, and then posts 0 (done) or 1 (failed) to
 * handler, which switches that row's icons. The shared fields isDownLoadOk, downloadLetter and the
 * m* views tie the one running download to one row. When a time is stored for the saved city,
 * onCreate first queues an update check, and refresh attaches the adapter once the answer arrives;
 * otherwise onCreate attaches it at once.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.ShowDialogHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoActivity;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.City;
import com.eldera.gongjiao.model.Province;
import com.eldera.gongjiao.view.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

public class OffTimeActivity extends NineYaoActivity implements OnClickListener{
	private Button back = null;
	private ExpandableListView expandableListView = null;
	/**
	 * Group data for the list. Its order must match generals, because a group index is used in
	 * both lists.
	 */
	private ArrayList<Province> generalsTypes = null;
	/**
	 * One inner list of cities for each province, in the same order as generalsTypes.
	 */
	private ArrayList<ArrayList<City>> generals = null;
	private ExpandableListAdapter adapter = null;
	private ProgressBar mPro;
	/**
	 * Maps "group-child" keys to the progress bar of the latest bound row. The three image maps
	 * below use the same keys, so one key finds all views of a row.
	 */
	private HashMap<String,ProgressBar> proMap= null;
	private ImageView mDeleteImage;
	private HashMap<String,ImageView> deleteImageMap= null;
	private HashMap<String,ImageView> imageMap= null;
	private ImageView mUpdateImage;
	private HashMap<String,ImageView> updateImageMap= null;
	/**
	 * Letter of the city being downloaded, or of the last one. It names both the file <letter>.db
	 * and the Storage key <letter>_time.
	 */
	private String downloadLetter="";
	private int progress = 0;
	private HttpURLConnection conn = null;
	/**
	 * Download size in whole KB, cut down by the int cast. For example, 2,500 bytes gives 2. It is
	 * written by the worker thread and used as the maximum when a row is rebound.
	 */
	private int length = 0;
	private int total = 0;
	private BufferedInputStream bis;
	private FileOutputStream fos;
	private ImageView mImage;
	/**
	 * "yes" while no download runs. A tap sets it to "no", and it goes back to "yes" only when
	 * handler gets message 0 or 1.
	 */
	private String isDownLoadOk = "yes";
	/**
	 * Set to "yes" by refresh when the update check answers "true". getChildView then shows the
	 * update icon on the row for cityLetter.
	 */
	private String isupdate = "no";
	/**
	 * Saved city letter read in onCreate. It is the only row that can show the update icon.
	 */
	private String cityLetter = "";
	/**
	 * Created with the activity, so its messages run on the main thread. This lets the worker
	 * thread's results change views safely there. Both cases act on the row held in the m* fields.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 0: //取到服务器上的文件
					isDownLoadOk = "yes";
					mPro.setVisibility(View.GONE);
					mDeleteImage.setVisibility(View.VISIBLE);
					mImage.setVisibility(View.GONE);
					mUpdateImage.setVisibility(View.GONE);
					Toast.makeText(OffTimeActivity.this.getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();
					// Records when this city was downloaded. On a later start, onCreate reads this
					// key for the saved city to decide whether to ask for an update check.
					Storage.saveString(getApplicationContext(), downloadLetter+"_time", GongJiaoHelpClass.getTime());
					break;
				case 1: //没有取到服务器上的文件
					isDownLoadOk = "yes";
					mPro.setVisibility(View.GONE);
					mDeleteImage.setVisibility(View.GONE);
					mImage.setVisibility(View.VISIBLE);
					mUpdateImage.setVisibility(View.GONE);
					// The partly written file is removed so that a rebind does not show the row as
					// already downloaded.
					File file = new File(GongJiaoHelpClass.getSDPath()+"/gongjiao/download/"+downloadLetter+".db");
					if(file.exists()){
						file.delete();
					}
					Toast.makeText(OffTimeActivity.this.getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏抬头
		setContentView(R.layout.off_time);
		proMap = new HashMap<String, ProgressBar>();
		deleteImageMap = new HashMap<String, ImageView>();
		imageMap = new HashMap<String, ImageView>();
		updateImageMap = new HashMap<String, ImageView>();
		back = (Button)findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		
		// Both lists come from the same asset, which keeps province i and generals.get(i) aligned.
		generalsTypes = GongJiaoHelpClass.parseCityToJsonToProvince(this, "off_time_city.txt");
		generals = GongJiaoHelpClass.parseCityToJsonToCity(this, "off_time_city.txt");
		//将数据列表中的省份加入适配中
		adapter = new BaseExpandableListAdapter(){
			@Override
		    public int getGroupCount() { //获取省份的总数
		        return generalsTypes.size();
		    }
			@Override
		    public Object getGroup(int groupPosition) {
				String val = "";
				try {
					// Names are stored URL-encoded as UTF-8. If decoding throws, the row shows an
					// empty string.
					val = URLDecoder.decode(generalsTypes.get(groupPosition).getName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		        return val;
		    }
			@Override
		    public long getGroupId(int groupPosition) { //获取省份对象的Id
		        // Ids are plain positions, which hasStableIds below reports as stable.
		        return groupPosition;
		    }
			@Override
		    public int getChildrenCount(int groupPosition) {
		        return generals.get(groupPosition).size();
		    }
			@Override
		    public Object getChild(int groupPosition, int childPosition) { //返回子选项的城市名
				String val = "";
				try {
					val = URLDecoder.decode(generals.get(groupPosition).get(childPosition).getName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		        return val;
		    }
			@Override
		    public long getChildId(int groupPosition, int childPosition) {
		        return childPosition;
		    }
			@Override
		    public boolean hasStableIds() {
		        return true;
		    }
			@SuppressWarnings("deprecation")
			@Override
		    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
				// Inflates a new row on every call and ignores convertView. getChildView below does
				// the same, so its maps always end up holding the views of the latest bind.
				View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_fu_layout, null);
				TextView textView = (TextView) view.findViewById(R.id.fu_text);
				textView.setText(getGroup(groupPosition).toString());
				ImageView img = (ImageView) view.findViewById(R.id.right_image);
				// The arrow image shows whether the group is open.
				if(isExpanded){//true is Expanded or false is not isExpanded
					img.setBackgroundResource(R.drawable.dao_jiantou);
				}else{
					img.setBackgroundResource(R.drawable.line_item_right_image);
				}
		        return view;
		    }
			@Override
		    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) { //与获取省份的方法相比，多了子选项的位置参数
				View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_off_time_zi_layout, null);
				// The 80-pixel left margin indents city rows under their province.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(80, 0, 0, 0);
				final TextView textView = (TextView) view.findViewById(R.id.zi_text);
				textView.setLayoutParams(params);
				textView.setText(getChild(groupPosition, childPosition).toString());
				
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				param.setMargins(80, 0, 0, 0);
				final ProgressBar pro = (ProgressBar) view.findViewById(R.id.pro);
				pro.setLayoutParams(param);
				pro.setVisibility(View.GONE);
				// The map key holds both positions, e.g. group 1, child 2 gives "1-2".
				proMap.put(groupPosition+"-"+childPosition, pro);
				// Rebinding the row of the city being downloaded shows its progress bar again,
				// with the KB size known at that point as its maximum. The running download moves
				// its progress to this bar; the file and the connection are not opened again.
				if(isDownLoadOk.equals("no") && generals.get(groupPosition).get(childPosition).getLetter().equals(downloadLetter)){
					pro.setVisibility(View.VISIBLE);
					pro.setMax(length);
					mPro = pro;
				}
				// Download icon of this row. It is registered in imageMap so that handler and the
				// delete dialog can switch it later.
				ImageView image = (ImageView) view.findViewById(R.id.right_image);
				imageMap.put(groupPosition+"-"+childPosition, image);
				image.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// When NetUtil.getAPNType returns -1, the tap has no effect.
						if(NetUtil.getAPNType(getApplicationContext())==-1){
						}else{
							// Only one download at a time. The shared fields mPro, mDeleteImage, mImage
							// and mUpdateImage point to this row's views so that handler can
							// update them when the thread finishes.
							if(isDownLoadOk.equals("yes")){
								isDownLoadOk = "no";
								mPro = proMap.get(groupPosition+"-"+childPosition);
								mPro.setVisibility(View.VISIBLE);
								mDeleteImage = deleteImageMap.get(groupPosition+"-"+childPosition);
								mImage = imageMap.get(groupPosition+"-"+childPosition);
								mUpdateImage = updateImageMap.get(groupPosition+"-"+childPosition);
								final City city = generals.get(groupPosition).get(childPosition);
								downloadLetter = city.getLetter();
								try {
									new Thread(){
										public void run() {
											// The connection is opened on this worker thread, not
											// on the main thread. A null result is reported as a
											// failure.
											conn = GongJiaoHelpClass.getFileFromServer(city.getLetter());
											if(conn == null){
												Message msg = new Message();
												msg.what = 1;
												handler.sendMessage(msg);
											}else{
												// The size is stored before setPro starts, so a row
												// rebound during the download gets the right
												// maximum.
												length = (int)(conn.getContentLength()/1024f);
												try {
													// Exceptions from reading or writing are caught here
													// and turned into message 1, which deletes the
													// partial file.
													setPro(conn,mPro,city.getLetter());
												} catch (Exception e) {
													e.printStackTrace();
													Message msg = new Message();
													msg.what = 1;
													handler.sendMessage(msg);
												}
											}
										};
									}.start();
								} catch (Exception e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessage(msg);
								}
								}else{
									// A second tap while isDownLoadOk is "no" only shows a toast.
									// Nothing is started.
									Toast.makeText(OffTimeActivity.this.getApplicationContext(), "正在下载,请稍后!", Toast.LENGTH_LONG).show();
								}
							}
						}
				});
				ImageView imageView = (ImageView) view.findViewById(R.id.delete_image);
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						showDeleteFileDialog(OffTimeActivity.this, "确定删除？", generals.get(groupPosition).get(childPosition).getLetter(), groupPosition, childPosition);
					}
				});
				deleteImageMap.put(groupPosition+"-"+childPosition, imageView);
				// Only when no download runs do the icons follow whether <letter>.db exists.
				// During a download this block is skipped, so the icons keep their inflated state.
				if(isDownLoadOk.equals("yes")){
					File path = new File(GongJiaoHelpClass.getSDPath()+"/gongjiao/download/"+generals.get(groupPosition).get(childPosition).getLetter()+".db");
					if(path.exists()){
						imageView.setVisibility(View.VISIBLE);
						image.setVisibility(View.GONE);
					}else{
						imageView.setVisibility(View.GONE);
						image.setVisibility(View.VISIBLE);
					}
					pro.setVisibility(View.GONE);
				}
				
				ImageView updateImage = (ImageView) view.findViewById(R.id.update_image);
				updateImageMap.put(groupPosition+"-"+childPosition, updateImage);
				// The update icon hides both the download and the delete icon, but only on the
				// saved city's row.
				if(isupdate.equals("yes")){
					if(generals.get(groupPosition).get(childPosition).getLetter().equals(cityLetter)){
						updateImage.setVisibility(View.VISIBLE);
						image.setVisibility(View.GONE);
						imageView.setVisibility(View.GONE);
					}
				}
				updateImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(NetUtil.getAPNType(getApplicationContext())==-1){
						}else{
							File file = new File(GongJiaoHelpClass.getSDPath()+"/gongjiao/download/"+generals.get(groupPosition).get(childPosition).getLetter()+".db");
							// The old database and its -journal file are removed before the new
							// copy is fetched, so a leftover journal is never paired with the new
							// file. While another download runs nothing is removed or fetched.
							if(file.exists() && isDownLoadOk.equals("yes")){
								File journalFile = new File(GongJiaoHelpClass.getSDPath()+"/gongjiao/download/"+generals.get(groupPosition).get(childPosition).getLetter()+".db-journal");
								if(journalFile.exists()){
									journalFile.delete();
								}
								file.delete();
							}
							//下载
							if(isDownLoadOk.equals("yes")){
								isDownLoadOk = "no";
								mPro = proMap.get(groupPosition+"-"+childPosition);
								mPro.setVisibility(View.VISIBLE);
								mDeleteImage = deleteImageMap.get(groupPosition+"-"+childPosition);
								mImage = imageMap.get(groupPosition+"-"+childPosition);
								mUpdateImage = updateImageMap.get(groupPosition+"-"+childPosition);
								final City city = generals.get(groupPosition).get(childPosition);
								downloadLetter = city.getLetter();
								try {
									new Thread(){
										public void run() {
											conn = GongJiaoHelpClass.getFileFromServer(city.getLetter());
											if(conn == null){
												Message msg = new Message();
												msg.what = 1;
												handler.sendMessage(msg);
											}else{
												length = (int)(conn.getContentLength()/1024f);
												try {
													setPro(conn,mPro,city.getLetter());
												} catch (Exception e) {
													e.printStackTrace();
													Message msg = new Message();
													msg.what = 1;
													handler.sendMessage(msg);
												}
											}
										};
									}.start();
								} catch (Exception e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessage(msg);
								}
								}else{
									Toast.makeText(OffTimeActivity.this.getApplicationContext(), "正在下载,请稍后!", Toast.LENGTH_LONG).show();
								}
						}
						
					}
				});
		        return view;
		    }
			@Override
		    public boolean isChildSelectable(int groupPosition, int childPosition) {
		        return true;
		    }
		};
		expandableListView = (ExpandableListView) findViewById(R.id.list);
		expandableListView.setGroupIndicator(null);
		cityLetter = Storage.getString(this, "cityLetter");
		// An empty string means no download time was stored for the saved city, so there is
		// nothing to check and the list is shown at once.
		String updateTime = Storage.getString(getApplicationContext(), cityLetter+"_time");
		if(!updateTime.equals("")){
			GongJiaoHelpClass.showLoadingDialog(this);
			WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
			hm.put("cityLetter", cityLetter);
			hm.put("datetime", updateTime);
			// The loading dialog stays up until refresh handles REF_CHECKUPDATETODB3. Only refresh
			// attaches the adapter on this path.
			Task task = new Task(TaskType.TASK_CHECKUPDATETODB3,hm);
			NineYaoService service = new NineYaoService();
			service.addNewTask(task);
		}else{
			expandableListView.setAdapter(adapter);
			expandableListView.expandGroup(0); //设置一级节点为展开状态
		}
	}
	
	/**
	 * Runs on the worker thread. It creates the folder if needed and overwrites <letter>.db. Any
	 * exception goes to the caller, which sends message 1.
	 */
	public void setPro(HttpURLConnection conn,final ProgressBar pro,String cityLetter) throws Exception{
		// This local value has the same number as the length field. The field is set by the caller
		// for rebound rows.
		int length = (int)(conn.getContentLength()/1024f);
		pro.setMax(length);
		InputStream is = conn.getInputStream();
		File path = new File(GongJiaoHelpClass.getSDPath()+"/gongjiao/download");
		if(!path.exists()){
			path.mkdirs();
		}
		File file = new File(GongJiaoHelpClass.getSDPath()+"/gongjiao/download",""+cityLetter+".db");
		fos = new FileOutputStream(file);
		bis = new BufferedInputStream(is);
		byte[] buffer = new byte[1024];
		int len;
		// Reads in 1 KB chunks. total counts this download's bytes, so after 3,072 bytes the bar
		// shows 3. The bar is mPro, which a rebound row replaces with its own.
		total = 0;
		// read returns -1 at the end of the stream. Each pass writes only the len bytes it got,
		// because the last chunk can be shorter than 1,024.
		while((len=bis.read(buffer))!=-1){
			fos.write(buffer, 0, len); //将下载到的数据写入文件
			total += len;
			progress = (int)(total/1024f);
			mPro.setProgress(progress);
		}
		// Message 0 is posted before the streams close. handler runs later on the main thread and
		// marks the row as downloaded.
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
		fos.close();
		bis.close();
		is.close();
	}
	/**
	 * Holds its own ProgressBar, which is separate from the activity's mPro.
	 */
	public class MyAsync extends AsyncTask<Void,Void,Void>{
		
		private ProgressBar mPro;

		public MyAsync(ProgressBar pro){
			this.mPro = pro;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Integer.parseInt throws NumberFormatException if the stored "progress" value is not
			// a whole number.
			int progress = Integer.parseInt(Storage.getString(getApplicationContext(), "progress"));
			for(int i = 1 ; i < 0 && progress != length ; i++){
				mPro.setProgress(progress);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a download runs, the back key shows a confirm dialog and returns true, which
		// consumes the key. Otherwise the activity finishes and plays the back animation.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isDownLoadOk.equals("yes")){
				finish();
				ActivityAnimator an = new ActivityAnimator();
				try {
					// The animation method is looked up by name with an Activity parameter. Any
					// failure is only printed, and the activity still finishes.
					Method m = an.getClass().getMethod("stackBackAnimation", Activity.class);
					m.invoke(an, OffTimeActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				ShowDialogHelpClass.showDialog3(this, "有任务正在下载,是否继续返回？");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Same rule as the back key: the activity closes only when no download is running.
		if(v==back){
			if(isDownLoadOk.equals("yes")){
				finish();
				ActivityAnimator an = new ActivityAnimator();
				try {
					Method m = an.getClass().getMethod("stackBackAnimation", Activity.class);
					m.invoke(an, OffTimeActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				ShowDialogHelpClass.showDialog3(this, "有任务正在下载,是否继续返回？");
			}
		}
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		// In both branches the loading dialog opened in onCreate is dismissed and the adapter is
		// attached. isupdate is set first, so the first getChildView calls already see it. Only
		// the exact text "true" marks an update.
		if(param[0].equals(TaskType.REF_CHECKUPDATETODB3)){
			if(param[1]!=null){
				GongJiaoHelpClass.dlg.dismiss();
				String need_update = param[1].toString();
				if(!need_update.equals("")){ //checkupdate
					if(need_update.equals("true")){
						isupdate = "yes";
					}
				}
				expandableListView.setAdapter(adapter);
				expandableListView.expandGroup(0); //设置一级节点为展开状态
			}else{
				GongJiaoHelpClass.dlg.dismiss();
				expandableListView.setAdapter(adapter);
				expandableListView.expandGroup(0); //设置一级节点为展开状态
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	    // MobclickAgent.onResume is paired with the onPause call below so that each visit to this
	    // screen is counted.
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this); 
	}
	
	/**
	 * Shows a two-button confirm dialog for deleting one city's file. The positions are used to
	 * find that row's views in the maps.
	 */
	public void showDeleteFileDialog(Context context,String str,final String cityLetter,final int groupPosition,final int childPosition){
		
		View view = LayoutInflater.from(context).inflate(R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context, view, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
		dialog_text.setText(str);
		
		Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
		btn.setText("确定");
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				File file = new File(GongJiaoHelpClass.getSDPath()+"/gongjiao/download/"+cityLetter+".db");
				// The row is switched back to its download icon only when there was a file to
				// delete. mPro, mDeleteImage and mImage stay with a download that may be running.
				if(file.exists()){
					// The -journal file beside the database is removed together with it.
					File journalFile = new File(GongJiaoHelpClass.getSDPath()+"/gongjiao/download/"+cityLetter+".db-journal");
					if(journalFile.exists()){
						journalFile.delete();
					}
					file.delete();
					// The dialog closes only when a file was found. If the file is already gone,
					// OK leaves the dialog open.
					dialog.dismiss();
					// The maps hold the views of the latest bind of this position. Those are the
					// views shown in the list.
					proMap.get(groupPosition+"-"+childPosition).setVisibility(View.GONE);
					deleteImageMap.get(groupPosition+"-"+childPosition).setVisibility(View.GONE);
					imageMap.get(groupPosition+"-"+childPosition).setVisibility(View.VISIBLE);
				}
			}
		});
		Button btn2 = (Button) view.findViewById(R.id.dialog_cancel_btn);
		btn2.setText("取消");
		btn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel only closes the dialog. No file or view is changed.
				dialog.dismiss();
			}
		});
	}
}
