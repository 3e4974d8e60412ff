/*
 * Supplies a fixed list of eight security-question strings to a selector, where index 0 is a
 * prompt rather than a real question. getView draws the closed control's current item, greyed in
 * the hint color when the prompt is the one shown. getDropDownView draws the open list, where the
 * prompt row is styled as a centered title.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:找回密保选择问题适配器
 */
public class SecuritySelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private Integer mLastSelectPosition;

    public SecuritySelectAdapter(Context context) {
        mContext = context;
        initData();
    }

    public SecuritySelectAdapter(Context context, Integer lastSelectPosition) {
        mContext = context;
        initData();
        mLastSelectPosition = lastSelectPosition;
    }

    /**
     * Order matters: adapter positions map straight onto this list, and index 0 must stay the
     * prompt because both view methods style index 0 specially.
     */
    private void initData() {
        mList.add("请选择密保问题");
        mList.add("您的生日是？");
        mList.add("您的出生地是？");
        mList.add("您最喜欢书的名字是？");
        mList.add("您母亲的名字是？");
        mList.add("您父亲的名字是？");
        mList.add("您父亲的生日是？");
        mList.add("您母亲的生日是？");
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //样式1
        View retrunview = LayoutInflater.from(mContext).inflate(R.layout.security_select_adapter_retrun_item, null);
        TextView textView = (TextView) retrunview.findViewById(R.id.security_select_adpapter_item_id);
        textView.setText(mList.get(i));
        // The prompt uses the hint color so it reads as nothing chosen; real questions are black.
        if (i == 0) {
            textView.setTextColor(mContext.getResources().getColor(R.color.security_hint));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        return retrunview;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        //样式2
        View ret = LayoutInflater.from(mContext).inflate(R.layout.security_select_adapter_item, null);
        TextView textView = (TextView) ret.findViewById(R.id.security_select_adpapter_item_id);
        textView.setText(mList.get(position));
        if (position == 0) {//样式2的第一项特殊处理
            textView.setTextSize(18);
            textView.setTextColor(mContext.getResources().getColor(R.color.securtiy_select_textcolor_title));
            textView.setGravity(Gravity.CENTER);
        }
        return ret;
    }
}
