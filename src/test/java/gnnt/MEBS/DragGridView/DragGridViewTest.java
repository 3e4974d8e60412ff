/*
 * Checks under Robolectric that DragGridView turns a long press, a move onto another cell and a
 * release into one exchange call on its adapter with the dragged and dropped positions. The test
 * also checks that the pressed cell ends visible and that nothing happens once dragging is turned
 * off. The adapter's exchange appends "from->to" to a list, so the assertions compare the list's
 * text.
 */
package gnnt.MEBS.DragGridView;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DragGridViewTest {

    /**
     * Records each exchange as "drag->drop", such as "0->4", in call order.
     */
    private final List<String> exchanges = new ArrayList<String>();

    private void longPressDragDrop(DragGridView grid, View from, View to) {
        // Touch points are the centres of the cells; a cell at left 0 and width 120 gives x = 60.
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        float toX = to.getLeft() + to.getWidth() / 2f;
        float toY = to.getTop() + to.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing past the long-press timeout, with 200 ms to spare, lets any callback queued by
        // the down come due while the finger is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        long now = SystemClock.uptimeMillis();
        // A single move goes straight to the target's centre, and the release follows at the same
        // point.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressDragDropCallsExchange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragGridView grid = new DragGridView(activity);
        // Three columns over six items give two rows, so child 0 is row 0, column 0 and child 4 is
        // row 1, column 1.
        grid.setNumColumns(3);
        grid.setAdapter(new DragGridView.BaseDragAdapter() {
            public int getCount() { return 6; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText("item" + position);
                // Each cell is 100 px tall, which gives the rows a fixed height.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return view;
            }
            public void exchange(int dragPosition, int dropPosition) {
                exchanges.add(dragPosition + "->" + dropPosition);
            }
        });
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        // Layout must have produced the children that the gestures below start on and drop onto.
        assertTrue(grid.getChildCount() >= 5);

        longPressDragDrop(grid, grid.getChildAt(0), grid.getChildAt(4));
        assertEquals("[0->4]", exchanges.toString());
        // After the drop, the cell at position 0 is shown again.
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());

        // 不允许拖动时长按拖放不交换
        grid.setCanDrag(false);
        // The same gesture on other cells adds nothing to the list.
        longPressDragDrop(grid, grid.getChildAt(1), grid.getChildAt(5));
        assertEquals("[0->4]", exchanges.toString());
    }
}
