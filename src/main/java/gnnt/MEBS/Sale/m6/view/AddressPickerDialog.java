/*
 * Dialog that walks the user down a province, city and district tree, loaded once from a raw JSON
 * resource. Clicking an item that has children goes down a level, up to two stored levels.
 * Clicking a leaf, or any item at the third level, builds the three names, closes the dialog and
 * reports them to the listener. mSelected holds the chosen ancestors and mCurrentList the items
 * now shown. showLevel() rebuilds the title, back button and list from mSelected after every
 * change.
 */
package gnnt.MEBS.Sale.m6.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.CityData;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择框：依次选择省、市、区县，选完区县（或没有下一级时）回调并关闭。
 * 数据来自模块自带的 res/raw/sm6_city_data.json（CityData 树）
 */
public class AddressPickerDialog extends DialogFragment {

    /**
     * Shared by all instances and filled lazily by getProvinceList(), so the JSON is parsed at
     * most once per loaded class.
     */
    private static ArrayList<CityData> sProvinceList;

    private OnAddressSelectedListener mListener;

    private TextView mTvSelected;
    private View mBtnUp;
    private ArrayAdapter<String> mAdapter;
    /**
     * 已选的各级（省、市）
     */
    private List<CityData> mSelected = new ArrayList<CityData>();
    /**
     * This is always the list behind the adapter's rows, so a row position indexes it directly.
     */
    private List<CityData> mCurrentList = new ArrayList<CityData>();

    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String area);
    }

    public void setListener(OnAddressSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_dialog_address_picker, container, false);
        mTvSelected = (TextView) view.findViewById(R.id.tv_selected);
        mBtnUp = view.findViewById(R.id.btn_up);
        ListView lvAddress = (ListView) view.findViewById(R.id.lv_address);

        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.sm6_item_actv, new ArrayList<String>());
        lvAddress.setAdapter(mAdapter);
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A row position matches the index in mCurrentList because showLevel() fills the
                // adapter from that list in order.
                select(mCurrentList.get(position));
            }
        });
        mBtnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the deepest chosen level. The button is visible only when mSelected is
                // non-empty, so there is an element to remove.
                mSelected.remove(mSelected.size() - 1);
                showLevel();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 每次打开从省开始选
        mSelected.clear();
        showLevel();
        return view;
    }

    private void select(CityData data) {
        // The dialog goes down only while fewer than two ancestors are stored, so a pick at the
        // third level always finishes.
        if (mSelected.size() < 2 && data.children != null && !data.children.isEmpty()) {
            mSelected.add(data);
            showLevel();
            return;
        }
        // Worked cases: with province P and city C chosen, clicking district D gives (P, C, D).
        // Clicking a childless city C under P gives (P, C, ""). Clicking a childless province P
        // gives (P, "", "").
        String province = mSelected.size() > 0 ? mSelected.get(0).name : data.name;
        String city = mSelected.size() > 1 ? mSelected.get(1).name : mSelected.size() > 0 ? data.name : "";
        String area = mSelected.size() > 1 ? data.name : "";
        // The dialog is dismissed before the callback, so the listener runs with the dialog
        // already closing.
        dismiss();
        if (mListener != null) {
            mListener.onAddressSelected(province, city, area);
        }
    }

    /**
     * 显示当前要选的一级
     */
    private void showLevel() {
        // An empty mSelected lists the provinces; otherwise the children of the last chosen item
        // are listed. Null children are shown as an empty list.
        List<CityData> list = mSelected.isEmpty() ? getProvinceList(getActivity()) : mSelected.get(mSelected.size() - 1).children;
        mCurrentList = list == null ? new ArrayList<CityData>() : list;
        StringBuilder path = new StringBuilder();
        for (CityData data : mSelected) {
            path.append(data.name);
        }
        // The chosen names are joined with no separator, so P then C shows as "PC". At the top
        // level the please-select text is shown instead.
        mTvSelected.setText(path.length() == 0 ? getString(R.string.sm6_please_select) : path.toString());
        mBtnUp.setVisibility(mSelected.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.clear();
        for (CityData data : mCurrentList) {
            mAdapter.add(data.name);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * synchronized so that threads calling for the first time at once parse the resource only
     * once.
     */
    private static synchronized ArrayList<CityData> getProvinceList(Context context) {
        if (sProvinceList == null) {
            try {
                InputStream in = context.getResources().openRawResource(R.raw.sm6_city_data);
                try {
                    sProvinceList = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
                            new TypeToken<ArrayList<CityData>>() {
                            }.getType());
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // A missing or unreadable resource leaves an empty cached list, so later calls
                // show nothing instead of retrying.
                sProvinceList = new ArrayList<CityData>();
            }
        }
        return sProvinceList;
    }
}
