/*
 * Checks under Robolectric that PullToRefreshListView calls its listener only for a long enough
 * pull from an edge its mode allows, and not again until onRefreshComplete. setUp fills a 40-row
 * list, counts calls for each pull direction and lays the list out. drag feeds a whole touch
 * gesture and idles the looper, so any listener call has happened before the counters are
 * asserted.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView list;
    private int pulledDown;
    private int pulledUp;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity);
        List<String> items = new ArrayList<String>();
        // With 40 rows the list is taller than the screen, so selecting row 20 moves it away from
        // its top and row 39 brings it to its end.
        for (int i = 0; i < 40; i++) {
            items.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pulledDown++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pulledUp++;
            }
        });
        activity.setContentView(list);
        // Idling the main looper lets layout finish, so the list knows its scroll position before
        // the first drag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger from fromY to toY in steps, then lifts it. */
    private void drag(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        // Every event shares the down time and x = 100; only y and the event time change.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves. For 50 to 400, step 5 is 50 + 350 * 5 / 10 = 225, and step
            // 10 lands exactly on 400.
            float y = fromY + (toY - fromY) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The up comes 10 ms after the last move at +100 ms and ends the gesture at toY.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullAtTopRefreshesOnceUntilComplete() {
        // A 350 px pull at the top, in the default start mode, starts exactly one refresh.
        drag(50, 400);
        assertEquals(1, pulledDown);

        // still refreshing: a second pull is ignored
        drag(50, 400);
        assertEquals(1, pulledDown);

        // Ending the refresh lets the next pull count again.
        list.onRefreshComplete();
        drag(50, 400);
        assertEquals(2, pulledDown);
        // Every drag here moved downward, so the end listener never ran.
        assertEquals(0, pulledUp);
    }

    @Test
    public void onlyLongPullsFromAnEdgeTheModeAllows() {
        // too short to pass the threshold
        drag(50, 120);
        // pull down while the list is scrolled away from its top
        list.getRefreshableView().setSelection(20);
        shadowOf(Looper.getMainLooper()).idle();
        drag(50, 400);
        // pull up at the end: Mode.PULL_FROM_START has no end pull
        list.getRefreshableView().setSelection(39);
        shadowOf(Looper.getMainLooper()).idle();
        drag(400, 50);
        // None of the three gestures reached either listener.
        assertEquals(0, pulledDown + pulledUp);

        // The list is still at its end, so the same upward pull now refreshes from the end.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        drag(400, 50);
        assertEquals(1, pulledUp);

        // The refresh is ended first, so the last pull is rejected by the disabled mode and not by
        // a refresh still in progress.
        list.onRefreshComplete();
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(400, 50);
        assertEquals(1, pulledUp);
    }
}
