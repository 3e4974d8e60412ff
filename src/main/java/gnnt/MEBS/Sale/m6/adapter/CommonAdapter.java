/*
 * Generic list adapter base that keeps a list of items and one row layout, asks ViewHolder for
 * each row view, hides the view with id line on the top row, then passes the holder, item and
 * position to the subclass's convert. setDataList, addDataList and clearDataList call
 * notifyDataSetChanged after changing the list so the list view redraws. It also tracks one
 * expanded row: setClickToShowExtraInfo, called per row, restores that row's folded or unfolded
 * look from unfoldedPos and wires a click that folds the open row before unfolding another.
 * getFormatResult is a static helper turning a value into display text by Format.
 */
package gnnt.MEBS.Sale.m6.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Row views are built with this context; mDataList stays null until a setter supplies a list.
     */
    private Context mContext;
    private List<T> mDataList;
    private int mResourcesID;
    //记录上一次展开的LinearLayout及ImageView
    protected LinearLayout preDisplayLinearLayout;
    /**
     * Arrow icon paired with preDisplayLinearLayout; a click resets it to the unfold image.
     */
    protected ImageView preImageView;
    //记录已展开的Item位置，默认没有
    protected int unfoldedPos = -1;

    /**
     * Called by getView for every row after the divider is set; subclasses bind item t into the
     * holder's views here.
     */
    public abstract void convert(ViewHolder holder, T t, int position);

    public CommonAdapter(Context context, int resourcesID) {
        mContext = context;
        mResourcesID = resourcesID;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        // Throws if the list is null or position is out of range; the list view only asks for
        // positions below getCount.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, mResourcesID, position);
        // The layout may not contain a line view, hence the null check.
        View line = holder.getConvertView().findViewById(R.id.line);
        if (line != null) {
            // The top row hides its divider; both branches are needed because a reused row view
            // may come from another position.
            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setDataList(List<T> mList) {
        mDataList = mList;
        notifyDataSetChanged();
    }

    public void addDataList(List<T> mList) {
        if (mDataList == null) {
            // With no list yet, the passed list itself becomes the backing list, and later adds go
            // into it.
            mDataList = mList;
        } else {
            mDataList.addAll(mList);
        }
        notifyDataSetChanged();
    }

    public void addDataList(int i, List<T> mList) {
        if (mDataList == null) {
            mDataList = mList;
        } else {
            // Inserts at index i, which must be within 0..size; when the list was null, i is
            // ignored.
            mDataList.addAll(i, mList);
        }
        notifyDataSetChanged();
    }

    public void clearDataList() {
        if (mDataList == null) {
            // Nothing to clear, and no redraw is triggered.
            return;
        }
        mDataList.clear();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        if (mDataList == null) {
            // Created lazily so callers always get a list; edits through it do not notify.
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }

    public void setClickToShowExtraInfo(int pos, View v, LinearLayout ll, ImageView view) {
        // Restores state for a possibly reused row: only the row matching unfoldedPos is shown,
        // and the saved references move to this row's views.
        if (pos == unfoldedPos) {
            ll.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.sm6_fold);
            preDisplayLinearLayout = ll;
            preImageView = view;
        } else {
            ll.setVisibility(View.GONE);
            view.setImageResource(R.drawable.sm6_unfold);
        }
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Folds the previously open panel first so only one stays open.
                if (unfoldedPos != -1 && preDisplayLinearLayout != null) {
                    preDisplayLinearLayout.setVisibility(View.GONE);
                    preImageView.setImageResource(R.drawable.sm6_unfold);
                }
                // Toggle: with unfoldedPos 3, clicking row 3 gives -1 and all rows fold; clicking
                // row 5 folds row 3 and makes 5 the open row.
                unfoldedPos = unfoldedPos == pos ? -1 : pos;
                if (unfoldedPos != -1) {
                    ll.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.sm6_fold);
                    preDisplayLinearLayout = ll;
                    preImageView = view;
                }
            }
        });
    }

    public void setUnfoldedPos(int pos) {
        // Does not notify, so the change shows on the next getView.
        unfoldedPos = pos;
    }

    public static String getFormatResult(Object object, Format ft) {
        String money = null;
        // Null or empty text shows as "--"; other branches pass the pattern from ft.getInfo() to
        // String.format.
        if (object == null || "".equals(object.toString())) {
            return "--";
        }
        //数据格式化
        //ft为NONE时，不进行格式化
        if (ft == Format.NONE) {
            money = object.toString();
        } else if (ft == Format.DOUBLE) {
            // Drops trailing zeros and avoids exponent form: "12.500" becomes "12.5", and "100"
            // stays "100" because toPlainString expands 1E+2.
            BigDecimal bd = new BigDecimal(object.toString()).stripTrailingZeros();
            money = bd.toPlainString();
        } else if (ft == Format.YUAN || ft == Format.DOUBLE2 || ft == Format.USD) {
            // Doubles are first rounded to 2 places with Arith.format; any other type is parsed
            // from its text with StrConvertTool.strToDouble.
            if (object instanceof Double) {
                money = String.format(ft.getInfo(), Arith.format(Double.parseDouble(object.toString()), 2));
            } else {
                money = String.format(ft.getInfo(), StrConvertTool.strToDouble(object.toString()));
            }
        } else if (ft == Format.DOUBLE0) {
            if (object instanceof Double) {
                money = String.format(ft.getInfo(), Double.parseDouble(object.toString()));
            } else {
                money = String.format(ft.getInfo(), StrConvertTool.strToDouble(object.toString()));
            }
        } else if (ft == Format.YUAN1) {
            // Every input is parsed here, so a zero of any type shows "--".
            if (Double.parseDouble(object.toString()) == 0) {
                return "--";
            }
            if (object instanceof Double) {
                money = String.format(ft.getInfo(), Arith.format(Double.parseDouble(object.toString()), 2));
            } else {
                money = String.format(ft.getInfo(), StrConvertTool.strToDouble(object.toString()));
            }
        } else if (ft == Format.INTEGER) {
            // Integers go to the pattern as they are; other types are converted with
            // StrConvertTool.strToInt.
            if (object instanceof Integer) {
                money = String.format(ft.getInfo(), object);
            } else {
                money = String.format(ft.getInfo(), StrConvertTool.strToInt(object.toString()));
            }
        } else if (ft == Format.PERCENT) {
            // Integers pass through unchanged, while other types are formatted as doubles.
            if (object instanceof Integer) {
                money = String.format(ft.getInfo(), object);
            } else {
                money = String.format(ft.getInfo(), StrConvertTool.strToDouble(object.toString()));
            }
        } else {
            // Any other Format falls back to plain toString.
            money = object.toString();
        }
        return money;
    }
}
