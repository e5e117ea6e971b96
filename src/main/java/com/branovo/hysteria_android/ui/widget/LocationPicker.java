/*
 * A two-column picker for province and city. The constructor reads the province list and the city
 * and county maps from LocationHelper. onFinishInflate inflates the two columns into this layout
 * and passes the data to the shared CitycodeUtil instance. It shows all provinces and the cities
 * of the first province. When the province changes, the city column is reloaded for the province
 * code at the chosen index. The result is read as "province-city".
 */
package com.branovo.hysteria_android.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.utils.CitycodeUtil;
import com.branovo.hysteria_android.utils.Cityinfo;
import com.branovo.hysteria_android.utils.LocationHelper;

import java.util.HashMap;
import java.util.List;

public class LocationPicker extends BasePicker {

    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;
    CitycodeUtil citycodeUtil;
    List<Cityinfo> province_list;
    HashMap<String,List<Cityinfo>> city_map;
    HashMap<String,List<Cityinfo>> county_map;
    /**
     * Starts at -1, so the first province endSelect always counts as a change and reloads the city
     * list.
     */
    int tempProvinceIndex = -1;
    int tempCityIndex = -1;
    private Context context;
    private LocationHelper locationHelper;
    public LocationPicker(Context context) {
        super(context,null);
    }

    public LocationPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only the two-argument constructor loads the location data, and onFinishInflate relies on
        // these fields.
        this.locationHelper = new LocationHelper(getContext());
        this.province_list = locationHelper.getProvincesInfo();
        this.city_map = locationHelper.getCityMap();
        this.county_map = locationHelper.getCountyMap();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflates the province and city columns directly into this LinearLayout, so findViewById
        // below finds them among its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.location_picker,this);
        citycodeUtil = CitycodeUtil.getSingleton(true);
        citycodeUtil.setData(province_list,city_map,county_map);

        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);

        provincePicker.setData(citycodeUtil.getProvince(province_list));
        provincePicker.setDefault(0);
        // The city column starts on the cities of the province code at index 0, to match the
        // province column's default of 0.
        cityPicker.setData(citycodeUtil.getCity(city_map, citycodeUtil.getProvince_list_code().get(0)));
        cityPicker.setDefault(0);

        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                System.out.println("id-->"+id+"text----->"+text);
                if(text.equals("") || text ==null)
                    return ;
                // The city column is reloaded only when the chosen index differs from the last
                // recorded one, so stopping on the same province again keeps the city choice.
                if(tempProvinceIndex != id){
                    System.out.println("endselect");
                    String selectCity = cityPicker.getSelectedText();
                    // If the city column has no selected text, the method returns before the
                    // reload and before tempProvinceIndex is updated.
                    if(selectCity ==null || selectCity.equals(""))
                        return;
                    // The province index maps to a code in getProvince_list_code, and that code
                    // selects the city list from city_map.
                    cityPicker.setData(citycodeUtil.getCity(city_map, citycodeUtil.getProvince_list_code().get(id)));
                    cityPicker.setDefault(0);
                    int provinceCount = provincePicker.getListSize();
                    if(id>provinceCount)
                        provincePicker.setDefault(provinceCount-1);
                }

                tempProvinceIndex = id;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if(text.equals("") || text ==null)
                    return ;
                tempCityIndex = id;
            }

            @Override
            public void selecting(int id, String text) {

            }
        });


    }

    @Override
    public String getSelectedString() {
        String province = provincePicker.getSelectedText();
        String city = cityPicker.getSelectedText();
        // When the city equals either of the two fixed labels checked here, only the province is
        // kept, e.g. the result becomes "Province-".
        if(city.equals("市辖区")||city.equals("县")){
            city="";
        }
        return province+"-"+city;
    }

    @Override
    public int[] getSelectedPosition() {
        // Always returns an empty array; this picker reports no index positions.
        return new int[0];
    }
}
