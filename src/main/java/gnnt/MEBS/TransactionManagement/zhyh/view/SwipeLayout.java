/*
 * A row whose first child fills the row width and whose second child sits past its right edge,
 * revealed by scrolling the layout's own content. Once horizontal travel passes the system touch
 * slop, the layout claims the gesture from both its children and its parent. It then scrolls with
 * the finger between zero and the second child's width. On lift it snaps open or shut at the
 * halfway mark. A lift without a drag is a click, which fires the callback and closes an open row.
 */
package gnnt.MEBS.TransactionManagement.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可左滑的列表行：第一个子view为固定内容（与本view同宽），第二个子view为左滑后显示的按钮。
 * 每次抬手（点击或滑动结束）都回调ICallback；滑开的行点击后收起
 */
public class SwipeLayout extends ViewGroup {
	private ICallback icallback;
	private final int touchSlop;
	private float downX;
	private float lastX;
	private boolean isDragging;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	public void setIcallback(ICallback icallback) {
		this.icallback = icallback;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidthSpec;
			if (i == 0) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			} else {
				// An unspecified parent width lets the second child take its own declared width,
				// or its content width for wrap_content.
				childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
						child.getLayoutParams().width);
			}
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are laid out left to right at full height, so anything past the first is
			// off-screen until scrolled.
			child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
			left += child.getMeasuredWidth();
		}
	}

	/** 左滑可显示的宽度 */
	private int getSwipeWidth() {
		return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				isDragging = true;
				// Keeps an enclosing list from taking over the gesture once it is a horizontal
				// swipe.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			isDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(ev.getX() - downX) > touchSlop) {
				isDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (isDragging) {
				// A finger moving left raises scrollX. E.g. scrollX 20, lastX 100 and current x 80
				// give 40, which is then clamped to the swipe width.
				int scroll = (int) (getScrollX() + lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(scroll, getSwipeWidth())), 0);
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				// With a swipe width of 120, scrollX 61 snaps open to 120 and 60 snaps shut to 0.
				scrollTo(getScrollX() > getSwipeWidth() / 2 ? getSwipeWidth() : 0, 0);
				if (icallback != null) {
					icallback.callback();
				}
			} else {
				performClick();
			}
			isDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture snaps the same way but does not fire the callback.
			scrollTo(getScrollX() > getSwipeWidth() / 2 ? getSwipeWidth() : 0, 0);
			isDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 点击：回调后收起已滑开的行
	 */
	@Override
	public boolean performClick() {
		super.performClick();
		if (icallback != null) {
			icallback.callback();
		}
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
		return true;
	}

	public interface ICallback {
		void callback();
	}
}
