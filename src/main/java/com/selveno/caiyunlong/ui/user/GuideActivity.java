/*
 * Runs a guide of three full-page images in a ViewPager, with a row of indicator points whose
 * selected state follows the current page. Only the last page shows the try button. Clicking it
 * stores the guide flag, loads user info, opens the main screen and closes the guide.
 */
package com.selveno.caiyunlong.ui.user;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.selveno.caiyunlong.R;
import com.selveno.caiyunlong.config.ApplicationContext;
import com.selveno.caiyunlong.config.base.BaseActivity;
import com.selveno.caiyunlong.config.data.UIHelper;
import com.selveno.mylibrary.utils.LConfigUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.viewPager)
    ViewPager pager;
    @Bind(R.id.llt_points)
    LinearLayout lltPoints;

    /**
     * One page is built for each drawable, so the page count follows the length of this array. The
     * indicator points in the layout are matched to pages by index.
     */
    private int[] bgRes = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < bgRes.length; i++) {
            View view = inflater.inflate(R.layout.p_loading_guide_item, null, false);
            ImageView ivGuide = (ImageView) view.findViewById(R.id.ivGuide);
            // Every page's button gets this activity as its listener, but only index bgRes.length
            // - 1 shows it. With three images that is index 2, and the other pages' buttons are
            // GONE.
            view.findViewById(R.id.btn_once_try).setOnClickListener(this);
            view.findViewById(R.id.btn_once_try).setVisibility(i == bgRes.length - 1 ? View.VISIBLE : View.GONE);
            ivGuide.setBackgroundResource(bgRes[i]);
            views.add(view);
        }
        pager.setAdapter(new GuidePagerAdapter(views));
        // The first point is selected by hand because onPageSelected does not fire for the initial
        // page. The layout must already hold at least one point child.
        lltPoints.getChildAt(0).setSelected(true);
        pager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空引用
        lltPoints = null;
        pager = null;
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onClick(View v) {
        // Stores true under "config.first_guide" before opening the main screen. This handler
        // serves the button on every page, though only the last page's button is visible.
        LConfigUtils.setBoolean(mContext, "config.first_guide", true);
        ApplicationContext.getUserInfo(mContext);
        //直接进入主页
        UIHelper.showMain(mContext);
        finish();
    }

    class GuidePagerAdapter extends PagerAdapter {

        private List<View> list = null;

        public GuidePagerAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list, so the pager shows no pages.
            return null == list ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough to match a page to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selects only the point whose index equals the new page. For example, page 1 selects
        // child 1 and clears children 0 and 2.
        int size = lltPoints.getChildCount();
        for (int i = 0; i < size; i++) {
            lltPoints.getChildAt(i).setSelected(position == i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
