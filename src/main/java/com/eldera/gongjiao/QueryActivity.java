/*
 * Search entry screen for bus transfers, lines and stations, chosen by the "type" extra. Typing in
 * the edit box asks the AMap Inputtips service for suggestions in the stored city and shows them
 * in div2. An empty box shows div1 instead, with up to three history rows that onResume reads from
 * the matching DAO. Picking a suggestion, pressing the search button or tapping a history row
 * leads to startSearch or one of the startSearchTo methods, which record the query in history and
 * open the result screen. When the button does not read "搜索", the text is broadcast back and the
 * activity closes; a "refresh_edittext_content" broadcast can replace the edit text from outside.
 */
package com.eldera.gongjiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.eldera.android.gj_query.adapter.MyHistoryBusExchangeAdapter;
import com.eldera.android.gj_query.adapter.MyHistoryBusLineAdapter;
import com.eldera.android.gj_query.adapter.MyHistoryBusStationAdapter;
import com.eldera.android.gj_query.adapter.MyLDAdapter;
import com.eldera.android.gj_query.db.History_Bus_Exchange_DAO;
import com.eldera.android.gj_query.db.History_Bus_Line_DAO;
import com.eldera.android.gj_query.db.History_Bus_Station_DAO;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.android.gj_query.model.Collect_Bus_Station;
import com.eldera.android.gj_query.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class QueryActivity extends BaseActivity {
    private History_Bus_Exchange_DAO bus_Exchange_DAO;
    private History_Bus_Line_DAO bus_Line_DAO;
    private History_Bus_Station_DAO bus_Station_DAO;

    /**
     * Rows shown in history_list for types "1", "2" and "3". Each non-empty list ends with a null
     * entry, which the item click handler treats as a request to clear that history.
     */
    private ArrayList<Collect_Bus_Exchange> bus_Exchanges=null;
    private ArrayList<Collect_Bus_Line> bus_Lines=null;
    private ArrayList<Collect_Bus_Station> bus_Stations=null;

    private TextView no_data_ms;
    /**
     * div1 and div2 are always switched together: div1 shows while the box is empty or after a
     * search starts, and div2 shows while suggestions are listed.
     */
    private LinearLayout div1;
    private ListView div2,history_list;
    private MyLDAdapter adapter;
    private MyHistoryBusExchangeAdapter exchange_adapter;
    private MyHistoryBusLineAdapter line_adapter;
    private MyHistoryBusStationAdapter station_adapter;
    /**
     * Suggestion names for div2. The Inputtips callback clears and refills this same list object,
     * so the adapter built on it sees each update, and the div2 click handler reads it by
     * position.
     */
    private ArrayList<String> list=null;

    private ClearEditText editText;
    private Button search_btn;
    private TextView nearby_text;


    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private MyReceiver receiver;
    public class MyWatcher implements TextWatcher{
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The field is updated on every keystroke, so the asynchronous tip callback checks the
            // latest text rather than the text that started its request.
            content=s.toString();
            Log.i("content",content);
            if(s.toString().equals("")){
                div1.setVisibility(View.VISIBLE);
                div2.setVisibility(View.GONE);
            }else{
                // A new listener and request are made per keystroke, so several replies may
                // arrive; each successful one overwrites list with its own tips.
                Inputtips inputTips = new Inputtips(QueryActivity.this,
                        new Inputtips.InputtipsListener() {
                            @Override
                            public void onGetInputtips(List<Tip> tipList, int rCode) {
                                // Only a zero result code refreshes the list; on any other code
                                // the previous tips stay shown. A reply that comes after the field
                                // was cleared is dropped, so the history panel stays.
                                if (rCode == 0 && !content.equals("")) {
                                    list.clear();
                                    for(int i=0;i<tipList.size();i++){
                                        Tip tip=tipList.get(i);
                                        if(tip!=null){
                                            list.add(tip.getName());
                                        }
                                    }
                                    div1.setVisibility(View.GONE);
                                    div2.setVisibility(View.VISIBLE);
                                    // Only type "2" sets isLine to true. The value reaches
                                    // MyLDAdapter only when the adapter is first created, because
                                    // later replies just notify it.
                                    boolean isLine=false;
                                    if(type.equals("1")){
                                        isLine=false;
                                    }
                                    else if(type.equals("2")){
                                        isLine=true;
                                    }
                                    else if(type.equals("3")){
                                        isLine=false;
                                    }
                                    else if(type.equals("4")){
                                        isLine=false;
                                    }
                                    // The adapter is built once and bound to list; after that,
                                    // refilling list plus notifyDataSetChanged is enough.
                                    if(adapter==null){
                                        adapter=new MyLDAdapter(getApplicationContext(), list, isLine);
                                        div2.setAdapter(adapter);
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                // The request is scoped to city_name from Storage. An AMapException is only
                // printed, so the previous suggestions stay in div2.
                try {
                    inputTips.requestInputtips(
                            content,
                            city_name);

                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        receiver=new MyReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("refresh_edittext_content");
        registerReceiver(receiver, filter);

        // These extras replace the "" defaults declared on the fields further down.
        type=getIntent().getStringExtra("type");
        qdString=getIntent().getStringExtra("qdString");
        zdString=getIntent().getStringExtra("zdString");
        content=getIntent().getStringExtra("content");
        isLastEdit=getIntent().getStringExtra("isLastEdit");
        isQdOrZd=getIntent().getStringExtra("isQdOrZd");
        list = new ArrayList<String>();
        bus_Exchanges=new ArrayList<Collect_Bus_Exchange>();
        bus_Lines=new ArrayList<Collect_Bus_Line>();
        bus_Stations=new ArrayList<Collect_Bus_Station>();

        bus_Exchange_DAO=new History_Bus_Exchange_DAO(getApplicationContext());
        bus_Line_DAO=new History_Bus_Line_DAO(getApplicationContext());
        bus_Station_DAO=new History_Bus_Station_DAO(getApplicationContext());

        // The stored location address, which startSearchToExchange and the history click handler
        // swap with "我的位置".
        my_address= Storage.getString(getApplicationContext(), "location_address");
        init();

        city_name=Storage.getString(getApplicationContext(), "city_Name");
    }
    @Override
    public void onResume(){
        super.onResume();
        // History is rebuilt each time the screen resumes, so entries added by a search show up on
        // return. Type "4" has no branch here and leaves history_list untouched.
        if(type.equals("1")){
            bus_Exchanges.clear();
            ArrayList<Collect_Bus_Exchange> historyList=bus_Exchange_DAO.findByAll();
            int size=historyList.size();
            int size2;
            if(size>3){//最多显示3条
                size2=3;
            }else{
                size2=size;
            }
            // Walks backwards over the last size2 entries, last one first. With size 5, size2 is 3
            // and i takes 4, 3, 2; with size 2, i takes 1, 0; with size 0 the loop does not run.
            for(int i=size-1;i>size-size2-1;i--){
                Collect_Bus_Exchange bus_Exchange=historyList.get(i);
                bus_Exchanges.add(bus_Exchange);
            }
            if(bus_Exchanges.size()==0){//说明没有数据
                history_list.setVisibility(View.GONE);
                no_data_ms.setVisibility(View.VISIBLE);
            }else{
                history_list.setVisibility(View.VISIBLE);
                no_data_ms.setVisibility(View.GONE);
                // Sentinel row: a click on this null position clears the whole exchange history.
                bus_Exchanges.add(null);
            }
            // Created once on the same bus_Exchanges list, so later resumes only need a notify
            // after the list is refilled.
            if(exchange_adapter==null){
                exchange_adapter=new MyHistoryBusExchangeAdapter(getApplicationContext(), bus_Exchanges);
                history_list.setAdapter(exchange_adapter);
            }else{
                exchange_adapter.notifyDataSetChanged();
            }
        }else if(type.equals("2")){
            // Same steps as the type "1" branch, applied to line history with its own adapter.
            bus_Lines.clear();
            ArrayList<Collect_Bus_Line> historyList=bus_Line_DAO.findByAll();
            int size=historyList.size();
            int size2;
            if(size>3){//最多显示3条
                size2=3;
            }else{
                size2=size;
            }
            for(int i=size-1;i>size-size2-1;i--){
                Collect_Bus_Line bus_Line=historyList.get(i);
                bus_Lines.add(bus_Line);
            }
            if(bus_Lines.size()==0){//说明没有数据
                history_list.setVisibility(View.GONE);
                no_data_ms.setVisibility(View.VISIBLE);
            }else{
                history_list.setVisibility(View.VISIBLE);
                no_data_ms.setVisibility(View.GONE);
                bus_Lines.add(null);
            }
            if(line_adapter==null){
                line_adapter=new MyHistoryBusLineAdapter(getApplicationContext(), bus_Lines);
                history_list.setAdapter(line_adapter);
            }else{
                line_adapter.notifyDataSetChanged();
            }
        }else if(type.equals("3")){
            // Same steps again for station history; the click handler relies on the trailing null
            // added here.
            bus_Stations.clear();
            ArrayList<Collect_Bus_Station> historyList=bus_Station_DAO.findByAll();
            int size=historyList.size();
            int size2;
            if(size>3){//最多显示3条
                size2=3;
            }else{
                size2=size;
            }
            for(int i=size-1;i>size-size2-1;i--){
                Collect_Bus_Station bus_Station=historyList.get(i);
                bus_Stations.add(bus_Station);
            }
            if(bus_Stations.size()==0){//说明没有数据
                history_list.setVisibility(View.GONE);
                no_data_ms.setVisibility(View.VISIBLE);
            }else{
                history_list.setVisibility(View.VISIBLE);
                no_data_ms.setVisibility(View.GONE);
                bus_Stations.add(null);
            }
            if(station_adapter==null){
                station_adapter=new MyHistoryBusStationAdapter(getApplicationContext(), bus_Stations);
                history_list.setAdapter(station_adapter);
            }else{
                station_adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initLayout() {
        div1=(LinearLayout) findViewById(R.id.div1);
        div2=(ListView) findViewById(R.id.div2);
        search_btn=(Button) findViewById(R.id.search_btn);
        no_data_ms=(TextView) findViewById(R.id.no_data_ms);
        history_list=(ListView) findViewById(R.id.history_list);
        editText=(ClearEditText) findViewById(R.id.edit_text);
        nearby_text=(TextView) findViewById(R.id.nearby_text);
        // The button label set here decides the mode in startSearch: "搜索" runs a search, and any
        // other label sends the text back by broadcast. For type "1", only the last edit searches.
        if(type.equals("1")){
            if(isLastEdit.equals("true")){
                search_btn.setText("搜索");
            }else{
                search_btn.setText("确定");
            }
            nearby_text.setText("附近站点");
        }else if(type.equals("4")){
            search_btn.setText("确定");
            nearby_text.setText("附近站点");
        }else if(type.equals("2")){
            search_btn.setText("搜索");
            nearby_text.setText("附近线路");
        }else if(type.equals("3")){
            search_btn.setText("搜索");
            nearby_text.setText("附近站点");
        }
        // Prefills the passed text and selects it on focus, so typing replaces it rather than
        // appending.
        if(!content.equals("")){
            editText.setText(content);
            editText.setSelectAllOnFocus(true);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        search_btn.setOnClickListener(this);
        findViewById(R.id.nearby_btn).setOnClickListener(this);
        findViewById(R.id.collect_btn).setOnClickListener(this);
        editText.addTextChangedListener(new MyWatcher());
        // The position indexes list directly, which matches the rows MyLDAdapter was given.
        div2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startSearch(list.get(position));
            }
        });
        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches on type to the matching history list. A null row is the clear sentinel;
                // any other row repeats that search.
                if(type.equals("1")){
                    Collect_Bus_Exchange bus_Exchange=bus_Exchanges.get(position);
                    if(bus_Exchange==null){//表示清空
                        // Deletes the stored history, then empties the shown list and swaps in the
                        // no-data message without waiting for onResume.
                        bus_Exchange_DAO.deleteModel();
                        bus_Exchanges.clear();
                        exchange_adapter.notifyDataSetChanged();
                        history_list.setVisibility(View.GONE);
                        no_data_ms.setVisibility(View.VISIBLE);
                    }else{
                        String qd=bus_Exchange.getQdString();
                        // History saves the current location as "我的位置", so it is mapped back to
                        // my_address before searching. This is the reverse of the mapping in
                        // startSearchToExchange.
                        if(qd.equals("我的位置")){
                            qd=my_address;
                        }
                        String zd=bus_Exchange.getZdString();
                        if(zd.equals("我的位置")){
                            zd=my_address;
                        }
                        startSearchToExchange(qd, zd);
                    }
                }
                else if(type.equals("2")){
                    Collect_Bus_Line bus_line=bus_Lines.get(position);
                    if(bus_line==null){//表示清空
                        bus_Line_DAO.deleteModel();
                        bus_Lines.clear();
                        line_adapter.notifyDataSetChanged();
                        history_list.setVisibility(View.GONE);
                        no_data_ms.setVisibility(View.VISIBLE);
                    }else{
                        startSearchToLine(bus_line.getLine_name());
                    }
                }
                else if(type.equals("3")){
                    Collect_Bus_Station bus_station=bus_Stations.get(position);
                    if(bus_station==null){//表示清空
                        bus_Station_DAO.deleteModel();
                        bus_Stations.clear();
                        station_adapter.notifyDataSetChanged();
                        history_list.setVisibility(View.GONE);
                        no_data_ms.setVisibility(View.VISIBLE);
                    }else{
                        startSearchToStation(bus_station.getStation_name());
                    }
                }
            }
        });
    }
    /**
     * Empty defaults that onCreate replaces with intent extras; type, content and the others are
     * compared with equals throughout.
     */
    private String type="",content="",isLastEdit="",qdString="",zdString="",isQdOrZd="";
    private String my_address;
    private String city_name="";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_btn:
                startAnimActivity(CollectActivity.class, null, null);
                break;
            case R.id.back_btn:
                backAnimActivity();
                break;
            case R.id.search_btn:
                startSearch(editText.getText().toString());
                break;
            case R.id.nearby_btn:
                // Type "2" opens the nearby line screen with no extras. Every other type forwards
                // type, isLastEdit, qdString, zdString and isQdOrZd as extras.
                if(type.equals("2")){
                    startAnimActivity(NearbyLineActivity.class, null, null);
                }else{
                    startAnimActivity(NearbyStationActivity.class,
                            new String[]{"type","isLastEdit","qdString","zdString","isQdOrZd"},
                            new String[]{type,isLastEdit,qdString,zdString,isQdOrZd});
                }
                break;
            default:
                break;
        }
    }
    private void startSearch(String s){
        // Compares the button label set in initLayout to choose between searching here and
        // returning the text.
        if(search_btn.getText().equals("搜索")){
            if(type.equals("1")){
                // "qd" replaces the start point and any other value replaces the end point; the
                // other end keeps its value from the intent. With isQdOrZd "zd", qdString "A" and
                // s "B", the search runs from "A" to "B".
                if(isQdOrZd.equals("qd")){
                    qdString=s;
                }else{
                    zdString=s;
                }
                startSearchToExchange(qdString, zdString);
            }
            else if(type.equals("2")){
                startSearchToLine(s);
            }
            else if(type.equals("3")){
                startSearchToStation(s);
            }
        }else{
            // Type "1" broadcasts "refresh_location_address" with the text and which end it is
            // for. Type "4" broadcasts "my_address" with the text and isQdOrZd passed as
            // isHomeOrCompany. The activity then closes.
            Intent intent=new Intent();
            if(type.equals("1")){
                intent.putExtra("location_address", "1111");
                intent.putExtra("isQdOrZd", isQdOrZd);
                intent.putExtra("edit_content", s);
                intent.setAction("refresh_location_address");
            }else if(type.equals("4")){
                intent.putExtra("address", s);
                intent.putExtra("isHomeOrCompany", isQdOrZd);
                intent.setAction("my_address");
            }
            sendBroadcast(intent);
            backAnimActivity();
        }
    }
    private void startSearchToLine(String line_name){
        // A history row is added only when findByName returns null, so repeating a search does not
        // duplicate it. The new row has empty values for its other fields.
        Collect_Bus_Line bus_Line=bus_Line_DAO.findByName(line_name);
        if(bus_Line==null){
            bus_Line=new Collect_Bus_Line(line_name, "", "", "", "");
            bus_Line_DAO.addModel(bus_Line);
        }
        startAnimActivity(BusLineActivity.class, new String[]{"line_name"}, new String[]{line_name});
        // Switching back to div1 means the screen shows the history panel rather than old tips
        // when the user comes back.
        div1.setVisibility(View.VISIBLE);
        div2.setVisibility(View.GONE);
    }
    private void startSearchToStation(String station_name){
        // Same find-or-add step as for lines; a new station row gets an empty second field.
        Collect_Bus_Station bus_station=bus_Station_DAO.findByName(station_name);
        if(bus_station==null){
            bus_station=new Collect_Bus_Station(station_name, "");
            bus_Station_DAO.addModel(bus_station);
        }
        startAnimActivity(BusStationMapActivity.class, new String[]{"station_name"}, new String[]{station_name});
        div1.setVisibility(View.VISIBLE);
        div2.setVisibility(View.GONE);
    }
    private void startSearchToExchange(String qdString,String zdString){
        // history stores the current location as "我的位置" instead of the address
        String qd=qdString;
        String zd=zdString;
        // Example: when qdString equals my_address, the history key becomes "我的位置" for the start,
        // while the result screen still gets the real address.
        if(qdString.equals(my_address)){
            qd="我的位置";
        }
        if(zdString.equals(my_address)){
            zd="我的位置";
        }
        // Looks up the start and end pair together, so the same pair is stored once.
        Collect_Bus_Exchange bus_Exchange=bus_Exchange_DAO.findByName(qd, zd);
        if(bus_Exchange==null){
            bus_Exchange=new Collect_Bus_Exchange(qd, zd);
            bus_Exchange_DAO.addModel(bus_Exchange);
        }
        // Passes the unmapped parameters, not qd and zd, so the result screen gets the real
        // address.
        startAnimActivity(BusExchangeListActivity.class, new String[]{"qd","zd"}, new String[]{qdString,zdString});
        div1.setVisibility(View.VISIBLE);
        div2.setVisibility(View.GONE);
    }
    private class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Setting the text triggers MyWatcher.onTextChanged, which starts a new tip request,
            // or shows the history panel if the text is empty.
            String content=intent.getStringExtra("content");
            editText.setText(content);
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }
}
