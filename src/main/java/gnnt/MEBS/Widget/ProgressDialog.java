/*
 * A Dialog with no title bar and a transparent window background, so only the content view the
 * caller supplies shows. The title feature must be requested before any content is set.
 */
package gnnt.MEBS.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 无标题、透明背景的进度对话框，内容由调用者setContentView（如一个ProgressBar）
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
