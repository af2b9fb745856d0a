/*
 * Runs the bus-line search screen, where the user enters a line name and opens its details.
 * onCreateView sets up the history DAO and lists and then calls init, which binds the line-name
 * field and the lists. onResume rebuilds a history list of at most three saved lines plus a
 * clear-history row. Searches from the search button, the div2 suggestions or a history row all go
 * through startSearch, which records the line and opens BusLineActivity.
 */
package com.eldera.gongjiao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.adapter.MyHistoryBusLineAdapter;
import com.eldera.android.gj_query.adapter.MyLDAdapter;
import com.eldera.android.gj_query.db.History_Bus_Line_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.gongjiao.BusLineActivity;
import com.eldera.gongjiao.CollectActivity;
import com.eldera.gongjiao.NearbyActivity;
import com.eldera.gongjiao.QueryActivity;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

public class BusLineFragment extends FragmentBase{

    private TextView line_name_edit;
    private LinearLayout div1;
    private ListView div2;
    private ListView history_list;
    private TextView no_data_ms;

    /**
     * Suggestion strings behind div2; a tap searches the line at that position directly.
     */
    private ArrayList<String> list = null;
    private MyLDAdapter adapter;

    private MyHistoryBusLineAdapter adapter2;
    /**
     * History rows: at most three saved lines followed by a null sentinel that clears history when
     * tapped.
     */
    private ArrayList<Collect_Bus_Line> bus_Lines = null;
    private History_Bus_Line_DAO bus_Line_DAO;
    private String city_name = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_line, null);
        list = new ArrayList<String>();
        bus_Line_DAO = new History_Bus_Line_DAO(getActivity());
        bus_Lines = new ArrayList<Collect_Bus_Line>();
        init(view);
        city_name = Storage.getString(getActivity(), "city_Name");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载历史记录

        bus_Lines.clear();
        ArrayList<Collect_Bus_Line> historyList = bus_Line_DAO.findByAll();
        // Only the first three records from findByAll are kept; with 7 stored lines the list shows
        // 3 lines plus the clear row.
        int size = historyList.size();
        if(historyList.size()>3){
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            Collect_Bus_Line bus_Line = historyList.get(i);
            bus_Lines.add(bus_Line);
        }
        if(bus_Lines.size()==0){
            history_list.setVisibility(View.GONE);
            no_data_ms.setVisibility(View.VISIBLE);
        }else {
            history_list.setVisibility(View.VISIBLE);
            no_data_ms.setVisibility(View.GONE);
            // The sentinel is added only when there is real history, so an empty history shows
            // no_data_ms and no lone clear row.
            bus_Lines.add(null);
        }
        // The adapter wraps this same list, so on later resumes refilling it in place and calling
        // notifyDataSetChanged is enough.
        if(adapter2==null){
            adapter2 = new MyHistoryBusLineAdapter(getActivity(),bus_Lines);
            history_list.setAdapter(adapter2);
        }else {
            adapter2.notifyDataSetChanged();
        }


    }
    @Override
    public void initLayout(View view) {
        line_name_edit = (TextView) view.findViewById(R.id.line_name);
        // Tapping the line-name field opens QueryActivity with type "2" and empty start, end and
        // side values, since a line search uses only the content.
        line_name_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimActivity(QueryActivity.class, new String[]{"type", "content","isLastEdit","qdString","zdString","isQdOrZd"}, new String[]{"2","","true","","",""});
            }
        });
        div2 = (ListView) view.findViewById(R.id.div2);
        div1 = (LinearLayout) view.findViewById(R.id.div1);
        history_list = (ListView) view.findViewById(R.id.history_list);
        no_data_ms = (TextView) view.findViewById(R.id.no_data_ms);
    }

    @Override
    public void initListener(View view) {
        view.findViewById(R.id.nearby_btn).setOnClickListener(this);
        view.findViewById(R.id.collect_btn).setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);

        div2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                startSearch(list.get(position));
            }
        });
        history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Collect_Bus_Line bus_line = bus_Lines.get(position);
                // A null row means the clear-history row: stored lines are deleted and the shared
                // list is emptied before the views switch to the no-data message.
                if(bus_line==null){
                    //清除历史记录
                    bus_Line_DAO.deleteModel();
                    bus_Lines.clear();
                    adapter2.notifyDataSetChanged();
                    history_list.setVisibility(View.GONE);
                    no_data_ms.setVisibility(View.VISIBLE);

                }else {
                    startSearch(bus_line.getLine_name());
                }
            }
        });
    }
    private void startSearch(String line_name){
        // A line is added to history only when findByName finds no match, and its other fields
        // are stored as empty strings.
        Collect_Bus_Line bus_Line = bus_Line_DAO.findByName(line_name);
        if (bus_Line == null) {
            //如果查询的内容不在历史记录中，则保存查询
            bus_Line = new Collect_Bus_Line(line_name,"","","","");
            bus_Line_DAO.addModel(bus_Line);
        }
        //跳转至线路详情界面
        startAnimActivity(BusLineActivity.class, new String[]{"line_name"}, new String[]{line_name});
        // After the details screen opens, the history block is shown and the div2 suggestion list
        // is hidden.
        div1.setVisibility(View.VISIBLE);
        div2.setVisibility(View.GONE);

    }
    @Override
    public void onClick(View v) {
        final String edit_content;
        switch (v.getId()){
            case R.id.collect_btn:
                //软件收藏列表
                startAnimActivity(CollectActivity.class, null, null);
                break;
            case R.id.search_btn:
                //公交路线
                edit_content = line_name_edit.getText().toString();
                if(!edit_content.equals("")){
                    String line_name = edit_content;
                    // Appends "路" when the text does not contain it anywhere, so "12" searches as
                    // "12路" while "K1路" is left unchanged. Only this button path normalises the
                    // name; suggestions and history rows are searched exactly as stored.
                    if(line_name.indexOf("路")==-1){
                        line_name += "路";
                    }
                    startSearch(line_name);
                }else {
                    ShowToast("请输入线路");
                }
                break;
            case R.id.nearby_btn:
                //周边公交
                startAnimActivity(NearbyActivity.class, null, null);
                break;
            default:
                break;
        }
    }
}
