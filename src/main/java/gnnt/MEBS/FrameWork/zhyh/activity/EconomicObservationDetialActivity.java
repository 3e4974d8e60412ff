/*
 * Opens a news detail page whose address arrives under its own extra key.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;

import gnnt.MEBS.newsprodamation.zhyh.activity.NewsDetailActivity;

/**
 * 经纪观察资讯详情：即资讯详情页（ADDetailActivity.getStartIntent 打开的同一页面，
 * 标题、简介、图片的参数相同），只是地址以 DETAIL_URL 传入
 */
public class EconomicObservationDetialActivity extends NewsDetailActivity {

    public static final String DETAIL_URL = "DETAIL_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate, which reads EXTRA_URL from the intent.
        getIntent().putExtra(EXTRA_URL, getIntent().getStringExtra(DETAIL_URL));
        super.onCreate(savedInstanceState);
    }
}
