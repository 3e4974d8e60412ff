/*
 * A settings screen built entirely in code: a vertical layout with two buttons, one for the quote
 * refresh interval and one for the colour style. Each button opens an AlertDialog that wraps a
 * StringPicker and is created on first click, then reused. Confirming a dialog writes the picked
 * index, or the interval it maps to, into SharedPreferenceUtils. Only the interval button's label
 * is rebuilt from the stored value. The listener expects onViewCreated to have set up mSharedUtils
 * before any click.
 */
package gnnt.MEBS.QuotationF.zhyh.test.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import gnnt.MEBS.QuotationF.zhyh.fragment.BaseFragment;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.Widget.StringPicker;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    public static final String TAG="HomeFragment";
    Button btnRefreshTime;
    Button btnStyle;
    private SharedPreferenceUtils mSharedUtils;
    private StringPicker timePicker;
    private StringPicker stylePicker;
    private Dialog timeDialog;
    private Dialog styleDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout=new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        btnRefreshTime=new Button(mContext);
        layout.addView(btnRefreshTime,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        btnRefreshTime.setOnClickListener(onClickListener);
        btnStyle=new Button(mContext);
        layout.addView(btnStyle,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        btnStyle.setOnClickListener(onClickListener);
        btnStyle.setText("设置风格");
        timePicker=new StringPicker(mContext);
        // Entry order must match timeArr in the confirm handler: index 0 stores 0 (server push)
        // and indices 1 to 4 store 3000, 5000, 10000 and 15000 ms.
        timePicker.setDisplayString(new String[]{"服务端推送","3秒","5秒","10秒","15秒"});
        stylePicker=new StringPicker(mContext);
        stylePicker.setDisplayString(new String[]{"默认","经典","现代","典雅","柔和","庄重"});
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreateView, so refreshViewData can run only once both this
        // and btnRefreshTime exist.
        mSharedUtils=new SharedPreferenceUtils(mContext);
        refreshViewData();
    }

    private void refreshViewData(){
        String showTime="服务器推送";
        // The stored value is in milliseconds; zero or negative shows the server push label, and
        // Integer.MAX_VALUE shows the active request label.
        int timeSpace=mSharedUtils.getAskDataForTimeSpace();
        if(timeSpace>0){
            if(timeSpace==Integer.MAX_VALUE){
                showTime="主动请求";
            }else{
                // Integer division: 5000 shows as 5 seconds, while 2500 would show as 2.
                showTime=(timeSpace/1000)+"秒";
            }
        }
        btnRefreshTime.setText("时间设置："+showTime);
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the two buttons register this listener, so any view that is not btnRefreshTime
            // is taken to be btnStyle.
            if(v==btnRefreshTime){
                // Maps the stored interval back to a picker index, e.g. 10000 gives 3; zero,
                // negative or unlisted values stay at 0.
                int position=0;
                int timeSpace=mSharedUtils.getAskDataForTimeSpace();
                if(timeSpace>0){
                    if(timeSpace==3000){
                        position=1;
                    }else if(timeSpace==5000){
                        position=2;
                    }else if(timeSpace==10000){
                        position=3;
                    }else if(timeSpace==15000){
                        position=4;
                    }else if(timeSpace==Integer.MAX_VALUE){
                        position=5;
                    }
                }
                // Re-selected on every click so the reused dialog shows the value currently
                // stored, not the last one picked.
                timePicker.setSelectionPosition(position,false);
                if(timeDialog==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                    builder.setView(timePicker);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int type=timePicker.getSelectionPosition();
                            int[] timeArr={0,3000,5000,10000,15000};
                            // The picker position indexes timeArr directly, so the picker's five
                            // entries and this array must keep the same length and order.
                            mSharedUtils.setAskDataForTimeSpace(timeArr[type]);
                            // Updates the button text to match the newly saved interval.
                            refreshViewData();
                        }
                    });
                    timeDialog=builder.create();
                }
                timeDialog.show();
            }else{
                // The stored style is used as the picker index as-is, in the order of the style
                // labels set in onCreateView.
                int position=mSharedUtils.getColorStyle();
                stylePicker.setSelectionPosition(position,false);
                if(styleDialog==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                    builder.setView(stylePicker);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No label refresh is needed because the style button's text never
                            // changes.
                            mSharedUtils.setColorStyle(stylePicker.getSelectionPosition());
                        }
                    });
                    styleDialog=builder.create();
                }
                styleDialog.show();
            }
        }
    };
}
