/*
 * Placeholder page showing only a layout with a title taken from its arguments. When the quotation
 * manager's start info carries change info with a non-zero titleBg, that resource becomes the
 * title's background.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;

/**
 * 没有行情市场时代替行情页面显示：只有标题和提示
 */
public class EmptyFragment extends BaseFragment {

    private static final String KEY_TITLE = "title";

    public static Fragment newInstance(String title) {
        EmptyFragment fragment = new EmptyFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hq_fragment_empty, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_empty_title);
        // Without arguments the title keeps the text from the layout.
        if (getArguments() != null) {
            tvTitle.setText(getArguments().getString(KEY_TITLE));
        }
        QuotationStartInfoVO startInfo = QuotationManager.getInstance().getQuotationStartInfo();
        QuotationStartInfoVO.ChangeInfo changeInfo = startInfo == null ? null : startInfo.getChangeInfo();
        // Both a null start info and a null change info leave the layout's background unchanged.
        if (changeInfo != null && changeInfo.titleBg != 0) {
            tvTitle.setBackgroundResource(changeInfo.titleBg);
        }
        return view;
    }
}
