/*
 * Checks that dragging a TableListView sideways moves the columns of every row and of a separate
 * header RowView by the same amount. The header sits above the list in a vertical LinearLayout,
 * and the adapter hands out 100 RowViews of eight columns. A custom scroll listener copies each
 * horizontal offset into the header and counts the stops. Alignment is compared through the window
 * x of one column in the header and in each visible row: after a drag, after a vertical jump, and
 * after a drag far past the end.
 */
package gnnt.MEBS.TableListView;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TableListViewTest {

    /**
     * The header and every row get this many columns, so a column index means the same column in
     * all of them.
     */
    private static final int COLUMNS = 8;

    /**
     * Window coordinates include the scroll of every ancestor, so columns under different parents
     * can be compared directly.
     */
    private static int screenX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    /**
     * The event has equal down and event times and meta state 0. It is recycled after dispatch,
     * which returns it to MotionEvent's pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void horizontalDragKeepsHeaderAndRowColumnsInStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final RowView header = new RowView(activity);
        header.setColumnCount(COLUMNS);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final TableListView list = new TableListView(activity);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 100; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows come back through convertView, so the column count and texts are
                // set again on every call.
                RowView row = convertView != null ? (RowView) convertView : new RowView(parent.getContext());
                row.setColumnCount(COLUMNS);
                row.setHeadText("商品" + position, "" + position);
                return row;
            }
        });
        final int[] stops = new int[1];
        // 如MyCommodityView：标题行跟随列表横向滚动
        list.addOnCustomScrollListener(new TableListView.OnCustomScrollListener() {
            public void onScroll(AbsListView view, int first, int visible, int total) { }
            public void onScrollStateChanged(AbsListView view, int state) { }
            public void onHorizontalScroll(int offsetX) { header.scrollContentTo(offsetX); }
            public void onHorizontalScrollStop() { stops[0]++; }
        });
        activity.setContentView(root);
        // The looper runs first so layout has happened and the list has children before
        // setConsultView and the touches.
        shadowOf(Looper.getMainLooper()).idle();
        list.setConsultView(header);

        TextView headerColumn = header.getColumnTextView(2);
        int before = screenX(headerColumn);
        // Touches land halfway down the first visible row.
        int y = list.getChildAt(0).getHeight() / 2;
        // The finger moves 100 px left and only 2 px down over two MOVE events, so the gesture
        // counts as horizontal.
        touch(list, MotionEvent.ACTION_DOWN, 250, y);
        touch(list, MotionEvent.ACTION_MOVE, 200, y + 2);
        touch(list, MotionEvent.ACTION_MOVE, 150, y + 2);
        assertTrue(list.isHorizontalScrolling());
        // Lifting the finger ends the horizontal scroll and fires onHorizontalScrollStop exactly
        // once.
        touch(list, MotionEvent.ACTION_UP, 150, y + 2);
        assertFalse(list.isHorizontalScrolling());
        assertEquals(1, stops[0]);

        int after = screenX(headerColumn);
        assertTrue(after < before);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(after, screenX(((RowView) list.getChildAt(i)).getColumnTextView(2)));
        }

        // 上下滚动后新出现的行也对齐；拖过头则停在最后一列
        list.setSelection(50);
        // setSelection(50) brings in rows that were not laid out before. Once the looper has run,
        // they must already sit at the dragged offset.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(after, screenX(((RowView) list.getChildAt(i)).getColumnTextView(2)));
        }
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 250, y);
        // -5000 is far beyond the content width, so the scroll is clamped at its end.
        touch(list, MotionEvent.ACTION_MOVE, -5000, y);
        touch(list, MotionEvent.ACTION_UP, -5000, y);
        TextView last = header.getColumnTextView(COLUMNS - 1);
        // At the clamp, the last header column's right edge meets the header's right edge, and row
        // 0's last column lines up with it.
        assertEquals(screenX(header) + header.getWidth(), screenX(last) + last.getWidth());
        RowView row = (RowView) list.getChildAt(0);
        assertEquals(screenX(last), screenX(row.getColumnTextView(COLUMNS - 1)));
    }
}
