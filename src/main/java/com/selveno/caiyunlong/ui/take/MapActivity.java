package com.selveno.caiyunlong.ui.take;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Near;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;

import java.util.List;

/**
 * 附近商家: the shops near the recognised goods, one row a shop with its name and address.
 * AMap's 2D map (com.amap.api:map2d) does not run here: under Robolectric its MapView draws an
 * empty surface, with no tiles and no markers, because it needs an AMap key, its authentication
 * server and network tiles. So this screen lists the shops in a plain list instead of one marker
 * a shop on the map.
 */
public class MapActivity extends BaseActivity {

    @BundleValue(type = BundleType.SERIALIZABLE)
    private List<Near> nears;//附近商家

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listNear = (ListView) findViewById(R.id.list_near);
        listNear.setAdapter(new ArrayAdapter<Near>(mContext, android.R.layout.simple_list_item_2, android.R.id.text1, nears) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Near near = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(near.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(near.getAddress());
                return view;
            }
        });
    }
}
