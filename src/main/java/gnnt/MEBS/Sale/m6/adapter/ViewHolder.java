/*
 * Caches a list row's inflated view and its child views. get inflates a new row and tags it with a
 * new holder when the adapter passes no convertView. Otherwise it reuses the tagged holder and
 * updates its position. getView looks each child up once and keeps it in a SparseArray, and the
 * setters return the holder so calls can be chained.
 */
package gnnt.MEBS.Sale.m6.adapter;

import android.content.Context;
import android.text.Layout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 列表行的View缓存，convertView为空时按layoutId新建
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, int layoutId, int position) {
        mPosition = position;
        // Inflated without a parent, so the row root's layout_ attributes are not applied. The tag
        // links the view back to this holder for reuse.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId, position);
        }
        // Assumes convertView was created here; a view tagged with anything else fails this cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 文字显示不全（被省略）时，点击弹出完整文字
     */
    public ViewHolder setToastWhenTooLong(int viewId, final Context context) {
        final TextView tv = getView(viewId);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Layout layout = tv.getLayout();
                // Only the last line is checked for an ellipsis. Before layout there is no Layout,
                // so no toast is shown.
                if (layout != null && layout.getLineCount() > 0
                        && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                    Toast.makeText(context, tv.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return this;
    }
}
