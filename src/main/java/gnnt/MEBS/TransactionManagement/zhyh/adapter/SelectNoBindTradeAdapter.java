/*
 * Lists trading accounts that are not yet bound, one swipeable row each, showing the account, its
 * market name and the market image. Tapping a row whose fixed content is still on screen opens
 * AppointTradeLoginFragment for that account. The bind button opens InputProtectPwdFragment,
 * pairing the row with the first locally bound account. The delete button asks for confirmation
 * before removing the row. The adapter works on the same list object passed to its constructor, so
 * bind and delete remove entries from the caller's list and then pass follow-up work to the
 * SelectTradesLoginFragment from the second constructor. setFragmentManager must be called before
 * any row tap or bind click, because both show fragments through it.
 */
package gnnt.MEBS.TransactionManagement.zhyh.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.SelectTradesLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.InputProtectPwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ClickSpace;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.TransactionManagement.zhyh.view.SwipeLayout;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 交易列表 未绑定 adapter
 */
public class SelectNoBindTradeAdapter extends BaseAdapter implements
        IBindTraderViewsRefresh {
    public static final int requestCode = 716;
    /**
     * Log tag used when the swipe callback catches an exception.
     */
    public final static String tag = SelectNoBindTradeAdapter.class.getName();
    private List<TradeMangerVO> mNobindList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Defaults to true for the first constructor; when false, getView hides the bind button and
     * collapses the area the swipe reveals.
     */
    private boolean isCanBind = true;
    /**
     * Also used to add AppointTradeLoginFragment when a row is tapped; it stays null until
     * setFragmentManager is called.
     */
    private FragmentManager mFragmentManager;//创建InputProtectPwdFragment所用

    private SelectBindTradeAdapter mSelectBindTradeAdapter;
    /**
     * Only the second constructor sets this; bind, delete and the IBindTraderViewsRefresh
     * callbacks all call into it.
     */
    private SelectTradesLoginFragment mStlf;

    public SelectNoBindTradeAdapter(Context context,
                                    List<TradeMangerVO> nobindList) {
        this.mNobindList = nobindList;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public SelectNoBindTradeAdapter(Context context,
                                    List<TradeMangerVO> nobindList,
                                    SelectTradesLoginFragment stlf, boolean canBind) {
        this.mNobindList = nobindList;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mStlf = stlf;
        this.isCanBind = canBind;
    }

    @Override
    public int getCount() {
        return mNobindList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNobindList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Final because the swipe, bind and delete listeners created below capture it, together
        // with position.
        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.t_select_no_bind_trades_list_item, null);
            viewHolder.memberImg = (ImageView) convertView.findViewById(R.id.tm_iv_nobind_member);
            viewHolder.trade = (TextView) convertView
                    .findViewById(R.id.tm_tv_nobind_trade);
            viewHolder.member = (TextView) convertView
                    .findViewById(R.id.tm_tv_nobind_member);
            viewHolder.delete = (TextView) convertView
                    .findViewById(R.id.tm_tv_nobind_delete);
            viewHolder.bind = (TextView) convertView
                    .findViewById(R.id.tm_tv_nobind_bind);
            viewHolder.fixedContent = (RelativeLayout) convertView.findViewById(R.id.tm_rl_nobind_content);
            viewHolder.noFixedContent = (LinearLayout) convertView.findViewById(R.id.tm_ll_nobind_nofix_content);
            viewHolder.nobindDivierBottom = convertView.findViewById(R.id.tm_nobind_divier_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //以下是处理侧滑逻辑
        ((SwipeLayout) convertView).setIcallback(new SwipeLayout.ICallback() {
            @Override
            public void callback() {
                try {
                    if (!ClickSpace.isCanableClick()) {
                        return;
                    }
                    int[] location = new int[2];
                    viewHolder.fixedContent.getLocationOnScreen(location);
                    // A negative x means the fixed content has moved past the left edge of the
                    // screen, for example x = -120 after the row slides 120 px; in that case the
                    // tap opens nothing.
                    if (location[0] >= 0) {
                        AppointTradeLoginFragment fg = new AppointTradeLoginFragment();
                        // The list is read when the callback fires, not when the row was bound, so
                        // the position must still be valid at that moment.
                        TradeMangerVO tradeMangerVO = mNobindList.get(position);
                        Bundle bd = new Bundle();
                        bd.putString("tradeTag", tradeMangerVO.getTradeUniqueTag());
                        fg.setArguments(bd);
                        TradeUtils.addFragmentShowOperty(fg, mFragmentManager, 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
                }

            }
        });
        // 交易账户名

        viewHolder.trade.setText(mNobindList.get(position).getTrade());
        // 会员
        viewHolder.member.setText(mNobindList.get(position).getMarketNm());
        //会员图片
        ImageLoaderUtil.displayImage(mContext, viewHolder.memberImg, mNobindList.get(position).getMarketImgPath());

        // Re-reads the stored bound accounts on each getView; the bind button shows only if at
        // least one is stored, because the password dialog needs a main account.
        ArrayList<TradeMangerVO> list = TradeUtils.tradesQuerySharedPreferences2(mContext, "trade_bind_local");
        if (list.size() > 0) {
            viewHolder.bind.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bind.setVisibility(View.GONE);
        }
        viewHolder.bind.setOnClickListener(new OnClickListenerExt() {
            @Override
            public void onClickT(View view) {
                // 弹出InputProtectedPwd对话框
                ArrayList<TradeMangerVO> list = TradeUtils.tradesQuerySharedPreferences2(mContext, "trade_bind_local");
                if (list.size() == 0) {
                    Toast.makeText(mContext, "请开启多账户绑定功能", Toast.LENGTH_SHORT).show();
                } else {
                    displayProtecedDialogFragment(position);
                }

            }
        });

        viewHolder.delete.setOnClickListener(new OnClickListenerExt() {
            @Override
            public void onClickT(View v) {
                // 删除前弹出确认对话框
                mOpertPosition = position;
                // The dialog is kept in mDialogDelete so the shared listener can ignore clicks
                // that come from any other dialog.
                mDialogDelete = DialogTool.createConfirmDialog(
                        mContext,
                        mContext.getString(R.string.t_confirmDialogTitle),
                        mContext.getString(R.string.t_confirm_delete_trader),
                        mContext.getString(R.string.t_confirmDialogPositiveBtnName),
                        mContext.getString(R.string.t_cancel),
                        dialogOnclickListener, dialogOnclickListener, -1);
                mDialogDelete.show();
            }
        });
        // Runs after the visibility set above, so it overrides the bind button state; the zero
        // width leaves nothing to reveal on the bind side.
        if (!isCanBind) {
            viewHolder.noFixedContent.getLayoutParams().width = 0;
            viewHolder.bind.setVisibility(View.GONE);
        }
        // Only the last row hides its bottom divider; INVISIBLE keeps the row height the same as
        // the other rows.
        if (position == mNobindList.size() - 1) {
            viewHolder.nobindDivierBottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.nobindDivierBottom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 弹出保护密码输入对话框，传入待绑定账户与主账户
     */
    private void displayProtecedDialogFragment(int position) {
        // Takes the first stored bound account as the main account; the list must be non-empty or
        // get(0) throws, which is why both click paths check its size first.
        ArrayList<TradeMangerVO> tmlist = TradeUtils.tradesQuerySharedPreferences2(mContext, "trade_bind_local");
        TradeMangerVO tradeMv = tmlist.get(0);
        TradeMangerVO vo = mNobindList.get(position);
        InputProtectPwdFragment ff = new InputProtectPwdFragment();
        Bundle bd = new Bundle();
        // The dialog receives only the unique tags of both accounts, plus the row position.
        bd.putString("willBindvo", vo.getTradeUniqueTag());
        bd.putString("tradeTag", tradeMv.getTradeUniqueTag());
        bd.putInt("position", position);
        ff.setArguments(bd);
        // Registers this adapter as the dialog's callback, so the password result comes back
        // through bindTradeLoginInputPwdLogin and the other interface methods below.
        ff.setIDisplayProtectedPwdInput(this);
        ff.show(mFragmentManager, null);
    }

    /**
     * 将未绑定的数据 移动到已绑定列表中
     */
    public void bind(int position) {
        // Order matters: the account is handed to the fragment before it is removed, then the
        // remaining rows are re-sorted using TradeMangerVO's natural order before the list is
        // refreshed.
        TradeMangerVO tradeMv = mNobindList.get(position);
        mStlf.bindTradesUpdate(tradeMv);
        mNobindList.remove(tradeMv);
        Collections.sort(mNobindList);
        notifyDataSetChanged();
        mStlf.updateOpenMoreTradeBind();
    }

    /**
     * 删除未绑定的交易数据
     */
    private void delete(int position) {
        // Removes the account from the stored login list as well as from this list; this removal
        // keeps the existing order, so no re-sort is needed.
        TradeMangerVO tradeMv = mNobindList.get(position);
        TradeUtils.tradesDeleteSharedPreferences(mContext, tradeMv, "trade_login_local_encode");
        mNobindList.remove(tradeMv);
        notifyDataSetChanged();
        mStlf.updateOpenMoreTradeBind();
    }


    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public SelectBindTradeAdapter getSelectBindTradeAdapter() {
        return mSelectBindTradeAdapter;
    }

    public void setSelectBindTradeAdapter(
            SelectBindTradeAdapter selectBindTradeAdapter) {
        this.mSelectBindTradeAdapter = selectBindTradeAdapter;
    }


    /**
     * 删除确认对话框的按钮事件
     */
    private DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Positive deletes the row saved in mOpertPosition; any other button on the delete
            // dialog only dismisses it.
            if (dialog == mDialogDelete) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    SelectNoBindTradeAdapter.this.delete(mOpertPosition);
                } else {
                    dialog.dismiss();
                }
            }
        }
    };
    /**
     * Set only by the delete click handler, and compared by identity in dialogOnclickListener.
     */
    private Dialog mDialogDelete;
    private int mOpertPosition;

    /**
     * Looks through the rows in order and reopens the protect-password dialog for the first one
     * that matches, then stops.
     */
    @Override
    public void againDisplayProtectedFragment(String tradeUniqueTag) {
        for (int i = 0; i < mNobindList.size(); i++) {
            if (mNobindList.get(i).equals(tradeUniqueTag)) {
                displayProtecedDialogFragment(i);
                break;
            }
        }
    }

    @Override
    public void refreshBindTraders() {
        // Delegates to the fragment, like bindTradeLoginInputPwdLogin below, which hands the
        // account and the entered protect password to localBindLogin.
        mStlf.umwrapAll();
    }

    @Override
    public void bindTradeLoginInputPwdLogin(TradeMangerVO willBindVo, String protectPwd) {
        mStlf.localBindLogin(willBindVo, protectPwd);
    }


    /**
     * Holds a row's child views, stored through setTag on the recycled row.
     */
    class ViewHolder {
        ImageView memberImg;
        TextView trade;
        TextView delete;
        TextView bind;
        TextView member;
        TextView market;
        RelativeLayout fixedContent;
        LinearLayout noFixedContent;
        View nobindDivierBottom;
    }
}
