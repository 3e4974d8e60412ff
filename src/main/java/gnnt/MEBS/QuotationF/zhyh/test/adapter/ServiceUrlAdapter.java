/*
 * Backs a single-choice list of two service addresses, production and test, both taken from
 * constants. The adapter keeps the chosen position itself. setChecked moves it and redraws the
 * rows so only that row shows a check, and getChecked returns the chosen entry for the caller to
 * connect to. Each row shows the name above the address.
 */
package gnnt.MEBS.QuotationF.zhyh.test.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import gnnt.MEBS.FrameWork.zhyh.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试登录界面可选的服务地址（正式、测试环境），单选
 */
public class ServiceUrlAdapter extends BaseAdapter {

    /**
     * 一个服务地址
     */
    public static class ServiceUrl {
        public String name;
        public String address;

        public ServiceUrl(String name, String address) {
            this.name = name;
            this.address = address;
        }
    }

    private List<ServiceUrl> mList = new ArrayList<ServiceUrl>();
    /**
     * Index into mList of the chosen entry, starting at the first (production) entry; setChecked
     * must be given a position below getCount(), because getChecked indexes the list with it
     * directly.
     */
    private int mChecked = 0;

    public ServiceUrlAdapter() {
        mList.add(new ServiceUrl("正式环境", Constants.ZYHCOMMUNICATE_URL));
        mList.add(new ServiceUrl("测试环境", Constants.TestUrl.ZYHCOMMUNICATE_URL));
    }

    public void setChecked(int position) {
        mChecked = position;
        // Redraws the visible rows so the previously checked row loses its mark and the new one
        // gains it.
        notifyDataSetChanged();
    }

    public ServiceUrl getChecked() {
        return mList.get(mChecked);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        ServiceUrl serviceUrl = mList.get(position);
        // The root of the stock single-choice layout is a CheckedTextView, so a recycled or newly
        // inflated row can be cast directly.
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(serviceUrl.name + "\n" + serviceUrl.address);
        textView.setChecked(position == mChecked);
        return convertView;
    }
}
