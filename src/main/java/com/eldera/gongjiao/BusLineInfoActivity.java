/*
 * Shows the details of one chosen bus route plan between an origin and a destination stop, laid
 * out as a direct line ("直达"), one transfer ("换乘一次") or two transfers ("换乘两次"). onCreate reads the
 * plan from Intent extras and shows a loading dialog. It then either loads the route lists locally
 * in the MyAsyn background task or queues a network task whose reply arrives through refresh, and
 * both paths end in setLayout. setLayout takes the entry at faIndex from the list matching
 * faString, inflates one row per candidate line of each leg, and wires line rows to
 * LineInfoActivity and stop rows to StationInfoActivity. The header save button stores the plan
 * through BusTransferDAO unless a matching saved entry already exists.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.db.BusTransferDAO;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NineYaoActivity;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.BusTransfer;
import com.eldera.gongjiao.model.BusTransships1;
import com.eldera.gongjiao.model.BusTransships2;
import com.eldera.gongjiao.model.Transfer_lines;
import com.eldera.gongjiao.view.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The activity is its own OnClickListener, so the back button and the save button share one
 * handler keyed on view id, while route and stop rows get anonymous listeners inside setLayout.
 */
public class BusLineInfoActivity extends NineYaoActivity implements OnClickListener{
	private LinearLayout line_info_layout;
	private Button back;
	private TextView bus_qd, bus_zd;
	/**
	 * Plan values copied from the Intent: stop names and ids for both ends, and faString naming
	 * the plan kind. setLayout, the background query and the save handler all read them.
	 */
	private String qdString, zdString, qdId, zdId, faString;
	/**
	 * faIndex is a decimal string used as an index into whichever list matches faString. info
	 * joins the two stop ids as the lookup key for saved plans, and netWorkInfo picks the data
	 * source.
	 */
	private String faIndex,info, netWorkInfo;
	//收藏按钮
	private TextView collectBtn;
	/**
	 * City key read from Storage in onCreate; only the local lookup in MyAsyn passes it on.
	 */
	private String cityLetter;
	/**
	 * Candidate lists, one per plan kind. The network reply fills all three, but the local lookup
	 * fills only the one faString selects, so a list that does not match faString may stay null.
	 */
	private ArrayList<Transfer_lines> transfer_linesList = null;
	private ArrayList<BusTransships1> busTransships1s = null;
	private ArrayList<BusTransships2> busTransships2s = null;
	/**
	 * Inflated afresh on every setLayout call; only the one matching faString is attached to
	 * line_info_layout.
	 */
	private View topView, centerView, bottomView;
	/**
	 * All extras are read before loading starts, because both data paths and setLayout depend on
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_line_info);
		qdString = getIntent().getStringExtra("qdString");
		zdString = getIntent().getStringExtra("zdString");
		qdId = getIntent().getStringExtra("qdId");
		zdId = getIntent().getStringExtra("zdId");
		faString = getIntent().getStringExtra("faString");
		faIndex = getIntent().getStringExtra("faIndex");
		info = getIntent().getStringExtra("info");
		netWorkInfo = getIntent().getStringExtra("netWorkInfo");
		cityLetter = Storage.getString(getApplicationContext(), "cityLetter");
		// This loading dialog stays up until GongJiaoHelpClass.dlg is dismissed in setLayout, and
		// also in refresh on the network path.
		GongJiaoHelpClass.showLoadingDialog(BusLineInfoActivity.this);
		// A missing "netWorkInfo" extra throws here. "lixian" selects the local lookup in MyAsyn.
		// Any other value sends TASK_GETBUSLINELIST2, whose answer arrives in refresh(). Either path ends in
		// setLayout.
		if (netWorkInfo.equals("lixian")) {
			new MyAsyn().execute();
		}else {
			// The request carries only the two stop ids; the plan kind and index are applied to
			// the reply later, in setLayout.
			WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
			hm.put("qdId", qdId);
			hm.put("zdId", zdId);
			// transfer query task, answered in refresh()
			Task task = new Task(TaskType.TASK_GETBUSLINELIST2, hm);
			 // A new service instance is created per request, and refresh acts only on results
			 // tagged REF_GETBUSLINELIST2.
			 NineYaoService service = new NineYaoService();
			 service.addNewTask(task);
		}
	}
	/**
	 * Must run after the list matching faString has been filled, because it indexes that list with
	 * faIndex at once. A non-numeric faIndex throws NumberFormatException, and an index past the
	 * end throws IndexOutOfBoundsException.
	 */
	public void setLayout() {
		back = (Button) this.findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		collectBtn = (TextView) this.findViewById(R.id.collect_btn);
		collectBtn.setOnClickListener(this);
		bus_qd = (TextView) this.findViewById(R.id.bus_qd);
		bus_zd = (TextView) this.findViewById(R.id.bus_zd);
		bus_qd.setText(qdString);
		bus_zd.setText(zdString);
		line_info_layout = (LinearLayout) this.findViewById(R.id.line_info_layout);
		// Inflated with no parent, so each template's root layout parameters are dropped and
		// addView supplies defaults; all three templates are looked up even though at most one is
		// attached.
		topView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bus_line_info_top, null);
		TextView top_line_station1 = (TextView) topView.findViewById(R.id.line_station1);
		TextView top_line_station2 = (TextView) topView.findViewById(R.id.line_station2);
		TextView top_line1 = (TextView) topView.findViewById(R.id.line1);
		TextView top_line2 = (TextView) topView.findViewById(R.id.line2);
		RelativeLayout topLayout1 = (RelativeLayout) topView.findViewById(R.id.line_layout);
		LinearLayout topLayout2 = (LinearLayout) topView.findViewById(R.id.station_layout1);
		LinearLayout topLayout3 = (LinearLayout) topView.findViewById(R.id.station_layout2);
		centerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bus_line_info_center, null);
		TextView center_line_station1 = (TextView) centerView.findViewById(R.id.line_station1);
		TextView center_line_station2 = (TextView) centerView.findViewById(R.id.line_station2);
		TextView center_line_station3 = (TextView) centerView.findViewById(R.id.line_station3);
		TextView center_line_station4 = (TextView) centerView.findViewById(R.id.line_station4);
		LinearLayout center_layout1 = (LinearLayout) centerView.findViewById(R.id.line_layout1);
		LinearLayout center_layout2 = (LinearLayout) centerView.findViewById(R.id.line_layout2);
		LinearLayout center_layout3 = (LinearLayout) centerView.findViewById(R.id.station_layout1);
		LinearLayout center_layout4 = (LinearLayout) centerView.findViewById(R.id.station_layout2);
		LinearLayout center_layout5 = (LinearLayout) centerView.findViewById(R.id.station_layout3);
		LinearLayout center_layout6 = (LinearLayout) centerView.findViewById(R.id.station_layout4);
		bottomView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bus_line_info_bottom, null);
		
		TextView bottom_line_station1 = (TextView) bottomView.findViewById(R.id.line_station1);
		TextView bottom_line_station2 = (TextView) bottomView.findViewById(R.id.line_station2);
		TextView bottom_line_station3 = (TextView) bottomView.findViewById(R.id.line_station3);
		TextView bottom_line_station4 = (TextView) bottomView.findViewById(R.id.line_station4);
		TextView bottom_line_station5 = (TextView) bottomView.findViewById(R.id.line_station5);
		TextView bottom_line_station6 = (TextView) bottomView.findViewById(R.id.line_station6);
		LinearLayout bottom_layout1 = (LinearLayout) bottomView.findViewById(R.id.line_layout1);
		LinearLayout bottom_layout2 = (LinearLayout) bottomView.findViewById(R.id.line_layout2);
		LinearLayout bottom_layout3 = (LinearLayout) bottomView.findViewById(R.id.line_layout3);
		LinearLayout bottom_layout4 = (LinearLayout) bottomView.findViewById(R.id.station_layout1);
		LinearLayout bottom_layout5 = (LinearLayout) bottomView.findViewById(R.id.station_layout2);
		LinearLayout bottom_layout6 = (LinearLayout) bottomView.findViewById(R.id.station_layout3);
		LinearLayout bottom_layout7 = (LinearLayout) bottomView.findViewById(R.id.station_layout4);
		LinearLayout bottom_layout8 = (LinearLayout) bottomView.findViewById(R.id.station_layout5);
		LinearLayout bottom_layout9 = (LinearLayout) bottomView.findViewById(R.id.station_layout6);
		// Direct plan: one line runs from origin to destination. Example: faIndex "2" reads
		// transfer_linesList.get(2), and a distance of 8 shows as "8站".
		if (faString.equals("直达")) {
			top_line_station1.setText(qdString);
			top_line_station2.setText(zdString);
			top_line1.setText(transfer_linesList.get(Integer.parseInt(faIndex)).getName());
			top_line2.setText(transfer_linesList.get(Integer.parseInt(faIndex)).getDistance()+ "站");
			// faIndex is parsed again at click time to pick the same entry, and the line detail
			// receives the plan's origin and destination names.
			topLayout1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), LineInfoActivity.class);
					in2.putExtra("id", transfer_linesList.get(Integer.parseInt(faIndex)).getId());
					in2.putExtra("name", transfer_linesList.get(Integer.parseInt(faIndex)).getName());
					in2.putExtra("qdString", qdString);
					in2.putExtra("zdString", zdString);
					startActivity(in2);
					// The animation method is looked up by name through reflection. Any failure is
					// only printed, and since startActivity has already run, the new screen opens
					// anyway.
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// The two stop rows open StationInfoActivity for the origin and destination ids taken
			// from the Intent.
			topLayout2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", qdId);
					in2.putExtra("stationName", qdString);
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			topLayout3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", zdId);
					in2.putExtra("stationName", zdString);
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// Only the view for the chosen plan kind is attached to the container.
			line_info_layout.addView(topView);
		}else if (faString.equals("换乘一次")) {
			BusTransships1  busTransships1 = busTransships1s.get(Integer.parseInt(faIndex));
			// One row per candidate line goes into center_layout1. The separator image is hidden
			// only on the last row, so with three lines rows 0 and 1 keep it and row 2 drops it;
			// an empty list adds no rows.
			for (int i = 0; i < busTransships1.getTransfer_lines_up_list().size(); i++) {
				View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bus_line_info_view, null);
				TextView textView1 = (TextView) view1.findViewById(R.id.line1);
				TextView textView2 = (TextView) view1.findViewById(R.id.line2);
				LinearLayout lay = (LinearLayout) view1.findViewById(R.id.line_layout);
				ImageView xian = (ImageView) view1.findViewById(R.id.xian_image);
				if (i == busTransships1.getTransfer_lines_up_list().size()-1) {
					xian.setVisibility(View.GONE);
				}
				textView1.setText(busTransships1.getTransfer_lines_up_list().get(i).getName());
				textView2.setText(busTransships1.getTransfer_lines_up_list().get(i).getDistance()+"站");
				// id and name are copied into final locals each iteration, so every listener opens
				// its own line instead of depending on the loop index.
				final String id = busTransships1.getTransfer_lines_up_list().get(i).getId();
				final String name = busTransships1.getTransfer_lines_up_list().get(i).getName();
				lay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in2 = new Intent(getApplicationContext(), LineInfoActivity.class);
						in2.putExtra("id", id);
						in2.putExtra("name", name);
						in2.putExtra("qdString", qdString);
						// The first leg ends at the transfer stop, so its name, not zdString, is
						// passed as the end point.
						in2.putExtra("zdString", busTransships1.getName());
						startActivity(in2);
						ActivityAnimator anim = new ActivityAnimator();
						try {
							anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				center_layout1.addView(view1);
			}
			// Second-leg rows go into center_layout2 using the alternate row template, with the
			// same last-row separator rule.
			for (int i = 0; i < busTransships1.getTransfer_lines_down_list().size(); i++) {
				View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bus_line_info_view2, null);
				TextView textView1 = (TextView) view2.findViewById(R.id.line1);
				TextView textView2 = (TextView) view2.findViewById(R.id.line2);
				LinearLayout lay = (LinearLayout) view2.findViewById(R.id.line_layout);
				ImageView xian = (ImageView) view2.findViewById(R.id.xian_image);
				if (i == busTransships1.getTransfer_lines_down_list().size()-1) {
					xian.setVisibility(View.GONE);
				}
				textView1.setText(busTransships1.getTransfer_lines_down_list().get(i).getName());
				textView2.setText(busTransships1.getTransfer_lines_down_list().get(i).getDistance()+"站");
				final String id = busTransships1.getTransfer_lines_down_list().get(i).getId();
				final String name = busTransships1.getTransfer_lines_down_list().get(i).getName();
				lay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in2 = new Intent(getApplicationContext(), LineInfoActivity.class);
						in2.putExtra("id", id);
						in2.putExtra("name", name);
						// The second leg starts at the transfer stop and ends at the plan's
						// destination.
						in2.putExtra("qdString", busTransships1.getName());
						in2.putExtra("zdString", zdString);
						startActivity(in2);
						ActivityAnimator anim = new ActivityAnimator();
						try {
							anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				center_layout2.addView(view2);
			}
			// Labels three and four both show the destination, matching center_layout5 and
			// center_layout6, which both open the destination stop.
			center_line_station1.setText(qdString);
			center_line_station2.setText(busTransships1.getName());
			center_line_station3.setText(zdString);
			center_line_station4.setText(zdString);
			
			// Stop rows map in order to the origin, the transfer stop (id from busTransships1),
			// then the destination twice.
			center_layout3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", qdId);
					in2.putExtra("stationName",qdString);
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			center_layout4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", busTransships1.getId());
					in2.putExtra("stationName",busTransships1.getName());
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			center_layout5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", zdId);
					in2.putExtra("stationName",zdString);
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			center_layout6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", zdId);
					in2.putExtra("stationName",zdString);
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			line_info_layout.addView(centerView);
		}else if (faString.equals("换乘两次")) {
			BusTransships2  busTransships2 = busTransships2s.get(Integer.parseInt(faIndex));
			for (int i = 0; i < busTransships2.getUpStation().getTransfer_lines_list().size(); i++) {
				View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bus_line_info_view, null);
				TextView textView1 = (TextView) view1.findViewById(R.id.line1);
				TextView textView2 = (TextView) view1.findViewById(R.id.line2);
				LinearLayout lay = (LinearLayout) view1.findViewById(R.id.line_layout);
				ImageView xian = (ImageView) view1.findViewById(R.id.xian_image);
				if (i == busTransships2.getUpStation().getTransfer_lines_list().size()-1) {
					xian.setVisibility(View.GONE);
				}
				// Row layouts in this leg get ids 0 to n-1; no other loop in this method sets ids.
				lay.setId(i);
				textView1.setText(busTransships2.getUpStation().getTransfer_lines_list().get(i).getName());
				textView2.setText(busTransships2.getUpStation().getTransfer_lines_list().get(i).getDistance()+"站");
				final String id = busTransships2.getUpStation().getTransfer_lines_list().get(i).getId();
				final String name = busTransships2.getUpStation().getTransfer_lines_list().get(i).getName();
				lay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in2 = new Intent(getApplicationContext(), LineInfoActivity.class);
						in2.putExtra("id", id);
						in2.putExtra("name", name);
						in2.putExtra("qdString", qdString);
						// The first leg's end point is the up station's name, not the plan's
						// destination.
						in2.putExtra("zdString", busTransships2.getUpStation().getName());
						startActivity(in2);
						ActivityAnimator anim = new ActivityAnimator();
						try {
							anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				bottom_layout1.addView(view1);
			}
			// Third-leg rows go into bottom_layout3; the single middle line is added separately
			// below into bottom_layout2.
			for (int i = 0; i < busTransships2.getDownStation().getTransfer_lines_list().size(); i++) {
				View view2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bus_line_info_view2, null);
				TextView textView1 = (TextView) view2.findViewById(R.id.line1);
				TextView textView2 = (TextView) view2.findViewById(R.id.line2);
				LinearLayout lay = (LinearLayout) view2.findViewById(R.id.line_layout);
				ImageView xian = (ImageView) view2.findViewById(R.id.xian_image);
				if (i == busTransships2.getDownStation().getTransfer_lines_list().size()-1) {
					xian.setVisibility(View.GONE);
				}
				textView1.setText(busTransships2.getDownStation().getTransfer_lines_list().get(i).getName());
				textView2.setText(busTransships2.getDownStation().getTransfer_lines_list().get(i).getDistance()+"站");
				final String id = busTransships2.getDownStation().getTransfer_lines_list().get(i).getId();
				final String name = busTransships2.getDownStation().getTransfer_lines_list().get(i).getName();
				lay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in2 = new Intent(getApplicationContext(), LineInfoActivity.class);
						in2.putExtra("id", id);
						in2.putExtra("name", name);
						in2.putExtra("qdString", busTransships2.getDownStation().getName());
						in2.putExtra("zdString", zdString);
						startActivity(in2);
						ActivityAnimator anim = new ActivityAnimator();
						try {
							anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				bottom_layout3.addView(view2);
			}
			// The middle leg always has exactly one row, so its separator is hidden
			// unconditionally. Its name, distance and id come from busTransships2 rather than from
			// a list entry.
			View view3 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bus_line_info_view2, null);
			TextView textView1 = (TextView) view3.findViewById(R.id.line1);
			TextView textView2 = (TextView) view3.findViewById(R.id.line2);
			LinearLayout lay = (LinearLayout) view3.findViewById(R.id.line_layout);
			ImageView xian = (ImageView) view3.findViewById(R.id.xian_image);
			xian.setVisibility(View.GONE);
			textView1.setText(busTransships2.getName());
			textView2.setText(busTransships2.getDistance()+"站");
			lay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), LineInfoActivity.class);
					in2.putExtra("id", busTransships2.getId());
					in2.putExtra("name", busTransships2.getName());
					// The middle line runs between the two transfer stations, so both of its ends
					// come from the up and down stations.
					in2.putExtra("qdString", busTransships2.getUpStation().getName());
					in2.putExtra("zdString", busTransships2.getDownStation().getName());
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			bottom_layout2.addView(view3);
			// Six stop labels follow the leg boundaries: origin, up station, down station twice,
			// destination twice. The stop rows below use the same order.
			bottom_line_station1.setText(qdString);
			bottom_line_station2.setText(busTransships2.getUpStation().getName());
			bottom_line_station3.setText(busTransships2.getDownStation().getName());
			bottom_line_station4.setText(busTransships2.getDownStation().getName());
			bottom_line_station5.setText(zdString);
			bottom_line_station6.setText(zdString);
			
			bottom_layout4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", qdId);
					in2.putExtra("stationName",qdString);
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			bottom_layout5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", busTransships2.getUpStation().getId());
					in2.putExtra("stationName",busTransships2.getUpStation().getName());
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			bottom_layout6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", busTransships2.getDownStation().getId());
					in2.putExtra("stationName",busTransships2.getDownStation().getName());
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			bottom_layout7.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", busTransships2.getDownStation().getId());
					in2.putExtra("stationName",busTransships2.getDownStation().getName());
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			bottom_layout8.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", zdId);
					in2.putExtra("stationName",zdString);
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			bottom_layout9.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in2 = new Intent(getApplicationContext(), StationInfoActivity.class);
					in2.putExtra("stationId", zdId);
					in2.putExtra("stationName",zdString);
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						anim.getClass().getMethod("stackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			line_info_layout.addView(bottomView);
		}
		// Runs even when faString matches none of the three kinds and nothing was attached, so the
		// loading dialog still closes.
		GongJiaoHelpClass.dlg.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// finish runs before the reflective back animation, and a failure of that call is only
		// printed.
		case R.id.btn_back:
			this.finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				anim.getClass().getMethod("stackBackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.collect_btn:
			// Saved plans are matched on origin id, destination id and info; faString and faIndex
			// are not part of the lookup.
			BusTransferDAO dao = new BusTransferDAO(getApplicationContext());
			ArrayList<BusTransfer> busTransfers = dao.findById(qdId, zdId, info);
			// A non-empty result means the plan is already saved, so a notice is shown and nothing
			// is written. A null result and an empty one both lead to the same insert of all eight
			// plan fields, followed by a success notice.
			if (busTransfers != null) {
				if (busTransfers.size() > 0) {
					Toast.makeText(getApplicationContext(), "您已经收藏了该方案!", Toast.LENGTH_LONG).show();
					return;
				}
				BusTransfer busTransfer = new BusTransfer();
				busTransfer.setQdString(qdString);
				busTransfer.setQdId(qdId);
				busTransfer.setZdString(zdString);
				busTransfer.setZdId(zdId);
				busTransfer.setFaString(faString);
				busTransfer.setFaIndex(faIndex);
				busTransfer.setInfo(info);
				busTransfer.setNetWorkInfo(netWorkInfo);
				dao.addModel(busTransfer);
				Toast.makeText(getApplicationContext(), "添加收藏成功!", Toast.LENGTH_LONG).show();
			}else {
				BusTransfer busTransfer = new BusTransfer();
				busTransfer.setQdString(qdString);
				busTransfer.setQdId(qdId);
				busTransfer.setZdString(zdString);
				busTransfer.setZdId(zdId);
				busTransfer.setFaString(faString);
				busTransfer.setFaIndex(faIndex);
				busTransfer.setInfo(info);
				busTransfer.setNetWorkInfo(netWorkInfo);
				dao.addModel(busTransfer);
				Toast.makeText(getApplicationContext(), "添加收藏成功!", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty; this screen's setup happens in onCreate and setLayout.
	 */
	@Override
	public void init() {
		
	}
	
	/**
	 * param[0] is the result tag and param[1] the raw JSON. A different tag or a null payload is
	 * ignored, and the loading dialog then stays open.
	 */
	@Override
	public void refresh(Object... param) {
		if (param[0].equals(TaskType.REF_GETBUSLINELIST2) && param[1] != null) {
			String jsonString = param[1].toString();
			// The same JSON is parsed once per plan kind, so all three lists are filled whatever
			// faString is. setLayout has to come after these lines because it reads them.
			transfer_linesList =GongJiaoHelpClass.parseBusLineDirect(getApplicationContext(), jsonString);
			busTransships1s = GongJiaoHelpClass.parseBusLineTransships1(getApplicationContext(), jsonString);
			busTransships2s = GongJiaoHelpClass.parseBusLineTransships2(getApplicationContext(), jsonString);
			// The dialog is dismissed here, and again at the end of setLayout.
			GongJiaoHelpClass.dlg.dismiss();
			setLayout();
		}
	}

	/**
	 * The hardware back key closes the screen with the back animation, and the event is still
	 * passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				anim.getClass().getMethod("stackBackAnimation", Activity.class).invoke(anim, BusLineInfoActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pairs with onPause so MobclickAgent sees every resume and pause of this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
	/**
	 * Shows a two-button dialog with the given message. Both buttons only close it, and so does a
	 * touch outside.
	 */
	public void showDialog(String message){
		View view = LayoutInflater.from(this).inflate(R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(this, view,R.style.MyDialog);
    	dialog.setCanceledOnTouchOutside(true);
    	dialog.show();
    	TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
    	dialog_text.setText(message);
    	Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
    	btn.setText("确定");
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button btn2 = (Button) view.findViewById(R.id.dialog_cancel_btn);
		btn2.setText("取消");
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Local data path: the query runs off the UI thread in doInBackground, then onPostExecute
	 * builds the views on the UI thread.
	 */
	public class MyAsyn extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Only the list for this plan kind is loaded, using the stored city key and both stop
			// ids. If faString matches none of the kinds, no list is set, and setLayout attaches
			// nothing but still dismisses the dialog.
			if (faString.equals("直达")) {
				transfer_linesList = BusLineActivity.getZd(cityLetter, qdId, zdId);
			}else if(faString.equals("换乘一次")){
				busTransships1s = BusLineActivity.getBusTransships1(cityLetter, qdId, zdId);
			}else if(faString.equals("换乘两次")){
				busTransships2s = BusLineActivity.getBusTransships2(cityLetter, qdId, zdId);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// setLayout touches views, so it is called here on the UI thread and not from
			// doInBackground.
			super.onPostExecute(result);
			setLayout();
		}
		
		
	}
	
}
