/*
 * Shows a single button that, on each click, adds a new MarketRankFragment into the R.id.container
 * view through the fragment manager inherited from BaseFragment.
 */
package gnnt.MEBS.QuotationF.zhyh.test.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.fragment.BaseFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MarketRankFragment;

public class NewsFragment extends BaseFragment {
    public static final String TAG="NewsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button btn=new Button(mContext);
        btn.setText("综合排名");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                // Using add rather than replace leaves any fragment already in the container in
                // place, and no back stack entry is made, so every click stacks one more instance.
                transaction.add(R.id.container, new MarketRankFragment());
                transaction.commit();
            }
        });
        return btn;
    }
}
