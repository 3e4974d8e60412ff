/*
 * Checks DialogTool.createConfirmDialog. Each button calls its own listener with its own which
 * value, and the dialog closes after a click. A null or empty negative text leaves only the
 * positive button.
 */
package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogToolTest {

    @Test
    public void confirmDialogButtonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // Each listener records its own name together with the which value it receives, so the
        // assertions can tell which listener ran and for which button.
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                calls.add("positive " + which);
            }
        };
        DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                calls.add("negative " + which);
            }
        };

        Dialog dialog = DialogTool.createConfirmDialog(activity, "提示", "确定撤销吗?", "确定", "取消",
                positive, negative, -1);
        dialog.show();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's listener and the dismissal run before the dialog is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        // A new dialog is built because the first one has already closed.
        dialog = DialogTool.createConfirmDialog(activity, "提示", "确定撤销吗?", "确定", "取消",
                positive, negative, -1);
        dialog.show();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // calls holds one entry per click across both dialogs, in click order.
        assertEquals("positive " + DialogInterface.BUTTON_POSITIVE, calls.get(0));
        assertEquals("negative " + DialogInterface.BUTTON_NEGATIVE, calls.get(1));

        // null or "" negative text: positive button only
        for (String negativeText : new String[]{null, ""}) {
            // With both listeners null, clicking the positive button still closes the dialog.
            AlertDialog single = (AlertDialog) DialogTool.createConfirmDialog(activity, "提示", "失败",
                    "确定", negativeText, null, null, -1);
            single.show();
            assertEquals(View.VISIBLE, single.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
            assertEquals(View.GONE, single.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            single.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(single.isShowing());
        }
    }
}
