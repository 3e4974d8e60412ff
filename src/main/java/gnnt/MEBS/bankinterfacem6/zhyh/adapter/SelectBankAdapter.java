/*
 * Backs a spinner with a caller-owned list of bank entries and shows each entry's bank name in
 * both the closed spinner and its drop-down. Both views go through one binding helper that differs
 * only in the platform layout it inflates. The list is held by reference, so the caller's changes
 * appear after notifyDataSetChanged.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;

import java.util.List;

/**
 * 选择银行的下拉框，显示名称；列表由调用方维护，改动后调用 notifyDataSetChanged
 */
public class SelectBankAdapter extends BaseAdapter {
    private Context mContext;
    private List<BanksInfoQueryRepVO.BanksInfo> mList;

    public SelectBankAdapter(Context context, List<BanksInfoQueryRepVO.BanksInfo> list) {
        mContext = context;
        mList = list;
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
        // The position doubles as the id, so ids do not stay with an entry when the list is
        // refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindView(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            // A view is inflated only when none is recycled. Both platform spinner layouts are a
            // single TextView, and the cast below relies on that.
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getBankNm());
        return convertView;
    }
}
