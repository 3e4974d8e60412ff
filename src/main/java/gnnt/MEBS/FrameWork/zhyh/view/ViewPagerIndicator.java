/*
 * Row of non-clickable radio buttons used as page dots: initIndicator rebuilds one 6 dp dot per
 * page with 3 dp on each side, and setCurrentIndex checks one, which as part of a RadioGroup
 * unchecks the previous one. Only the constructor taking maxPosition builds dots right away; the
 * others start empty until initIndicator is called.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

public class ViewPagerIndicator extends RadioGroup {

    private static final int DEFAULT_MARGIN = 3;     //外边距 单位dp
    private static final int DEFAULT_SIZE = 6; //单位dp

    private Context mContext;
    /**
     * Stays -1 until setCurrentIndex first accepts a position.
     */
    private int mCurrentPosition=-1 ;
    private int mMaxPosition;

    @SuppressLint("Instantiatable")
    public ViewPagerIndicator( Context context, AttributeSet attrs) {
        super( context, attrs );
        mMaxPosition = 0 ;
        setOrientation(LinearLayout.HORIZONTAL);
        this.mContext = context ;
    }

    public ViewPagerIndicator(Context context) {
        this(context , null);
    }

    public ViewPagerIndicator(Context context, int maxPosition) {
        this(context , null);
        this.mMaxPosition = maxPosition;
        initIndicator(mMaxPosition);
    }


    /**
     * 初始化小圆点
     * @param maxPosition 最大位置
     */
    public void  initIndicator(int maxPosition){
        removeAllViews();
        mMaxPosition = maxPosition;
        // The count is stored before this check, so zero or a negative value leaves no dots yet
        // getMaxPosition returns that value.
        if(maxPosition <= 0){
            return;
        }
        RadioButton radioButton ;
        for (int i=0;i < maxPosition;i++){
            radioButton = new RadioButton(mContext) ;
            //设置背景透明色
            ColorDrawable drawable = new ColorDrawable(android.R.color.transparent);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            LayoutParams lp = new LayoutParams( DisplayUtil.dip2px(mContext,DEFAULT_SIZE)
                    ,DisplayUtil.dip2px(mContext,DEFAULT_SIZE));
            lp.setMargins( DisplayUtil.dip2px(mContext,DEFAULT_MARGIN),0,DisplayUtil.dip2px(mContext,DEFAULT_MARGIN),0);
            radioButton.setLayoutParams(lp);
            radioButton.setButtonDrawable(R.drawable.np_news_indicator_selector);
            // Not clickable, so only setCurrentIndex changes the selected dot, never a tap.
            radioButton.setClickable(false);
            addView(radioButton);
        }
    }

    /**
     * 设置当前的位置
     * @param position
     */
    public void setCurrentIndex(int position){
        // Positions outside 0 to child count - 1 are ignored and leave the current position
        // unchanged.
        if (position < getChildCount() && position >= 0){
            ( (RadioButton)getChildAt( position ) ).setChecked(true);
            mCurrentPosition = position;
        }
    }



    public int getCurrentPosition(){
        return mCurrentPosition;
    }

    public int getMaxPosition(){
        return mMaxPosition;
    }
}
