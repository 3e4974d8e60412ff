/*
 * Checks that AdjustSizeTextView, laid out at a fixed width of 200 px, shrinks a long text until
 * it fits on one line, and that the maximum size set on the view caps both the size it returns to
 * for short text and any size asked for directly.
 */
package gnnt.MEBS.Widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustSizeTextViewTest {

    /**
     * Measures with an exact width and an unspecified height, then lays out to the measured
     * height, so the view sizes its text as it would inside a parent that is 200 px wide.
     */
    private static void layout(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void longTextShrinksToOneLineAndSizeNeverExceedsMax() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdjustSizeTextView view = new AdjustSizeTextView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setMaxTextSize(40);
        String longText = "成交量 123456789012345 万手";
        view.setText(longText);
        layout(view, 200);

        assertTrue(view.getTextSize() < 40);
        // The text must fit the content width, which is the 200 px minus both compound paddings.
        assertTrue(view.getPaint().measureText(longText) <= 200 - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight());
        assertEquals(1, view.getLineCount());

        // 短文字回到最大字号，但不会更大
        view.setText("1");
        assertEquals(40f, view.getTextSize(), 0f);
        // A request for 80 px, twice the maximum, still leaves the size at 40.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80);
        assertEquals(40f, view.getTextSize(), 0f);
    }
}
