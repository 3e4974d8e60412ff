/*
 * Switches one container between the member list fragment and the market fragment, driven by a
 * radio group. Both fragments are found by their class names used as tags. Each is added on first
 * use and afterwards only shown or hidden, so it keeps its state while the other is visible. The
 * member list is shown when the activity is created.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.fragment.AddUserMarketFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ListSelectMemberFragment;

public class ListSelectMemberActivity extends BaseActivity {
    private ImageView ivBack;
    private RadioGroup rgMemberMarket;
    /**
     * Set only when this activity creates the fragment; later lookups go through the tag instead.
     */
    private ListSelectMemberFragment listSelectMemberFragment;
    private AddUserMarketFragment addUserMarketFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_market_open_acct);
        rgMemberMarket = (RadioGroup) findViewById(R.id.rg_member_market_group);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows the member list before the radio listener is attached, so the first screen does
        // not depend on a check change.
        addListSelectMember();
        rgMemberMarket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch shows its own fragment and hides the other one, leaving both in the
                // container.
                if (checkedId==R.id.rdbtn_member){
                    addListSelectMember();
                    return;
                }
                if (checkedId==R.id.rdbtn_market){
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment listFragment = fm.findFragmentByTag(ListSelectMemberFragment.class
                            .getName());
                    Fragment userMarketFragment = fm.findFragmentByTag(AddUserMarketFragment.class.getName());
                    FragmentTransaction ft = fm.beginTransaction();
                    // The market fragment is added on its first selection; later selections just
                    // show the existing instance.
                    if (userMarketFragment == null) {
                        addUserMarketFragment = new AddUserMarketFragment();
                        ft.add(R.id.f_open_acct_container, addUserMarketFragment, AddUserMarketFragment.class.getName());
                    }
                    else {
                        ft.show(userMarketFragment);
                    }
                    if (listFragment != null) {
                        ft.hide(listFragment);
                    }
                    ft.commit();
                }
            }
        });
    }

    /**
     * 显示会员列表
     */
    private void addListSelectMember() {
        // A tag lookup also finds fragments that the fragment manager restored after the activity
        // was recreated, so those are shown rather than added a second time.
        FragmentManager fm = getSupportFragmentManager();
        Fragment listFragment = fm.findFragmentByTag(ListSelectMemberFragment.class
                .getName());
        Fragment userMarketFragment = fm.findFragmentByTag(AddUserMarketFragment.class.getName());
        FragmentTransaction ft = fm.beginTransaction();
        if (listFragment == null) {
            listSelectMemberFragment = new ListSelectMemberFragment();
            ft.add(R.id.f_open_acct_container, listSelectMemberFragment,
                    ListSelectMemberFragment.class.getName());
        }
        else {
            ft.show(listFragment);
        }
        // Hides the market fragment if it was ever added, so that only the list is visible.
        if (userMarketFragment != null) {
            ft.hide(userMarketFragment);
        }
        ft.commit();

    }
}
