/*
 * Shows first-run guide pages. initViews turns each drawable in the guide_img array resource into
 * a full-size ImageView and hands the list to a ViewPager through ViewPagerAdapte. Tapping the
 * last page clears the first-load flag through SharedPreferenceUtils, starts SingleInitActivity
 * and finishes this activity.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private List<View> views;
    private ViewPager mViewPager;
    private ViewPagerAdapte mViewPagerAdapte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {
        views = new ArrayList<>();
        // Each array entry becomes one page; the typed array is recycled once all drawables are
        // read, so it must not be used after the loop.
        TypedArray ids = getResources().obtainTypedArray(R.array.guide_img);
        for (int i = 0; i < ids.length(); i++) {
            ImageView iv = new ImageView(GuideActivity.this);
            iv.setImageDrawable(ids.getDrawable(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(params);
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(iv);
        }
        ids.recycle();
        mViewPagerAdapte = new ViewPagerAdapte(views, this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(mViewPagerAdapte);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Serves the prebuilt views directly, so each view is its own page key.
     */
    public class ViewPagerAdapte extends PagerAdapter {

        private List<View> views;
        private Activity activity;

        public ViewPagerAdapte(List<View> views, Activity activity) {
            this.views = views;
            this.activity = activity;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages; an empty guide_img also shows nothing, and then no
            // page leads onward.
            return views == null ? 0 : views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // Only the last page gets the click listener, so earlier pages can only be swiped
            // past.
            if (position == views.size() - 1) {
                views.get(position).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setGuided();
                        goHome();
                    }
                });
            }
            // Returns the view itself as the page key, which isViewFromObject relies on.
            return views.get(position);
        }

        private void goHome() {
            Intent intent = new Intent(activity, SingleInitActivity.class);
            activity.startActivity(intent);
            // Finishing takes the guide off the back stack, so Back from the next screen does not
            // return here.
            activity.finish();
        }

        /**
         * 设置sp中是否是首次运行
         */
        private void setGuided() {
            SharedPreferenceUtils preferenceUtils = new SharedPreferenceUtils(activity);
            preferenceUtils.setFistLoad(false);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it receives.
            return null;
        }

    }

    /**
     * Every callback is empty, so page changes trigger nothing.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float l, int i1) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
