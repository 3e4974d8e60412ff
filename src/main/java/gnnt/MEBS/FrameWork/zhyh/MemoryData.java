/*
 * Holds one shared store of session data: login info, service addresses, HTTP clients, market,
 * member and quotation server lists, member scores and a few flags. Market, ZH market and member
 * lists live both in memory and as JSON in SharedPreferences. Their setters write both copies, and
 * their getters rebuild the memory copy from the stored JSON when it is null. HTTP clients are
 * built lazily or when a quotation address is set, and the front-machine client keeps the address
 * it was built with. destroy() drops the instance, so the next getInstance() starts from field
 * defaults.
 */
package gnnt.MEBS.FrameWork.zhyh;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetBondInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetModelPhotoAddressResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZHMarketResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * @className：MemoryData
 * @description：数据共享类
 */
public class MemoryData {
    /**
     * The single shared object; destroy() sets it back to null so that getInstance() builds a
     * fresh one.
     */
    private static MemoryData instance;
    /**
     * 用户登录信息
     */
    private LogonUserInfo logonUserInfo;
    private String zyhFileServiceURL;

    /**
     * 所有配资市场信息
     */
    private ArrayList<ZHMarketResponseVO.ZHMarketInfo> allZHMarketInfo;

    /**
     * Only read by getMemberID(); nothing in this class assigns it, so it stays -1.
     */
    private int memberID = -1;

    /**
     * 默认配资市场ID
     */
    private int marketID = 3073;
    /**
     * Memory copy of the market list; null means getAllMarketInfo() must reparse it from
     * SharedPreferences.
     */
    private ArrayList<MarketResponseVO.MarketInfo> allMarketInfo;
    private ArrayList<MemberResponseVO.MemberInfo> allMemberInfoList;
    /**
     * Client for Constants.ZHYHCOMMUNICATE_URL, created by init() or on first
     * getHttpCommunicate().
     */
    private HTTPCommunicate httpCommunicate;
    /**
     * Client for Constants.ZYHCOMMUNICATE_URL, created on first getZHttpCommunicate().
     */
    private HTTPCommunicate zHttpCommunicate;
    /**
     * Client for zhyhFrontMachineURL, created on first getZHYHNPCommunicate().
     */
    private HTTPCommunicate zhyhHttpCommunicate;
    /**
     * Client for the quotation address; stays null until setQuotationURL() runs.
     */
    private HTTPCommunicate hqHttpCommunicate;
    private BaseActivity activity;
    private String zhyhFileServiceURL;
    private String npInformationURL;
    private String npFrontMachineURL;
    /**
     * Read and written through getIsClickAd()/setIsClickAd().
     */
    private String mAdUrl;
    private String zhyhNPInformationUrl;
    private String zhyhFrontMachineURL;
    private String qcCodeUrl;
    private String quotationURL;
    private ArrayList<CustomMarketResponseVO.MResultInfo> mResultInfos;
    private ArrayList<CustomMarketResponseVO.SResultInfo> sResultInfos;
    private AboutInfo aboutInfo;
    private String score;
    /**
     * 行情地址
     */
    private ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfos;
    /**
     * Second quotation server list; when it is non-empty, getQuotationServerInfos() returns it
     * instead of quotationServerInfos.
     */
    private ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfosM6;
    /**
     * 模式图片
     */
    private ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo> modelPhotoAddressList = new ArrayList<>();
    private String mSecret;

    /**
     * 跳转来源类型
     */
    private int fromType;


    private String supportUrl;


    private String fTenUrl;


    /**
     * 债券信息
     */
    private GetBondInfoResponseVO.GetBondInfoResult bondInfoResult;

    /**
     * 单例
     */
    private MemoryData() {

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two threads that both passed the first check from each building an object.
     */
    public static MemoryData getInstance() {
        if (instance == null) {
            synchronized (MemoryData.class) {
                if (instance == null) {
                    instance = new MemoryData();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        // Always builds a new client and replaces any existing one, so calling init() again drops
        // the earlier client.
        httpCommunicate = new HTTPCommunicate(Constants.ZHYHCOMMUNICATE_URL);
    }

    public String getZyhFileServiceURL() {
        return zyhFileServiceURL;
    }

    public void setZyhFileServiceURL(String zyhFileServiceURL) {
        this.zyhFileServiceURL = zyhFileServiceURL;
    }

    /**
     * Resets login info, HTTP clients, the market and member lists, the quotation lists and the
     * model photo list, then drops the singleton. URL strings, scores and allZHMarketInfo are left
     * on this object, which becomes unreachable through getInstance().
     */
    public void destroy() {
        logonUserInfo = null;
        if (allMemberInfoList != null) {
            // clear() empties the list object itself, so a caller that still holds a list returned
            // by a getter sees it become empty.
            allMemberInfoList.clear();
            allMemberInfoList = null;
        }
        if (allMarketInfo != null) {
            allMarketInfo = null;
        }

        if (httpCommunicate != null) {
            httpCommunicate = null;
        }
        if (zHttpCommunicate != null) {
            zHttpCommunicate = null;
        }
        if (hqHttpCommunicate != null) {
            hqHttpCommunicate = null;
        }
        if (zhyhHttpCommunicate != null) {
            zhyhHttpCommunicate = null;
        }

        if (quotationServerInfos != null) {
            quotationServerInfos.clear();
            quotationServerInfos = null;
        }

        if (quotationServerInfosM6 != null) {
            quotationServerInfosM6.clear();
            quotationServerInfosM6 = null;
        }

        if (modelPhotoAddressList != null) {
            modelPhotoAddressList.clear();
            modelPhotoAddressList = null;
        }

        // After this, getInstance() creates a new object with default fields, for example marketID
        // 3073 and memberID -1.
        instance = null;
    }

    public HTTPCommunicate getHttpCommunicate() {
        // Built on demand, so the getter works even if init() was never called.
        if (httpCommunicate == null) {
            httpCommunicate = new HTTPCommunicate(Constants.ZHYHCOMMUNICATE_URL);
        }
        return httpCommunicate;
    }


    public HTTPCommunicate getZHttpCommunicate() {
        if (zHttpCommunicate == null) {
            zHttpCommunicate = new HTTPCommunicate(Constants.ZYHCOMMUNICATE_URL);
        }
        return zHttpCommunicate;
    }


    /**
     * The client takes whatever zhyhFrontMachineURL holds at its first call. Call
     * setZHYHNPFrontMachineURL() first, because a later change of that URL does not rebuild this
     * cached client.
     */
    public HTTPCommunicate getZHYHNPCommunicate() {
        if (zhyhHttpCommunicate == null) {
            zhyhHttpCommunicate = new HTTPCommunicate(zhyhFrontMachineURL);
        }
        return zhyhHttpCommunicate;
    }

    /**
     * Returns null until setQuotationURL() has been called; there is no lazy creation here.
     */
    public HTTPCommunicate getHQHttpCommunicate() {
        return hqHttpCommunicate;
    }

    /**
     * 获取用户登录信息
     *
     * @return
     */
    public LogonUserInfo getLogonUserInfo() {
        return logonUserInfo;
    }

    /**
     * 设置用户登录信息
     *
     * @param logonUserInfo
     */
    public void setLogonUserInfo(LogonUserInfo logonUserInfo) {
        this.logonUserInfo = logonUserInfo;
    }

    public int getMemberID() {
        return memberID;
    }

    /**
     * 获取市场代码
     *
     * @return
     */
    public int getMarketID() {
        return marketID;
    }



    public String getZhyhFileServiceURL() {
        return zhyhFileServiceURL;
    }

    public void setZhyhFileServiceURL(String zhyhFileServiceURL) {
        this.zhyhFileServiceURL = zhyhFileServiceURL;
    }

    public String getNPInformationURL() {
        return npInformationURL;
    }

    public void setNPInformationURL(String npInformationURL) {
        this.npInformationURL = npInformationURL;
    }

    public String getZYHNPFrontMachineURL() {
        return npFrontMachineURL;
    }

    /**
     * Despite the name, this returns the string stored by setIsClickAd(), not a boolean.
     */
    public String getIsClickAd() {
        return mAdUrl;
    }

    public void setIsClickAd(String value) {
        mAdUrl = value;
    }
    public void setNPFrontMachineURL(String npFrontMachineURL) {
        this.npFrontMachineURL = npFrontMachineURL;
    }

    public String getZHYHNPInformationUrl() {
        return zhyhNPInformationUrl;
    }

    public void setZHYHNPInfomationUrl(String npInformationUrl) {
        this.zhyhNPInformationUrl = npInformationUrl;
    }

    public String getZHYHNPFrontMachineURL() {
        return zhyhFrontMachineURL;
    }

    public void setZHYHNPFrontMachineURL(String zhyhURL) {
        this.zhyhFrontMachineURL = zhyhURL;
    }

    public String getQCCodeURL() {
        return qcCodeUrl;
    }

    public void setQCCodeURL(String qc) {
        qcCodeUrl = qc;
    }

    public void setAboutInfo(AboutInfo info) {
        aboutInfo = info;
    }

    public AboutInfo getAboutInfo() {
        return aboutInfo;
    }

    public ArrayList<CustomMarketResponseVO.MResultInfo> getMResultInfos() {
        return mResultInfos;
    }

    public void setMResultInfos(ArrayList<CustomMarketResponseVO.MResultInfo> infos) {
        mResultInfos = infos;
    }

    public ArrayList<CustomMarketResponseVO.SResultInfo> getSResultInfos() {
        return sResultInfos;
    }

    public void setSResultInfos(ArrayList<CustomMarketResponseVO.SResultInfo> infos) {
        sResultInfos = infos;
    }

    public ArrayList<MarketResponseVO.MarketInfo> getAllMarketInfo(Context context) {
        // Lazy load from SharedPreferences. If no JSON is stored, Gson returns null, the field
        // stays null and the next call reads the preferences again.
        if (allMarketInfo == null) {
            SharedPreferenceUtils httpCommunicate1SPU = new SharedPreferenceUtils(context);
            String marketInfoJson = httpCommunicate1SPU.getMarketInfo();

            Gson gson = new Gson();
            allMarketInfo = gson.fromJson(marketInfoJson, new TypeToken<ArrayList<MarketResponseVO.MarketInfo>>() {

            }.getType());
        }
        return allMarketInfo;
    }

    /**
     * Same lazy pattern as getAllMarketInfo(), but it uses the separate ZH market preference entry
     * and field.
     */
    public ArrayList<ZHMarketResponseVO.ZHMarketInfo> getAllZHMarketInfo(Context context) {
        if (allZHMarketInfo == null) {
            SharedPreferenceUtils zspu = new SharedPreferenceUtils(context);
            String zhMarketInfoJson = zspu.getZHMarketInfo();

            Gson gson = new Gson();
            allZHMarketInfo = gson.fromJson(zhMarketInfoJson, new TypeToken<ArrayList<ZHMarketResponseVO.ZHMarketInfo>>() {

            }.getType());
        }
        return allZHMarketInfo;
    }

    /**
     * 拿到所有可用市场信息
     *
     * @param context
     * @return
     */
    public ArrayList<NewsNoticeVO.MarketInfo> getAllMarketInfoI(Context context) {
        // Parses the same stored market JSON as getAllMarketInfo(), but into
        // NewsNoticeVO.MarketInfo, and returns a new list on every call without caching.
        SharedPreferenceUtils httpCommunicate1SPU = new SharedPreferenceUtils(context);
        String marketInfoJson = httpCommunicate1SPU.getMarketInfo();

        Gson gson = new Gson();
        ArrayList<NewsNoticeVO.MarketInfo> marketInfos = gson.fromJson(marketInfoJson, new TypeToken<ArrayList<NewsNoticeVO.MarketInfo>>() {
        }.getType());
        // Walks backwards so a removal does not shift an entry that has not been checked yet. For
        // states [1,2,2,1], indices 3, 2, 1 and 0 are visited, indices 2 and 1 are removed, and
        // [1,1] remains.
        for (int i = marketInfos.size() - 1; i >= 0; i--) {
            if (marketInfos.get(i).getState() == 2) {
                marketInfos.remove(i);
            }
        }
        return marketInfos;
    }

    /**
     * 设置所有市场信息
     *
     * @param context
     * @param allMarketInfo
     */
    public void setAllMarketInfo(Context context, ArrayList<MarketResponseVO.MarketInfo> allMarketInfo) {
        // Memory and preferences are both updated, so getAllMarketInfo() can rebuild the list
        // after destroy() or a restart.
        this.allMarketInfo = allMarketInfo;

        Gson gson = new Gson();

        SharedPreferenceUtils httpCommunicate1SPU = new SharedPreferenceUtils(context);
        // The list is stored as JSON text; passing null makes Gson write the string "null", which
        // parses back to null.
        httpCommunicate1SPU.setMarketInfo(gson.toJson(allMarketInfo));
    }

    public void setAllZHMarketInfo(Context context, ArrayList<ZHMarketResponseVO.ZHMarketInfo> allZHMarketInfo) {
        // Updates the ZH market memory copy and its own preference entry, separate from the plain
        // market list.
        this.allZHMarketInfo = allZHMarketInfo;

        Gson gson = new Gson();

        SharedPreferenceUtils httpCommunicate1SPU = new SharedPreferenceUtils(context);
        httpCommunicate1SPU.setZHMarketInfo(gson.toJson(allZHMarketInfo));
    }

    /**
     * 拿到所有会员信息
     *
     * @param context
     * @return
     */
    public ArrayList<MemberResponseVO.MemberInfo> getAllMemberInfoList(Context context) {
        // Lazy load of the member list from its stored JSON; it stays null when nothing is stored.
        if (allMemberInfoList == null) {
            SharedPreferenceUtils SPU = new SharedPreferenceUtils(context);
            String allMemberInfoListJson = SPU.getAllMemberInfoJson();
            Gson gson = new Gson();
            allMemberInfoList = gson.fromJson(allMemberInfoListJson, new TypeToken<ArrayList<MemberResponseVO.MemberInfo>>() {
            }.getType());
        }

        return allMemberInfoList;
    }

    /**
     * 设置所有会员信息
     *
     * @param context
     * @param allMemberInfoList
     */
    public void setAllMemberInfoList(Context context, ArrayList<MemberResponseVO.MemberInfo> allMemberInfoList) {
        this.allMemberInfoList = allMemberInfoList;
        Gson gson = new Gson();

        SharedPreferenceUtils httpCommunicate2SPU = new SharedPreferenceUtils(context);
        // Serializes the field just assigned, so the stored JSON matches the list held in memory.
        httpCommunicate2SPU.setAllMemberInfoJson(gson.toJson(this.allMemberInfoList));
    }

    /**
     * 拿到模式图片地址信息
     *
     * @return
     */
    public ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo> getModelPhotoAddressInfoList() {
        // Starts as an empty list, so this returns non-null until a setter passes null or
        // destroy() runs.
        return modelPhotoAddressList;
    }

    /**
     * 设置模式地址信息
     *
     * @param modelPhotoAddressList
     */
    public void setModelPhotoAddressInfoList(ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo> modelPhotoAddressList) {
        this.modelPhotoAddressList = modelPhotoAddressList;
    }

    /**
     * 行情Url
     *
     * @param quotationURL
     */
    public void setQuotationURL(String quotationURL) {
        // Each call builds a new quotation client for the given address and replaces the previous
        // one.
        hqHttpCommunicate = new HTTPCommunicate(quotationURL);
        this.quotationURL = quotationURL;
    }



    public String getSupportUrl() {
        return supportUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public String getF10Url() {
        return fTenUrl;
    }

    public void setF10Url(String fTenUrl) {
        this.fTenUrl = fTenUrl;
    }


    public BaseActivity getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 拿到行情地址
     *
     * @return
     */
    public ArrayList<CustomMarketResponseVO.QResultInfo> getQuotationServerInfos() {
        // The M6 list wins only when it exists and holds at least one entry; otherwise the plain
        // list is returned, even if that is null.
        if (quotationServerInfosM6 != null && quotationServerInfosM6.size() > 0) {
            return quotationServerInfosM6;
        }
        return quotationServerInfos;
    }

    /**
     * 债券配置信息
     *
     * @param bondInfoResult
     */
    public void setBondInfoResult(GetBondInfoResponseVO.GetBondInfoResult bondInfoResult) {
        this.bondInfoResult = bondInfoResult;
    }


    /**
     * 设置行情地址
     *
     * @param quotationServerInfos
     */
    public void setQuotationServerInfos(ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfos) {
        this.quotationServerInfos = quotationServerInfos;
    }

    /**
     * 设置行情地址
     *
     * @param quotationServerInfosM6
     */
    public void setQuotationServerInfosM6(ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfosM6) {
        this.quotationServerInfosM6 = quotationServerInfosM6;
    }


    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return fromType;
    }


    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    /**
     * 拿到会员的评分，未找到或为0时默认5
     *
     * @param memberId
     * @return
     */
    public String getScoreByMemberID(int memberId) {
        // score holds entries like "12:4.5;7:0", split on ';' and then on ':', with the member id
        // compared as text. For memberId 7 the value 0 becomes 5.0, and for an id that is not
        // present the default 5.0 is used. Either way the value goes to fmtDoublen with 1 decimal
        // place.
        if (!TextUtils.isEmpty(score)) {
            String[] scores = score.split(";");
            if (scores != null) {
                for (int i = 0; i < scores.length; i++) {
                    String[] s = scores[i].split(":");
                    if (s[0].equals(memberId + "")) {
                        // A matching entry must have a number after the colon, because parseFloat
                        // reads s[1].
                        float f = Float.parseFloat(s[1]);
                        return StrConvertTool.fmtDoublen(f == 0 ? 5.0F : f, 1);
                    }
                }
            }
        }
        return StrConvertTool.fmtDoublen(5.0F, 1);
    }

    /**
     * Only stored and returned here; no method in this class reads it.
     */
    public String getSecret() {
        return mSecret;
    }

    public void setSecret(String mSecret) {
        this.mSecret = mSecret;
    }

}
