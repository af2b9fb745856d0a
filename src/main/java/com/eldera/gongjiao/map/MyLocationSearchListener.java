/*
 * Handles Baidu map search callbacks for the current position. A reverse-geocode result updates a
 * text view and matches the reported city against the bundled city list. It then updates a
 * city-named shortcut and the saved city settings in Storage, and starts a nearby POI search whose
 * results are kept in a shared static list. State passes to other components through Storage keys
 * (cityName, cityId, shortCutString, addShortCut, isSetTag, locationCityName) and through
 * broadcasts. Only the address and POI callbacks have bodies; the other callbacks do nothing.
 */
package com.eldera.gongjiao.map;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.eldera.gongjiao.DemoApplication;
import com.eldera.gongjiao.IndexViewPagerActivity;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.ShortCutSample;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.model.City;

import java.util.ArrayList;

public class MyLocationSearchListener implements MKSearchListener{
    private TextView mTextView;
    private Activity mContext;
    private MKSearch mSearch = null;
    /**
     * Counts address results that arrive while no cityId is saved, so this instance sends the
     * setCity broadcast only for the first of them.
     */
    private int index=0;

    public MyLocationSearchListener(Activity context, TextView textView, MKSearch search) {
        this.mTextView = textView;
        mContext=context;
        mSearch = search;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int iError) {
        // A null result shows a retry prompt and returns early, so nothing is saved and no nearby
        // search starts; iError is never read.
        if (result == null) {
            mTextView.setText("定位失败,点击重试!");
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(result.strAddr);
        mTextView.setText("我的位置：" + sb.toString());
        MKGeocoderAddressComponent addressComponent=result.addressComponents;
        String cityString=addressComponent.city;
        String cityName=Storage.getString(mContext, "cityName");

        // If the saved city name is empty, indexOf returns 0, so this broadcast is also sent.
        if(cityString.indexOf(cityName)!=-1){
            Intent i=new Intent();
            i.setAction("setLocationName");
            mContext.sendBroadcast(i);
        }
        //定位所在城市
        ArrayList<ArrayList<City>> cityKeyList=GongJiaoHelpClass.parseCityToJsonToCity(mContext, "city.txt");
        // Narrows cityString to a bundled city name that it contains and saves that name. For
        // example, a reported city "Xcity" and a list entry "X" leave cityString as "X". Later
        // checks run against the narrowed string, so a later match can narrow it further.
        for(ArrayList<City> list:cityKeyList){
            for(City city:list){
                if(cityString.indexOf(city.getName())!=-1){
                    cityString=city.getName();
                    Storage.saveString(mContext, "locationCityName", cityString);
                }
            }
        }
        //快捷方式
        if(cityString.indexOf(cityName)!=-1 && !cityName.equals("")){
        }else{
            //创建快捷方式
            String shorString=Storage.getString(mContext, "shortCutString");
            // Reached when the saved city name is empty or is not contained in the located city.
            // If the saved name equals the stored shortcut name, this step acts only when both are
            // empty.
            if(cityName.equals(shorString)){
                if(cityName.equals("")){
                    if(!shorString.equals(cityString)&& !shorString.equals("")){
                        ShortCutSample.deleteShortCut(mContext, shorString+"公交查询");
                    }
                    if(!shorString.equals(cityString)){
                        Storage.saveString(mContext, "shortCutString", cityString);
                        if(!Storage.getString(mContext, "addShortCut").equals("ok")){
                            ShortCutSample.creatShortCut(mContext, cityString+"公交查询");
                        }
                    }
                }
            }else{
                // Example: the shortcut is stored for "B" and the located city is "C". The "B"
                // shortcut is deleted, "C" is saved as shortCutString, and a "C" shortcut is
                // created unless addShortCut is "ok". If shorString already equals cityString,
                // nothing changes.
                if(!shorString.equals(cityString)&&!shorString.equals("")){
                    ShortCutSample.deleteShortCut(mContext, shorString+"公交查询");
                }
                if(!shorString.equals(cityString)){
                    Storage.saveString(mContext, "shortCutString", cityString);
                    if(!Storage.getString(mContext, "addShortCut").equals("ok")){
                        ShortCutSample.creatShortCut(mContext, cityString+"公交查询");
                    }
                }
            }
        }
        // With no saved city id, the located city becomes the chosen city: its id, name, letter
        // and tags are saved from the matching list entry, and isSetTag is marked.
        if(Storage.getString(mContext, "cityId").equals("")){
            index++;
            if(index<=1){
                Intent i=new Intent();
                i.setAction("setCity");
                mContext.sendBroadcast(i);
            }
            //标签
            for(ArrayList<City> list:cityKeyList){
                for(City city:list){
                    if(cityString.indexOf(city.getName())!=-1){
                        Storage.saveString(mContext, "cityId",city.getId());
                        Storage.saveString(mContext, "cityName", city.getName());
                        Storage.saveString(mContext, "cityLetter", city.getLetter());
                        //添加标签
                        GongJiaoHelpClass.setTags(mContext,cityString);
                        Storage.saveString(mContext, "isSetTag", "ok");
                        // break leaves only the inner list, so later lists in cityKeyList are
                        // still scanned and a later match overwrites the saved values.
                        break;
                    }
                }
            }
        }else{
            // With a city already chosen, tags are set for the located city only once, guarded by
            // the isSetTag flag.
            if(!Storage.getString(mContext, "isSetTag").equals("ok")){
                GongJiaoHelpClass.setTags(mContext,cityString);
                Storage.saveString(mContext, "isSetTag", "ok");
            }
        }
        // Scales the static coordinates from IndexViewPagerActivity to integer microdegrees for
        // GeoPoint, truncating any fraction; for example, 30.5 becomes 30500000. GeoPoint takes
        // latitude first.
        int lon1=(int) (IndexViewPagerActivity.lon*1E6);
        int lat1=(int) (IndexViewPagerActivity.lat*1E6);
        // Searches within radius 500 of that point; the results arrive through the listener
        // registered on mSearch.
        mSearch.poiSearchNearBy("公交站",new GeoPoint(lat1,lon1),500);
    }
    @Override
    public void onGetPoiResult(MKPoiResult res, int type, int error) {
        // Replaces the shared DemoApplication.poiInfoList only when the result holds POIs, so a
        // null or empty result keeps the previous list; type and error are never read.
        if (res != null && res.getCurrentNumPois()>0) {
            DemoApplication.poiInfoList = res.getAllPoi();
        }
    }
    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {

    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult busLineResult, int iError) {

    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int err) {

    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult result, int type,
            int error) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult res, int err) {

    }
}
