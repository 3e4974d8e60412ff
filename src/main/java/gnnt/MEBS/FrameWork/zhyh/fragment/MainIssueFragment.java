/*
 * Shows one tappable issue-announcement panel; tapping it opens NewPurchaseActivity over the
 * hosting activity.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.NewPurchaseActivity;

/**
 * 发行公告入口的碎片
 */
public class MainIssueFragment extends BaseFragment {

	//对应的视图
	private View view;
	//发行公告的容器
	private RelativeLayout rlIssue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_main_issue, container, false);
		rlIssue=(RelativeLayout) view.findViewById(R.id.rl_issue);
		// Each tap starts a new activity with no extras, so the purchase screen gets no data from
		// this fragment.
		rlIssue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开新申购页面
				Intent intent=new Intent(getActivity(), NewPurchaseActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}
	
	
	
	
}
