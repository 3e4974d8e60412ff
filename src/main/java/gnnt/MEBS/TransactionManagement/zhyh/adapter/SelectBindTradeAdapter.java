/*
 * Shows the bound trading accounts as swipeable rows and handles logging in, unbinding and
 * deleting them. A swipe callback on each row starts a login, first asking for the protect
 * password if MemoryData holds none. The unbind and delete buttons store the row in mOpertPosition
 * and open confirmation dialogs. A single DialogInterface listener tells those dialogs apart by
 * object identity and may chain follow-up dialogs. The password fragments call back through
 * IBindTraderViewsRefresh, using savePosition to decide which prompt to show again, so
 * setFragmentManager must be called before any row is used.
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

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.SelectTradesLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.BindContinueInputProtectPwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.BindTradeLoginInputPwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ClickSpace;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.TransactionManagement.zhyh.view.SwipeLayout;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * The adapter keeps the list reference passed to the constructor, so the removals and clears below
 * also change the caller's list.
 */
public class SelectBindTradeAdapter extends BaseAdapter implements IBindTraderViewsRefresh {
	public static final String tag = SelectBindTradeAdapter.class.getName();

	private List<TradeMangerVO> mBindList;
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * When false, getView sets the width of each row's bindNotFixedContent to 0.
	 */
	protected boolean isCanBind = true;// 是否可以绑定
	private SelectTradesLoginFragment mStlf;
	private FragmentManager mFragmentManager;
	/**
	 * Each dialog field is replaced whenever its dialog is created, and dialogOnclickListener
	 * compares against these fields to know which dialog fired.
	 */
	private Dialog mDialogUnwrap;//解除绑定
	private Dialog mDialogDelete;//删除
	private Dialog mDialogUnwrapAll;//解除所有的绑定
	private Dialog mDialogAllDelete;//删除所有 的绑定
	private Dialog mDialogBindContinue;//解除绑定-继续绑定.
	private Dialog mDialogDeleteContinue;//删除本地保存、继续绑定
	private BindContinueInputProtectPwdFragment mBindContinueInputProtectPwdFragment;
	private Dialog mDialogUmwrapFunctinInvalid;//解除、删除   功能失效 -- 成为单绑

	/**
	 * Holds the row whose unbind or delete button was tapped, because the dialog's button callback
	 * runs later and has no position of its own.
	 */
	private int mOpertPosition; //执行操作的位置

	public SelectBindTradeAdapter(Context context, List<TradeMangerVO> list, SelectTradesLoginFragment stlf, boolean isBind) {
		mBindList = list;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mStlf = stlf;
		isCanBind = isBind;
	}

	@Override
	public int getCount() {
		return mBindList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBindList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id changes after an earlier row is removed.
		return position;
	}

	/**
	 * Caches the row's looked-up views and is stored as the convertView tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView memberImg;
		TextView trade;
		TextView member;
		TextView market;
		TextView bindNnwrap;
		TextView bindDelete;
		RelativeLayout bindFixedContent;
		LinearLayout bindNotFixedContent;
		View bindDivierBottom;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The root of this layout must be a SwipeLayout, because convertView is cast to one
			// below.
			convertView = mInflater.inflate(R.layout.t_select_bind_trades_list_item, null);

			viewHolder.memberImg = (ImageView) convertView.findViewById(R.id.tm_iv_member);
			viewHolder.trade = (TextView) convertView.findViewById(R.id.tm_tv_bind_trade);
			viewHolder.member = (TextView) convertView.findViewById(R.id.tm_tv_bind_member);
			viewHolder.bindNnwrap = (TextView) convertView.findViewById(R.id.tm_tv_bind_unwrap);
			viewHolder.bindDelete = (TextView) convertView.findViewById(R.id.tm_tv_bind_delete);
			viewHolder.bindFixedContent = (RelativeLayout) convertView.findViewById(R.id.tm_rl_bind_fixed_content);
			viewHolder.bindNotFixedContent = (LinearLayout) convertView.findViewById(R.id.tm_ll_bind_notfixed_content);
			viewHolder.bindDivierBottom = convertView.findViewById(R.id.tm_tv_bind_divier_bottom);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field is rebound on each call because a recycled view may still show another row's
		// data.
		viewHolder.trade.setText(mBindList.get(position).getTrade());
		viewHolder.member.setText(mBindList.get(position).getMarketNm());
		ImageLoaderUtil.displayImage(mContext, viewHolder.memberImg, mBindList.get(position).getMarketImgPath());

		final ViewHolder viewHolderF = viewHolder;
		((SwipeLayout) convertView).setIcallback(new SwipeLayout.ICallback() {
			@Override
			public void callback() {
				try {
					// ClickSpace gates rapid repeated triggers; a blocked call does nothing.
					if (!ClickSpace.isCanableClick()) {
						return;
					}
					int[] locations = new int[2];
					// A negative screen X means the fixed content is shifted left, partly off
					// screen (row swiped open). For example, X = -120 ignores the callback, while
					// X = 0 proceeds to login.
					viewHolderF.bindFixedContent.getLocationOnScreen(locations);
					int coordinateX = locations[0];
					if (coordinateX < 0)// 未全部显示
					{

					} else {
						// With no protect password in memory, the stored password cannot be
						// decoded yet, so the user is prompted first and the login resumes from
						// that fragment.
						if (MemoryData.getInstance().getProtectPwd() == null) {
							//没有输入，带出
							displayProtecedDialogFragment(position);
						} else {
							TradeMangerVO traderVO = mBindList.get(position);
							// Re-reads the stored bound record by its unique tag instead of
							// trusting the in-list object, whose password may have been cleared.
							// The stored password is encrypted (util.DES) with the protect password
							// held in MemoryData, so it can only be decoded after that password has
							// been entered.
							TradeMangerVO tempVO = TradeUtils.tradesQuerySharedPreferences(mContext, traderVO.getTradeUniqueTag(), "trade_bind_local");
							String decodeLoginInfo = DES.decode(tempVO.getTradePwd(), MemoryData.getInstance().getProtectPwd());
							// The decoded text is comma-separated and its second field is the
							// password, e.g. "x,y" gives "y". Text with no comma throws here, and
							// the catch below only logs it, so no login starts.
							String[] strs = decodeLoginInfo.split(",");
							traderVO.setTradePwd(strs[1]);
							// The list's own object now carries the plain password and is handed
							// to the fragment to log in.
							mStlf.tradeLoginStart(traderVO);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
				}
			}
		});

		viewHolder.bindNnwrap.setOnClickListener(new OnClickListenerExt() {
			@Override
			public void onClickT(View v) {
				// Only the position is stored; the dialog reads it back when its positive button
				// is pressed.
				mOpertPosition = position;
				// Both buttons route to the shared dialogOnclickListener, which matches on
				// mDialogUnwrap.
				mDialogUnwrap = DialogTool.createConfirmDialog(
						mContext,
						mContext.getString(R.string.t_confirmDialogTitle),
						mContext.getString(R.string.t_confirm_umwrap_trader),
						mContext.getString(R.string.t_confirmDialogPositiveBtnName),
						mContext.getString(R.string.t_cancel),
						dialogOnclickListener,
						dialogOnclickListener,
						-1);
				mDialogUnwrap.show();
			}
		});
		viewHolder.bindDelete.setOnClickListener(new OnClickListenerExt() {
			@Override
			public void onClickT(View v) {
				// Same pattern as unbind, but the listener matches on mDialogDelete.
				mOpertPosition = position;
				mDialogDelete = DialogTool.createConfirmDialog(
						mContext,
						mContext.getString(R.string.t_confirmDialogTitle),
						mContext.getString(R.string.t_confirm_bind_delete_trader),
						mContext.getString(R.string.t_confirmDialogPositiveBtnName),
						mContext.getString(R.string.t_cancel),
						dialogOnclickListener,
						dialogOnclickListener,
						-1);
				mDialogDelete.show();
			}
		});

		if (!isCanBind) {
			viewHolder.bindNotFixedContent.getLayoutParams().width = 0;
		}
		//区分底部 分隔线 是否显示；最后一个隐藏，其余显示
		if (position == mBindList.size() - 1) {
			viewHolder.bindDivierBottom.setVisibility(View.INVISIBLE);
		} else
			viewHolder.bindDivierBottom.setVisibility(View.VISIBLE);
		return convertView;
	}

	/**
	 * Storing the row in savePosition lets againDisplayProtectedFragment reopen this same prompt.
	 * The fragment gets the account's unique tag and this adapter as its callback.
	 */
	private void displayProtecedDialogFragment(int positon) {
		savePosition = positon;

		BindTradeLoginInputPwdFragment bindTradeLoginInputPwdFragment = new BindTradeLoginInputPwdFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tradeTag", mBindList.get(savePosition).getTradeUniqueTag());
		bindTradeLoginInputPwdFragment.setArguments(bundle);
		bindTradeLoginInputPwdFragment.setIDisplayProtectedPwdInput(this);
		bindTradeLoginInputPwdFragment.show(mFragmentManager, null);
	}

	/**
	 * Must read vo before removing the row. The password is cleared in memory, only the
	 * "trade_bind_local" entry is deleted, and the account is moved to the fragment's unbound list
	 * before this list shrinks and the view refreshes.
	 */
	private void umwrap(int position) {
		final TradeMangerVO vo = mBindList.get(position);
		//清空密码
		vo.setTradePwd(null);
		TradeUtils.tradesDeleteSharedPreferences(mContext, vo, "trade_bind_local");
		TradeUtils.postTradeBindInfo();

		mStlf.nobindTradesUpdate(vo);
		mBindList.remove(position);

		this.notifyDataSetChanged();
		mStlf.updateOpenMoreTradeBind();
	}

	/**
	 * Unlike umwrap, this also deletes the "trade_login_local_encode" entry and does not call
	 * nobindTradesUpdate, so the account leaves the unbound list's reach as well.
	 */
	private void deletBindLocal(int position) {

		final TradeMangerVO vo = mBindList.get(position);
		TradeUtils.tradesDeleteSharedPreferences(mContext, vo, "trade_bind_local");
		TradeUtils.tradesDeleteSharedPreferences(mContext, vo, "trade_login_local_encode");
		TradeUtils.postTradeBindInfo();

		mBindList.remove(position);

		this.notifyDataSetChanged();
		mStlf.updateOpenMoreTradeBind();
	}

	/**
	 * Unbinds every row, then resets shared state. The protect password is set to null and the
	 * error count is reset, so the next swipe login asks for the password again. Local assets are
	 * cleared too.
	 */
	public void umwrapAll() {

		TradeMangerVO vo;
		for (int i = 0; i < mBindList.size(); i++) {
			vo = mBindList.get(i);
			TradeUtils.tradesDeleteSharedPreferences(mContext, vo, "trade_bind_local");

			mStlf.nobindTradesUpdate(vo);
		}
		TradeUtils.postTradeBindInfo();
		mBindList.clear();
		this.notifyDataSetChanged();
		// The open-more flag is set before updateOpenMoreTradeBind reads the fragment's state.
		mStlf.setOpenMoreTradeBind(true);
		MemoryData.getInstance().setProtectPwd(null);

		mStlf.updateOpenMoreTradeBind();
		TradeUtils.initProtectedPwdError(mContext);//初始化密码输入错误次数
		TradeUtils.clearLocalAsset(mContext);
	}

	/**
	 * Like umwrapAll, but it also deletes each encoded login entry and leaves the protect password
	 * and error count as they are.
	 */
	private void deleteAll() {

		TradeMangerVO vo;
		for (int i = 0; i < mBindList.size(); i++) {
			vo = mBindList.get(i);
			TradeUtils.tradesDeleteSharedPreferences(mContext, vo, "trade_bind_local");
			TradeUtils.tradesDeleteSharedPreferences(mContext, vo, "trade_login_local_encode");
			mStlf.nobindTradesUpdate(vo);
		}
		TradeUtils.postTradeBindInfo();
		mBindList.clear();
		this.notifyDataSetChanged();
		mStlf.updateOpenMoreTradeBind();
		TradeUtils.clearLocalAsset(mContext);
	}

	/**
	 * 继续绑定此账号
	 */
	private void continueBind() {
		// A savePosition of -1 tells againDisplayProtectedFragment to return here instead of to a
		// row prompt.
		savePosition = -1;
		// This runs after one of two bound rows was removed, so index 0 is the account that
		// remains. An empty list throws here.
		TradeMangerVO vo = mBindList.get(0);
		mBindContinueInputProtectPwdFragment = new BindContinueInputProtectPwdFragment();
		mBindContinueInputProtectPwdFragment.setClose(false);
		mBindContinueInputProtectPwdFragment.setSelectBindTradeAdapter(this);
		mBindContinueInputProtectPwdFragment.setIDisplayProtectedPwdInput(this);
		Bundle bundle = new Bundle();
		bundle.putString("tradeTag", vo.getTradeUniqueTag());
		mBindContinueInputProtectPwdFragment.setArguments(bundle);
		mBindContinueInputProtectPwdFragment.show(mFragmentManager, null);
	}

	/**
	 * 按钮的监听 OnclickListener
	 */
	private DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			if (dialog == mDialogUnwrapAll) {
				if (DialogInterface.BUTTON_POSITIVE == whichButton) {
					umwrapAll();
				} else {
					dialog.dismiss();
				}
			} else if (mDialogAllDelete == dialog) {
				if (DialogInterface.BUTTON_POSITIVE == whichButton) {
					deleteAll();
				} else {
					dialog.dismiss();
				}
			} else if (dialog == mDialogUnwrap) {
				if (DialogInterface.BUTTON_POSITIVE == whichButton) {
					if (mBindList.size() == 2) {// 若有两条绑定
						umwrap(mOpertPosition);// 解除此绑定
						// The flag is written synchronously with commit before the follow-up
						// dialog appears.
						mContext.getSharedPreferences("configuration_file", Context.MODE_PRIVATE).edit().putBoolean("is_bindSuccess", false).commit();
						//继续绑定
						mDialogBindContinue = DialogTool.createConfirmDialog(
								mContext,
								mContext.getString(R.string.t_confirmDialogTitle),
								mContext.getString(R.string.t_continue_bind),
								mContext.getString(R.string.t_continue_bind_tip),
								mContext.getString(R.string.t_cancel),
								dialogOnclickListener,
								dialogOnclickListener,
								-1);
						mDialogBindContinue.show();
					} else {
						umwrap(mOpertPosition);
					}
				} else {
					dialog.dismiss();
				}
			} else if (mDialogBindContinue == dialog) {
				if (DialogInterface.BUTTON_POSITIVE == whichButton) {
					continueBind();
				} else {
					// Declining to continue also unbinds the one remaining account, leaving no
					// bindings.
					umwrapAll();
					dialog.dismiss();
				}
			} else if (mDialogDelete == dialog) {
				if (DialogInterface.BUTTON_POSITIVE == whichButton) {

					// The unbound count is read before deletion and decides which follow-up dialog
					// appears. For example, two bound rows and zero unbound rows lead to the
					// function-invalid notice.
					int noBindTradesSize = mStlf.getTradeNoBindLocalList().size();
					//执行的是 两绑
					if (mBindList.size() == 2 && noBindTradesSize > 0) {
						//删除此绑定、提示继续绑定
						deletBindLocal(mOpertPosition);
						mDialogDeleteContinue = DialogTool.createConfirmDialog(
								mContext,
								mContext.getString(R.string.t_confirmDialogTitle),
								mContext.getString(R.string.t_continue_bind),
								mContext.getString(R.string.t_continue_bind_tip),
								mContext.getString(R.string.t_cancel),
								dialogOnclickListener,
								dialogOnclickListener,
								-1);
						mDialogDeleteContinue.show();
					} else if (mBindList.size() == 2 && noBindTradesSize == 0) {
						//提示 : 成为单绑后，功能将失效
						deletBindLocal(mOpertPosition);
						// The cancel label is null, and the branch below acts only on the positive
						// button, where confirming unbinds everything.
						mDialogUmwrapFunctinInvalid = DialogTool.createConfirmDialog(
								mContext,
								mContext.getString(R.string.t_confirmDialogTitle),
								mContext.getString(R.string.t_bind_function_invalid_tip),
								mContext.getString(R.string.t_confirmDialogPositiveBtnName),
								null,
								dialogOnclickListener,
								dialogOnclickListener,
								-1);
						mDialogUmwrapFunctinInvalid.show();
					} else {
						deletBindLocal(mOpertPosition);
					}
				} else {
					dialog.dismiss();
				}
			} else if (mDialogDeleteContinue == dialog)//删除本地保存、继续绑定
			{
				if (DialogInterface.BUTTON_POSITIVE == whichButton) {
					continueBind();
				} else {
					umwrapAll();
					dialog.dismiss();
				}
			} else if (mDialogUmwrapFunctinInvalid == dialog) {
				if (DialogInterface.BUTTON_POSITIVE == whichButton) {
					umwrapAll();
					dialog.dismiss();
				}
			}
		}
	};


	public FragmentManager getFragmentManager() {
		return mFragmentManager;
	}

	/**
	 * Must be set before any password fragment is shown, because both show calls pass this
	 * manager.
	 */
	public void setFragmentManager(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	public Dialog getDialogBindContinue() {
		return mDialogBindContinue;
	}

	/**
	 * Replacing a dialog through these setters changes which dialog object dialogOnclickListener
	 * recognizes.
	 */
	public void setDialogBindContinue(Dialog mDialogBindContinue) {
		this.mDialogBindContinue = mDialogBindContinue;
	}

	public Dialog getDialogDeleteContinue() {
		return mDialogDeleteContinue;
	}

	public void setDialogDeleteContinue(Dialog mDialogDeleteContinue) {
		this.mDialogDeleteContinue = mDialogDeleteContinue;
	}

	public BindContinueInputProtectPwdFragment getBindContinueInputProtectPwdFragment() {
		return mBindContinueInputProtectPwdFragment;
	}

	public void setBindContinueInputProtectPwdFragment(BindContinueInputProtectPwdFragment mBindContinueInputProtectPwdFragment) {
		this.mBindContinueInputProtectPwdFragment = mBindContinueInputProtectPwdFragment;
	}

	/**
	 * Set to the row index by a row's login prompt and to -1 by continueBind; volatile so every
	 * thread reads the latest value.
	 */
	private volatile int savePosition = -1;

	@Override
	public void againDisplayProtectedFragment(String pwd) {
		if (savePosition >= 0) {
			displayProtecedDialogFragment(savePosition);
		} else {
			continueBind();
		}
	}

	@Override
	public void refreshBindTraders() {
		//解除绑定
		mStlf.umwrapAll();
	}

	@Override
	public void bindTradeLoginInputPwdLogin(TradeMangerVO tmv, String pwd) {
		//自动登录
		mStlf.localBindLogin(tmv, pwd);

	}

}
