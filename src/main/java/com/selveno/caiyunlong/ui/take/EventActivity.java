/*
 * Shows a list of activities passed in by the caller and, when a good id is also passed, posts a
 * track action for that good to the server. initCreateValue reads the "activities" and "goodid"
 * extras from the launching intent. onCreate uses the bound views and these fields right after
 * super.onCreate returns, so by then the base class must have bound the views and run
 * initCreateValue. Tapping a row opens a web page built from that row's URL, good id and name, and
 * the back button closes the screen.
 */
package com.selveno.caiyunlong.ui.take;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.bean.Activity;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.caiyunlong.config.data.Constants;
import com.selveno.caiyunlong.config.data.Params;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.caiyunlong.net.BaseHandler;
import com.selveno.caiyunlong.net.BaseNetHandler;
import com.selveno.caiyunlong.net.handler.BoolHandler;
import com.selveno.caiyunlong.ui.take.adapter.EventAdapter;
import com.selveno.mylibrary.bundle.BundleType;
import com.selveno.mylibrary.bundle.BundleValue;
import com.selveno.mylibrary.utils.HttpUtils;

import java.util.List;

public class EventActivity extends BaseActivity {
    @Bind(R.id.iv_title)
    ImageView ivTitle;
    @Bind(R.id.tx_title)
    TextView txTitle;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.list_event)
    ListView listEvent;

    /**
     * Filled from the serializable "activities" extra and handed to the adapter as it is; it stays
     * null when the extra is missing.
     */
    @BundleValue(type = BundleType.SERIALIZABLE)
    private List<Activity> activities;//活动列表

    @BundleValue(type = BundleType.STRING)
    private String goodid = null;//商品id

    private EventAdapter eventAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnBack.setVisibility(View.VISIBLE);
        txTitle.setText(R.string.activity_event_title);

        if (eventAdapter == null) {
            eventAdapter = new EventAdapter();
            eventAdapter.setData(activities);
            listEvent.setAdapter(eventAdapter);
        }


        // A track action is posted only when the launcher supplied a "goodid" extra.
        if (goodid != null) {
            addAction(goodid);
        }
    }

    @Override
    public void initCreateValue() {
        super.initCreateValue();
        // Each key is checked before it is read, so a missing extra leaves the field at its
        // default null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("activities")) {
            activities = (List<Activity>) getIntent().getExtras().getSerializable("activities");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("goodid")) {
            goodid = getIntent().getExtras().getString("goodid");
        }
    }

    /**
     * 轨迹接口
     */
    private void addAction(final String goodid) {
        // Posts the good id together with the fixed second argument 5 to the ADD_ACTION endpoint.
        // BoolHandler parses the reply and passes the outcome to a BaseNetHandler that is tied to
        // this activity and to that URL.
        Log.d("------url-------", Constants.ADD_ACTION);
        Log.d("------Params-------", Params.addActionParams(goodid, 5).toString());
        final BaseHandler parseHandler = new BoolHandler();
        parseHandler.setHandler(new BaseNetHandler(EventActivity.this, Constants.ADD_ACTION));
        HttpUtils.post(mContext, Constants.ADD_ACTION, Params.addActionParams(goodid, 5), parseHandler);

    }

    @OnClick(R.id.btn_back)
    @Override
    public void onClick(View v) {
        // The base class handles the click first. After that, the back button finishes this
        // activity, and any other id does nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @OnItemClick(R.id.list_event)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the adapter has no data. Otherwise the clicked Activity supplies
        // the "weburl", "goodid" and "name" values of the bundle passed to UIHelper.showWeb. The
        // local goodid is the row's own id, not the field read from the intent.
        if (eventAdapter != null && eventAdapter.getData().size() > 0) {

            final Activity activity = (Activity) eventAdapter.getData().get(position);
            String weburl = activity.getUrl();
            String goodid = activity.getGoodid();
            String name = activity.getName();
            Bundle bundle = new Bundle();
            bundle.putString("weburl", weburl);
            bundle.putString("goodid", goodid);
            bundle.putString("name", name);
            UIHelper.showWeb(mContext, bundle);
        }
    }

}
