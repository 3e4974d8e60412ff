/*
 * Reads the screen orientation and the saved color style once, at construction. It finds the
 * detail activity from the context or from the fragment's activity. Every touch goes to a
 * GestureDetector that calls back into this class, where the gesture callbacks do nothing until a
 * subclass overrides them. mCacheCanvas is null until onSizeChanged sees a positive size, so
 * drawing into it must wait until then.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.paintview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;

/**
 * 分时图、K线图的基类：颜色风格、横竖屏、缓冲位图，以及把触摸交给手势识别（单击、长按）。
 * 子类把整幅图画在 mCacheCanvas 上，onDraw 时只贴 mCacheBitmap；缓冲位图在知道视图大小后才创建。
 */
public class BaseView extends View implements GestureDetector.OnGestureListener {

    protected Context mContext;
    /** 所在的页面 */
    protected Fragment mFragment;
    /** 所在的商品详情页，点击买卖盘时把价格交给它的闪电下单；不在详情页时为 null */
    protected CommodityDetailActivity mActivity;
    /**
     * Built once in init from the saved color style, so a style changed later is not picked up by
     * an existing view.
     */
    protected RHColor mColor;
    /** 是否横屏 */
    protected boolean mIsH;
    protected Resources mResources;
    /**
     * Replaced with a new bitmap of the new size on every positive size change.
     */
    protected Bitmap mCacheBitmap;
    protected Canvas mCacheCanvas;

    private GestureDetector mGestureDetector;
    /**
     * A single toast reused by showToast, so a new message replaces the text of one already on
     * screen instead of queueing another toast.
     */
    private Toast mToast;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseView(Context context, Fragment fragment) {
        super(context);
        // The fragment is set before init so init can reach the detail activity through it; the
        // XML constructor leaves the fragment null.
        mFragment = fragment;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mResources = context.getResources();
        mIsH = mResources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mColor = new RHColor(new SharedPreferenceUtils(context).getColorStyle());
        // The context is checked first. The fragment's activity is consulted only when a fragment
        // was given, and if that fragment is not attached yet, getActivity returns null and
        // mActivity stays null.
        if (context instanceof CommodityDetailActivity) {
            mActivity = (CommodityDetailActivity) context;
        } else if (mFragment != null && mFragment.getActivity() instanceof CommodityDetailActivity) {
            mActivity = (CommodityDetailActivity) mFragment.getActivity();
        }
        mGestureDetector = new GestureDetector(context, this);
    }

    /**
     * 视图大小确定后按大小建缓冲位图
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero or negative size keeps the previous bitmap, since Bitmap.createBitmap rejects a
        // zero width or height.
        if (w <= 0 || h <= 0) {
            return;
        }
        mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas(mCacheBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so the move and up events that follow a down keep reaching this
        // view and its detector.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * The remaining gesture callbacks do nothing here; subclasses override the ones they react to.
     */
    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
