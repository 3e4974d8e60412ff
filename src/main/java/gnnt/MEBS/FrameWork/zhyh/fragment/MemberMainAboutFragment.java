/*
 * Loads and shows a member's about-us details: website, phone, person, asset and address rows,
 * plus a brief. onViewCreated sends a query for the member ID held in MemberMainActivity through
 * MainService, and the listener registered in onCreateView takes the response, fills the text
 * fields and shows or hides each row with its divider. Tapping the website row opens a browser and
 * tapping the phone row opens the dialer, both using the text currently shown.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MemberMainActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryMemberAboutOurRequsetVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryMemberAboutOurResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

/**
 * 会员的关于我们页面
 */
public class MemberMainAboutFragment extends BaseFragment {

	private TextView member_office_web;
	private TextView member_phoness;
	private TextView member_persion;
	private TextView member_asset;
	private TextView member_address;
	private TextView txtJJContent;

	/**
	 * Responses of any other type are ignored, and a negative return code leaves every view
	 * unchanged.
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof QueryMemberAboutOurResponseVO) {
				QueryMemberAboutOurResponseVO temp = (QueryMemberAboutOurResponseVO) repVO;
				if (temp.getResult().getRetCode() >= 0) {

					// A value is shown only when it is non-empty and not the literal text "null";
					// otherwise the row and the divider that goes with it are hidden together.
					if (!TextUtils.isEmpty(temp.getResult().getGFWeb())
							&& !"null".equals(temp.getResult().getGFWeb())) {
						showView(rlWeb, view_line1);
						member_office_web.setText(temp.getResult().getGFWeb());
					} else {
						hideView(rlWeb, view_line1);
					}
					if (!TextUtils.isEmpty(temp.getResult().getKHRX())
							&& !"null".equals(temp.getResult().getKHRX())) {
						showView(rlPhone, view_line2);
						member_phoness.setText(temp.getResult().getKHRX());
					} else {
						hideView(rlPhone, view_line2);
					}
					if (!TextUtils.isEmpty(temp.getResult().getPerson())
							&& !"null".equals(temp.getResult().getPerson())) {
						showView(rlperson, view_line3);
						member_persion.setText(temp.getResult().getPerson());
					} else {
						hideView(rlperson, view_line3);
					}
					if (!TextUtils.isEmpty(temp.getResult().getZCprice())
							&& !"null".equals(temp.getResult().getZCprice())) {
						showView(rlprice, view_line4);
						member_asset.setText(temp.getResult().getZCprice());
					} else {
						hideView(rlprice, view_line4);
					}
					if (!TextUtils.isEmpty(temp.getResult().getAddress())
							&& !"null".equals(temp.getResult().getAddress())) {
						showView(rladdress, view_line5);
						member_address.setText(temp.getResult().getAddress());
					} else {
						hideView(rladdress, view_line5);
					}
					// The brief is checked only for emptiness, and its row is only ever hidden
					// here, never made visible again.
					if (TextUtils.isEmpty(temp.getResult().getBrief())) {
						rlJJ.setVisibility(View.GONE);
					} else {
						txtJJContent.setText(temp.getResult().getBrief());
					}

				}
			}
		}

	};

	private RelativeLayout rlWeb;
	private RelativeLayout rlPhone, rlperson, rlprice, rladdress;

	private View view_line1;

	private View view_line2;

	private View view_line3;

	private View view_line4;

	private View view_line5;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_web:
				gotoWeb();
				break;
			case R.id.rl_phone:
				dialPhoneNumber();
				break;
			}
		}
	};
	private RelativeLayout rlJJ;

	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_member_about, null);
		member_office_web = (TextView) view
				.findViewById(R.id.tv_member_office_web_content);
		member_phoness = (TextView) view
				.findViewById(R.id.tv_member_phone_content);
		member_persion = (TextView) view
				.findViewById(R.id.tv_member_persion_content);
		member_asset = (TextView) view
				.findViewById(R.id.tv_member_asset_content);
		member_address = (TextView) view
				.findViewById(R.id.tv_member_address_content);
		txtJJContent = (TextView) view.findViewById(R.id.tv_jj_content);
		// Registered before any request goes out, since getData runs later in onViewCreated.
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		rlWeb = (RelativeLayout) view.findViewById(R.id.rl_web);
		rlPhone = (RelativeLayout) view.findViewById(R.id.rl_phone);
		rlperson = (RelativeLayout) view.findViewById(R.id.rl_person);
		rlprice = (RelativeLayout) view.findViewById(R.id.rl_price);
		rladdress = (RelativeLayout) view.findViewById(R.id.rl_address);
		rlJJ = (RelativeLayout) view.findViewById(R.id.rl_jj);

		view_line1 = view.findViewById(R.id.view_line1);
		view_line2 = view.findViewById(R.id.view_line2);
		view_line3 = view.findViewById(R.id.view_line3);
		view_line4 = view.findViewById(R.id.view_line4);
		view_line5 = view.findViewById(R.id.view_line5);
		rlWeb.setOnClickListener(clickListener);
		rlPhone.setOnClickListener(clickListener);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The request is sent only after onCreateView has bound every view that the response
		// handler writes to.
		getData();
	}

	public void dialPhoneNumber() {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:"
				+ member_phoness.getText().toString()));

		// getActivity() returns null once the fragment is detached, and the tap is then ignored.
		if (getActivity() != null) {
			getActivity().startActivity(intent);
		}
	}

	public void gotoWeb() {
		String url = member_office_web.getText().toString();
		Uri webpage;
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			webpage = Uri.parse("http://" + url);
		} else {

			webpage = Uri.parse(url);
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		if (getActivity() != null) {
			getActivity().startActivity(intent);
		}
	}

	public void getData() {
		QueryMemberAboutOurRequsetVO requestVO = new QueryMemberAboutOurRequsetVO();
		// Reads the static member ID, so the request carries whatever value it holds when this
		// method is called.
		requestVO.setMemberID(MemberMainActivity.memberID);
		CommunicateTask communicateTask = new CommunicateTask(this, requestVO);
		communicateTask.setDialogType(2);
		MainService.addTask(communicateTask);
	}

	/**
	 * Hides a row and its divider together so that no stray line is left behind.
	 */
	private void hideView(RelativeLayout rl, View view) {
		rl.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
	}

	private void showView(RelativeLayout rl, View view) {
		rl.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
	}
}
