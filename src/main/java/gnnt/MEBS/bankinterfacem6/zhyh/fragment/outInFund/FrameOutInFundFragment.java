/*
 * Builds a screen that shows four child fragments for deposit, withdrawal, balance and flow under
 * a sliding-tab fragment, topped by a title bar. onCreateView creates the children and puts all
 * four in a shared watcher list. It hands the same ordered fragment list to iAddSlidingFragment
 * and to the tab fragment, then swaps the tab fragment into the container and binds the title bar.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.SlidingTabsBasicFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;

import java.util.ArrayList;
import java.util.List;

/**
 *  存取包含一系列出入金操作的碎片
 */

public class FrameOutInFundFragment extends BaseFragment
{
    private ImageView m6bIvTitleBack;
    private TextView m6bTvTitleContent;
    private TextView m6bTvTitleContentNote;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View contentView = inflater.inflate(R.layout.m6b_inout_fund_frame_layout, container, false);

        SlidingTabsBasicFragment slidingTabsBasicFragment = new SlidingTabsBasicFragment();
        final List<Fragment> fragments = new ArrayList<>();
        // A fresh list is made each time the view is created, so the children share only the
        // current set of instances.
        iBaseFragmentWatcher = new ArrayList<>();

        InFundFragment inFundFragment = new InFundFragment();
        OutFundFragment outFundFragment = new OutFundFragment();
        BalanceQueryFragment balanceQueryFragment = new BalanceQueryFragment();
        OutInFlowFragment outInFlowFragment = new OutInFlowFragment();

        iBaseFragmentWatcher.add(inFundFragment);
        iBaseFragmentWatcher.add(outFundFragment);
        iBaseFragmentWatcher.add(balanceQueryFragment);
        iBaseFragmentWatcher.add(outInFlowFragment);
        // Each child passed the list gets the same list instance, so it can reach all four
        // siblings.
        inFundFragment.setiBaseFragmentWatcher(iBaseFragmentWatcher);
        outFundFragment.setiBaseFragmentWatcher(iBaseFragmentWatcher);
        balanceQueryFragment.setiBaseFragmentWatcher(iBaseFragmentWatcher);


        fragments.add(inFundFragment);
        fragments.add(outFundFragment);
        fragments.add(balanceQueryFragment);
        fragments.add(outInFlowFragment);

        // iAddSlidingFragment is inherited and dereferenced here, so it must already be set before
        // the view is created.
        iAddSlidingFragment.AddSlidingFragment(fragments);
        slidingTabsBasicFragment.setViewPagerItemList(fragments);

        // The child fragment manager nests the tab fragment in this fragment's lifecycle, and
        // replace removes whatever the container held before.
        getChildFragmentManager().beginTransaction().replace(R.id.m6b_out_in_container,slidingTabsBasicFragment).commit();
        // Runs after inflation because it looks the title views up in contentView.
        bindViews(contentView);
        return contentView;
    }


    private void bindViews(View contentView)
    {
        m6bIvTitleBack = (ImageView) contentView.findViewById(R.id.m6b_iv_title_back);
        m6bTvTitleContent = (TextView) contentView.findViewById(R.id.m6b_tv_title_content);
        m6bTvTitleContentNote = (TextView) contentView.findViewById(R.id.m6b_tv_title_content_note);

        // Read once from MemoryData at bind time, so later changes there do not show in the title.
        m6bTvTitleContent.setText(MemoryData.getInstance().getMarketNm());
        m6bTvTitleContentNote.setText(MemoryData.getInstance().getUserId());
        m6bIvTitleBack.setOnClickListener(new OnViewClickListener()
        {
            @Override
            public void onClicke(View view)
            {
                // The back icon defers to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
    }

}
