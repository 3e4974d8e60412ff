/*
 * Builds the home screen's grid of function tiles and routes taps on them to screens or tabs. Tile
 * definitions come from the model-photo records cached in MemoryData. Failing that, they come from
 * a server request carrying the last update time kept in shared preferences. A failed or empty
 * reply falls back to the JSON saved from an earlier reply, and to nine built-in tiles when
 * nothing was saved. Every handler works on the shared list field, which backs the adapter and is
 * read by position on taps. A bond-info reply clears that list, may add a bond tile, and then
 * rebuilds the other tiles through getData.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.EPostMarketActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.EconomicObservationActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.FinancingMarketActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.ListSelectMemberActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.FunctionAreaAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.view.NoScrollGridView;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetModelPhotoAddressRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetBondInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetModelPhotoAddressResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 功能区域
 * <p>
 * 支持数据只请求一次
 */
public class FunctionAreaFragment extends BaseFragment {

    private View view;
    private NoScrollGridView gvHome;
    /**
     * Scratch reference reused for each tile built in dealModelPhoto; it carries no state from one
     * call to the next.
     */
    FunctionAreaAdapter.HomeGridViewVO homeGridVO;
    /**
     * Tiles shown in the grid, in display order. The adapter, the tap handler (by position) and
     * both reply branches use this same list, and within this class only the bond-info branch
     * clears it.
     */
    ArrayList<FunctionAreaAdapter.HomeGridViewVO> list = new ArrayList<>();
    private FunctionAreaAdapter faAdapter;
    /**
     * Host activity taken from MemoryData rather than getActivity(); the tap handler casts it to
     * MainActivity to switch tabs.
     */
    private Activity activity;
    /**
     * Records from the latest non-empty reply, or restored from preferences when a reply brought
     * none.
     */
    private ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo> infoList = new ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo>();
    /**
     * Keeps the model-photo update time sent with each request and the JSON copy of the last
     * non-empty records.
     */
    private SharedPreferenceUtils spUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = MemoryData.getInstance().getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_function_area, container, false);
        gvHome = ((NoScrollGridView) view.findViewById(R.id.gv_home));
        // Created here, before onViewCreated calls getData, which needs it to read the saved
        // update time.
        spUtil = new SharedPreferenceUtils(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        faAdapter = new FunctionAreaAdapter(getActivity());
        gvHome.setAdapter(faAdapter);
        gvHome.setOnItemClickListener(onItemClickListener);
        // Binds the still-empty list first so the grid has its adapter before getData fills the
        // list.
        faAdapter.setList(list, true);
        getData();

        // Registered after getData; when MemoryData already holds records, the grid is filled at
        // once and no reply is involved.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    /**
     * Uses the records cached in MemoryData when there is at least one; otherwise it queues a
     * request, and the tiles are built later in onReceiveRepVO. Either way, tiles are appended to
     * list without clearing it first.
     */
    private void getData() {
        if (MemoryData.getInstance().getModelPhotoAddressInfoList() != null && MemoryData.getInstance().getModelPhotoAddressInfoList().size() > 0) {
            dealModelPhoto(MemoryData.getInstance().getModelPhotoAddressInfoList());
        } else {
            // 内存中没有时向服务器请求，带上 sp 中保存的更新时间
            GetModelPhotoAddressRequestVO getModelPhotoAddressRequestLoginVO = new GetModelPhotoAddressRequestVO();
            getModelPhotoAddressRequestLoginVO.setUptime(spUtil.getModelPhotoUptime());

            CommunicateTask task = new CommunicateTask(this, getModelPhotoAddressRequestLoginVO);
            task.setDialogType(2);
            MainService.addTask(task);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Only a reply with retCode >= 0 and at least one record replaces the caches; any
            // other reply of this type reuses the saved JSON.
            if (repVO instanceof GetModelPhotoAddressResponseVO) {
                GetModelPhotoAddressResponseVO getModelPhotoAddressResponseAVO = (GetModelPhotoAddressResponseVO) repVO;

                if (getModelPhotoAddressResponseAVO.getResult().getRetCode() >= 0) {
                    if (getModelPhotoAddressResponseAVO.getResultList() != null
                            && getModelPhotoAddressResponseAVO.getResultList().getRecords() != null
                            && getModelPhotoAddressResponseAVO.getResultList().getRecords().size() > 0) {
                        // The update time is saved only together with non-empty records, so the
                        // next request sends the time of the reply whose records are stored.
                        spUtil.setModelPhotoUptime(getModelPhotoAddressResponseAVO.getResult().getUpTime());
                        infoList = getModelPhotoAddressResponseAVO.getResultList().getRecords();
                        // Caching in MemoryData lets the next getData build the tiles without a
                        // request.
                        MemoryData.getInstance().setModelPhotoAddressInfoList(getModelPhotoAddressResponseAVO.getResultList().getRecords());

                        Gson gson = new Gson();
                        // Persisted as JSON so that a later empty or failed reply can rebuild the
                        // same tiles.
                        spUtil.setModelPhoto(gson.toJson(infoList));
                        dealModelPhoto(infoList);
                    } else {
                        Gson gson = new Gson();
                        // Gson returns null for a null string; dealModelPhoto then shows the
                        // built-in tiles.
                        infoList = gson.fromJson(spUtil.getModelPhoto(), new TypeToken<ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo>>() {
                        }.getType());
                        dealModelPhoto(infoList);
                    }
                } else {
                    Gson gson = new Gson();
                    infoList = gson.fromJson(spUtil.getModelPhoto(), new TypeToken<ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo>>() {
                    }.getType());
                    dealModelPhoto(infoList);
                }
            } else if (repVO instanceof GetBondInfoResponseVO) {
                GetBondInfoResponseVO getBondInfoResponseVO = (GetBondInfoResponseVO) repVO;
                // Cleared before anything is added, so the bond tile, if any, goes in first and
                // getData appends the rest. For example, with records OPENACCOUNT and NEWS, the
                // sorted list ends up with sorts 1, 5, 7.
                list.clear();
                // The bond tile is added only when retCode is exactly 0 and state is "Y"; the tile
                // list is rebuilt in both cases.
                if (getBondInfoResponseVO.getResult().getRetCode() == 0 && "Y".equals(getBondInfoResponseVO.getResult().getState())) {
                    MemoryData.getInstance().setBondInfoResult(getBondInfoResponseVO.getResult());
                    setPazqMode(getBondInfoResponseVO.getResult());
                }
                getData();
            }
        }
    };


    //   点击功能项
    private AdapterView.OnItemClickListener onItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dispatch is by the tile's display name, which dealModelPhoto and setPazqMode
                    // set from the same string resources; a name matching none of them does
                    // nothing.
                    FunctionAreaAdapter.HomeGridViewVO homeGridViewVO = list.get(position);
                    if (getString(R.string.home_open_account).equals(homeGridViewVO.getName())) {
                        Intent intent = new Intent(activity, ListSelectMemberActivity.class);
                        activity.startActivity(intent);
                    } else if (getString(R.string.home_trade).equals(homeGridViewVO.getName())) {
                        ((MainActivity) activity).rdBtnTrade.setChecked(true);
                    } else if (getString(R.string.home_news).equals(homeGridViewVO.getName())) {
                        ManagerHomeFragment.newInstance(1);
                    } else if (getString(R.string.home_notice).equals(homeGridViewVO.getName())) {
                        ((MainActivity) activity).rdBtnNotice.setChecked(true);
                    } else if (getString(R.string.home_myfirm).equals(homeGridViewVO.getName())) {
                        TradeManagementInterface.getInstance().gotoMyFundView(activity);
                    } else if (getString(R.string.home_updown).equals(homeGridViewVO.getName())) {
                        ManagerHomeFragment.newInstance(4);
                    } else if (getString(R.string.home_economic_observation).equals(homeGridViewVO.getName())) {
                        Intent intent = new Intent(activity, EconomicObservationActivity.class);
                        activity.startActivity(intent);
                    } else if (getString(R.string.home_licai).equals(homeGridViewVO.getName())) {
                        Intent intent = new Intent(activity, FinancingMarketActivity.class);
                        activity.startActivity(intent);
                    } else if (getString(R.string.home_xianhuo).equals(homeGridViewVO.getName())) {
                        Intent intent = new Intent(getActivity(), EPostMarketActivity.class);
                        getActivity().startActivity(intent);
                    } else if (getString(R.string.home_pazq).equals(homeGridViewVO.getName())) {
                        Intent intent = new Intent(getActivity(), AddUserActivity.class);
                        // The note carries the jump URL stored by setPazqMode.
                        intent.putExtra("ADDURL", homeGridViewVO.getNote());
                        intent.putExtra("title", getString(R.string.home_pazq));
                        startActivity(intent);
                    }
                }
            };


    /**
     * Builds the bond tile from the reply: a remote logo, sort 7 so that sorting places it between
     * MALL (6) and INVEST (8), and the jump URL in note for the tap handler.
     */
    private void setPazqMode(GetBondInfoResponseVO.GetBondInfoResult resultVO) {
        FunctionAreaAdapter.HomeGridViewVO adapter = new FunctionAreaAdapter.HomeGridViewVO();
        adapter.setLogoURL(resultVO.getImageURL());
        adapter.setName(getString(R.string.home_pazq));
        adapter.setSort(7);
        adapter.setNote(resultVO.getJumpURL());
        list.add(adapter);
    }

    /**
     * Appends tiles for itemList to list and hands list to the adapter. With null it adds nine
     * built-in tiles without sorting, so a bond tile added earlier stays first. Otherwise it maps
     * each enabled record by KEY to a name and sort value, then sorts.
     */
    private void dealModelPhoto(ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo> itemList) {
        if (itemList == null) {
            // images and titles are parallel arrays; entry i of each forms one tile, so both must
            // keep the same length and order.
            int[] images = {
                    R.drawable.main_function_open,
                    R.drawable.main_function_trade,
                    R.drawable.main_function_myfirm,
                    R.drawable.main_function_updown,
                    R.drawable.main_function_news,
                    R.drawable.main_function_xianhuo,
                    R.drawable.main_function_licai,
                    R.drawable.main_function_economic_observation,
                    R.drawable.main_function_notice

            };
            String[] titles = {
                    getString(R.string.home_open_account),
                    getString(R.string.home_trade),
                    getString(R.string.home_myfirm),
                    getString(R.string.home_updown),
                    getString(R.string.home_news),
                    getString(R.string.home_xianhuo),
                    getString(R.string.home_licai),
                    getString(R.string.home_economic_observation),
                    getString(R.string.home_notice)
            };

            for (int i = 0; i < images.length; i++) {
                homeGridVO = new FunctionAreaAdapter.HomeGridViewVO();
                homeGridVO.setDrawable(images[i]);
                homeGridVO.setName(titles[i]);
                list.add(homeGridVO);
            }
            // The second argument is false here, where tiles carry drawables; the server branch
            // passes true for tiles that carry logo URLs.
            faAdapter.setList(list, false);
        } else {
            for (int j = 0; j < itemList.size(); j++) {
                homeGridVO = new FunctionAreaAdapter.HomeGridViewVO();
                // Records with status false are skipped, and so are records whose KEY matches none
                // of the branches below.
                if (itemList.get(j).getStatus()) {
                    homeGridVO.setLogoURL(itemList.get(j).getValue());
                    homeGridVO.setStatus(itemList.get(j).getStatus());

                    if (itemList.get(j).getKEY().equals("OPENACCOUNT")) {
                        homeGridVO.setName(getString(R.string.home_open_account));
                        homeGridVO.setSort(1);

                        list.add(homeGridVO);
                    } else if (itemList.get(j).getKEY().equals("TRADE")) {
                        homeGridVO.setName(getString(R.string.home_trade));
                        homeGridVO.setSort(2);
                        list.add(homeGridVO);
                    } else if (itemList.get(j).getKEY().equals("MYFUND")) {
                        homeGridVO.setName(getString(R.string.home_myfirm));
                        homeGridVO.setSort(3);
                        list.add(homeGridVO);
                    } else if (itemList.get(j).getKEY().equals("COMPREHENSIVERANK")) {
                        homeGridVO.setName(getString(R.string.home_updown));
                        homeGridVO.setSort(4);
                        list.add(homeGridVO);
                    } else if (itemList.get(j).getKEY().equals("NEWS")) {
                        homeGridVO.setName(getString(R.string.home_news));
                        homeGridVO.setSort(5);
                        list.add(homeGridVO);
                    } else if (itemList.get(j).getKEY().equals("NOTICE")) {
                        homeGridVO.setName(getString(R.string.home_notice));
                        homeGridVO.setSort(11);
                        list.add(homeGridVO);
                    } else if (itemList.get(j).getKEY().equals("OBSERVE")) {//经济观察
                        homeGridVO.setName(getString(R.string.home_economic_observation));
                        homeGridVO.setSort(10);
                        list.add(homeGridVO);
                    } else if (itemList.get(j).getKEY().equals("MALL")) { // 现货商城
                        homeGridVO.setName(getString(R.string.home_xianhuo));
                        homeGridVO.setSort(6);
                        list.add(homeGridVO);
                    } else if (itemList.get(j).getKEY().equals("INVEST")) {
                        homeGridVO.setName(getString(R.string.home_licai));
                        homeGridVO.setSort(8);
                        list.add(homeGridVO);
                    }
                }
            }
            // Orders by ascending sort: OPENACCOUNT 1, TRADE 2, MYFUND 3, COMPREHENSIVERANK 4,
            // NEWS 5, MALL 6, bond tile 7, INVEST 8, OBSERVE 10, NOTICE 11.
            Comparator<FunctionAreaAdapter.HomeGridViewVO> comparator = new Comparator<FunctionAreaAdapter.HomeGridViewVO>() {
                @Override
                public int compare(FunctionAreaAdapter.HomeGridViewVO lhs, FunctionAreaAdapter.HomeGridViewVO rhs) {

                    if (lhs.getSort() < rhs.getSort()) {

                        return -1;
                    } else if (lhs.getSort() > rhs.getSort()) {

                        return 1;
                    } else if (lhs.getSort() == rhs.getSort()) {

                        return 0;
                    }
                    return 0;
                }
            };

            // Collections.sort is stable, so tiles with equal sort values keep their insertion
            // order.
            Collections.sort(list, comparator);

            faAdapter.setList(list, true);
        }
    }

}
