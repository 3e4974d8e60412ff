/*
 * Shows the member list, which can be browsed in name order or by score and narrowed as the user
 * types. On creation it builds one search key per cached member from its name, its market entries
 * and its market names. It then wires the two tabs and the search box, and loads scores from
 * memory, then from today's local store, then from the server. Member and score replies both
 * arrive through onReceiveRepVOListener: member data is filtered, merged into the cached list, and
 * the keys are rebuilt, while score data fills scoreMap, which togetherScore reads before sorting.
 * The type field records the active tab and decides which list the search box and orderByScore
 * work with.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.ListSelectMemberAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.MemberScoreCompare;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MemberRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryScoreRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryScoreResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListSelectMemberFragment extends BaseFragment
{
  private ImageView ivBack;
  private ListView mListView;
  private ListSelectMemberAdapter selectMemberAdapter;
  private RadioGroup rg;
  private TextView tvTitle;
  private EditText etSearch;
  private ImageButton imgBtnClear;
  /**
   * allMemberList backs the default tab. togetherList holds the same members with scores attached.
   * memberList holds the search keys, built in initMemberInfo and rebuilt when the member list changes.
   */
  private ArrayList<MemberResponseVO.MemberInfo> allMemberList = new ArrayList();
  private ArrayList<MemberResponseVO.MemberInfo> togetherList = new ArrayList();
  /**
   * Loaded once in onCreateView before initMemberInfo, because getMarketNames looks up market
   * names in it while the keys are built.
   */
  private ArrayList<MarketResponseVO.MarketInfo> allMarketInfo;
  /**
   * Result buffer reused by searchKey: it is cleared on each call, so a list returned earlier
   * changes when the next search runs.
   */
  private ArrayList<MemberResponseVO.MemberInfo> allMemberMKList;
  private List<Item> memberList = new ArrayList();
  private LinearLayout llSearchFail;
  /**
   * 0 while the default tab is checked, 1 while the score tab is checked; set by the radio
   * listener and read by the search and sort code.
   */
  private int type = 0;

  public static final String LOCAL_MEMBER_SCORE = "local_score";
  /**
   * Maps a member id as text to its score text, filled from "id:score" pairs separated by ";".
   */
  private Map<String, String> scoreMap = new HashMap();
  /**
   * Limits the retry after a failed score reply to a single attempt.
   */
  private boolean scoreRetried = false;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.activity_lv_select_member_layout, container, false);

    this.ivBack = ((ImageView)view.findViewById(R.id.iv_back));
    this.ivBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        ListSelectMemberFragment.this.getActivity().finish();
      }
    });
    this.allMarketInfo = MemoryData.getInstance().getAllMarketInfo(getActivity());
    // Builds keys from the member list cached at this moment; dealMemberInfo rebuilds them when a
    // member reply changes that list.
    initMemberInfo();

    this.tvTitle = ((TextView)view.findViewById(R.id.title));
    this.tvTitle.setText(getResources().getString(R.string.select_memeber));
    this.imgBtnClear = ((ImageButton)view.findViewById(R.id.imgbtn_clear_select));
    this.llSearchFail = ((LinearLayout)view.findViewById(R.id.ll_search_fails));

    this.allMemberMKList = new ArrayList();
    this.mListView = ((ListView)view.findViewById(R.id.lv_member));
    // The adapter starts on the empty allMemberList; getData or dealMemberInfo hands it the real
    // list.
    this.selectMemberAdapter = new ListSelectMemberAdapter(getActivity(), this.allMemberList);
    this.mListView.setAdapter(this.selectMemberAdapter);
    setOnReceiveRepVOListener(this.onReceiveRepVOListener);
    this.etSearch = ((EditText)view.findViewById(R.id.et_search_member));
    SpannableString ss = new SpannableString(getString(R.string.select_hint_member));
    // The hint text is sized 13 dip (the true argument means dip) over its whole length.
    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
    ss.setSpan(ass, 0, ss.length(), 33);
    this.etSearch.setHint(new SpannedString(ss));

    this.rg = ((RadioGroup)view.findViewById(R.id.rg));
    // Checking the default button below fires this listener once during view creation, so getData
    // runs then.
    this.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
    {
      public void onCheckedChanged(RadioGroup group, int checkedId)
      {
        switch (checkedId)
        {
        case R.id.rdbtn_default:
          ListSelectMemberFragment.this.getData();
          ListSelectMemberFragment.this.type = 0;
          break;
        case R.id.rdbtn_together:
          ListSelectMemberFragment.this.togetherScore();
          ListSelectMemberFragment.this.type = 1;
          break;
        }

        // Setting the search text to itself fires afterTextChanged, which reapplies the current
        // filter to the list of the tab just chosen, since type is already updated.
        ListSelectMemberFragment.this.etSearch.setText(ListSelectMemberFragment.this.etSearch.getText());
      }
    });
    ((RadioButton)view.findViewById(R.id.rdbtn_default)).setChecked(true);
    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService("input_method");
    imm.hideSoftInputFromWindow(this.etSearch.getWindowToken(), 0);
    this.imgBtnClear.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        ListSelectMemberFragment.this.etSearch.setText("");
      }
    });
    this.etSearch.addTextChangedListener(new TextWatcher()
    {
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      public void afterTextChanged(Editable s)
      {
        // Empty text shows the whole list of the active tab again and hides the no-match view.
        if (s.length() == 0) {
          ListSelectMemberFragment.this.imgBtnClear.setVisibility(View.GONE);
          ListSelectMemberFragment.this.llSearchFail.setVisibility(View.GONE);
          ListSelectMemberFragment.this.mListView.setVisibility(View.VISIBLE);
          if (ListSelectMemberFragment.this.type == 0)
            ListSelectMemberFragment.this.selectMemberAdapter.setList(ListSelectMemberFragment.this.allMemberList);
          else
            ListSelectMemberFragment.this.selectMemberAdapter.setList(ListSelectMemberFragment.this.togetherList);
        }
        else {
          ListSelectMemberFragment.this.imgBtnClear.setVisibility(View.VISIBLE);
          // Each searchKey call clears and refills the same buffer, so the list handed to the
          // adapter below is the one from the last call.
          if ((ListSelectMemberFragment.this.searchKey(s.toString()) == null) || (ListSelectMemberFragment.this.searchKey(s.toString()).size() == 0)) {
            ListSelectMemberFragment.this.mListView.setVisibility(View.GONE);
            ListSelectMemberFragment.this.llSearchFail.setVisibility(View.VISIBLE);
          }
          else {
            ListSelectMemberFragment.this.mListView.setVisibility(View.VISIBLE);
            ListSelectMemberFragment.this.llSearchFail.setVisibility(View.GONE);
          }

          ListSelectMemberFragment.this.selectMemberAdapter.setList(ListSelectMemberFragment.this.searchKey(s.toString()));
        }
      }
    });
    // Runs after the adapter exists, because every path that finds scores calls setScore on it.
    getScoreFromService();
    return view;
  }

  /**
   * Parses "id:score" pairs split on ";" into scoreMap. For example, "12:4;30:5" stores 12→4 and
   * 30→5, and a repeated id keeps its last score.
   */
  private void dealScores(String scores) {
    String[] strScores = scores.split(";");
    if (strScores == null) {
      return;
    }
    for (int i = 0; i < strScores.length; i++) {
      String[] scoreTemp = strScores[i].split(":");
      this.scoreMap.put(scoreTemp[0], scoreTemp[1]);
    }
  }

  /**
   * Tries memory, then today's local entry (copied back into memory), and only then queues a
   * server query, whose reply is handled in onReceiveRepVOListener.
   */
  private void getScoreFromService()
  {
    String scores = MemoryData.getInstance().getScore();
    // Every branch that finds scores passes them to the adapter with setScore.
    if (!TextUtils.isEmpty(scores)) {
      this.selectMemberAdapter.setScore(scores);
      dealScores(scores);
      return;
    }

    scores = queryScoreSharedPreference();
    if (!TextUtils.isEmpty(scores)) {
      MemoryData.getInstance().setScore(scores);
      this.selectMemberAdapter.setScore(scores);
      dealScores(scores);
      return;
    }

    QueryScoreRequestVO requestVO = new QueryScoreRequestVO();
    requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
    requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
    CommunicateTask task = new CommunicateTask(this, requestVO);
    task.setDialogType(2);
    MainService.addTask(task);
  }

  /**
   * Keeps each member whose key matches according to contains. The matches always come from
   * memberList: sourceList only decides whether a search runs, and type picks the sort order. An
   * empty source list or empty key gives an empty list.
   */
  private ArrayList<MemberResponseVO.MemberInfo> searchKey(String key)
  {
    this.allMemberMKList.clear();
    ArrayList<MemberResponseVO.MemberInfo> sourceList;
    if (this.type == 0) {
      sourceList = this.allMemberList;
    }
    else {
      sourceList = this.togetherList;
    }
    if ((sourceList != null) && (!sourceList.isEmpty()) && (!TextUtils.isEmpty(key))) {
      for (int i = 0; i < this.memberList.size(); i++) {
        if (contains(((Item)this.memberList.get(i)).getKey(), key))
          this.allMemberMKList.add(((Item)this.memberList.get(i)).getInfo());
      }
    }
    return orderByScore(this.allMemberMKList);
  }

  /**
   * mids holds ";"-separated entries shaped "id|text". Each market whose id equals the text before
   * the "|" adds its name followed by ";". For example, "1|A;2|B" with only market 1, named X,
   * gives "X;". Ids with no matching market add nothing.
   */
  private String getMarketNames(String mids)
  {
    String marketIds = "";
    String[] arrayIds = mids.split(";");
    for (String id : arrayIds) {
      if (TextUtils.isEmpty(id)) {
        continue;
      }
      id = id.substring(0, id.indexOf("|"));
      for (int i = 0; i < this.allMarketInfo.size(); i++) {
        if ((id != null) && (id.equals("" + ((MarketResponseVO.MarketInfo)this.allMarketInfo.get(i)).getMarketID()))) {
          marketIds = marketIds + ((MarketResponseVO.MarketInfo)this.allMarketInfo.get(i)).getName() + ";";
          break;
        }
      }
    }

    return marketIds;
  }

  /**
   * Appends one Item per cached member, with the key "name-texts-names". For example, name Alpha
   * with market entries "1|AB;2|CD" and markets 1=M1, 2=M2 gives "Alpha-AB;CD;-M1;M2;". The method
   * only appends, so callers that rebuild the keys clear memberList first.
   */
  private void initMemberInfo()
  {
    ArrayList memberInfos = MemoryData.getInstance().getAllMemberInfoList(getActivity());
    for (int i = 0; i < memberInfos.size(); i++) {
      String[] arrayMarketIds = ((MemberResponseVO.MemberInfo)memberInfos.get(i)).getMarketIds().split(";");
      String marketIds = "";
      for (String id : arrayMarketIds) {
        if (id == null) {
          continue;
        }
        // Keeps the text after the first "|". An entry without one has indexOf -1, so the whole
        // entry is kept.
        id = id.substring(id.indexOf("|") + 1);
        marketIds = marketIds + id + ";";
      }

      String marketNames = getMarketNames(((MemberResponseVO.MemberInfo)memberInfos.get(i)).getMarketIds());

      String mkString = ((MemberResponseVO.MemberInfo)memberInfos.get(i)).getName() + "-" + marketIds + "-" + marketNames;

      Item item = new Item(mkString, (MemberResponseVO.MemberInfo)memberInfos.get(i));
      this.memberList.add(item);
    }
  }

  /**
   * Returns true when str2 is a plain substring of str1. Otherwise, for queries shorter than 20
   * characters, it reduces str1 with FirstLetterUtil and looks anywhere in the result, ignoring
   * case (flag 2 is Pattern.CASE_INSENSITIVE), for the pattern that ChineseSpelling builds from
   * str2. An empty str1 gives false.
   */
  public static boolean contains(String str1, String str2)
  {
    if (TextUtils.isEmpty(str1))
      return false;
    boolean temp = str1.contains(str2);
    if (!temp)
    {
      // Queries of 20 or more characters that fail the plain test are not tried against the
      // letters.
      if (str2.length() >= 20) {
        return temp;
      }
      ChineseSpelling finder = ChineseSpelling.getInstance();
      str1 = FirstLetterUtil.getFirstLetter(str1);
      // Each punctuation character (the + inside the brackets is just one more listed character)
      // is replaced by the fixed filler string before the pattern is built.
      str2 = str2.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm");
      finder.setResource(str2);

      Pattern pat = Pattern.compile(finder.getSpelling(), 2);
      Matcher mat = pat.matcher(str1);
      temp = mat.find();
    }

    return temp;
  }

  /**
   * With no cached members it queues a full member request (uptime 0), whose reply goes through
   * dealMemberInfo; otherwise it shows the cache straight away.
   */
  private void getData() {
    if ((MemoryData.getInstance().getAllMemberInfoList(getActivity()) == null) || 
      (MemoryData.getInstance().getAllMemberInfoList(getActivity().getApplicationContext()).size() <= 0)) {
      MemberRequestVO memberRequestVO = new MemberRequestVO();
      memberRequestVO.setMemberID(MemoryData.getInstance().getMemberID());

      memberRequestVO.setUptime(0L);
      CommunicateTask task = new CommunicateTask(this, memberRequestVO);
      task.setDialogType(2);
      MainService.addTask(task);
    } else {
      this.allMemberList = MemoryData.getInstance().getAllMemberInfoList(getActivity());
      this.selectMemberAdapter.setList(this.allMemberList);
    }
  }

  /**
   * A null argument leaves the cache as it was, shows it, and keeps the current search keys.
   */
  private void dealMemberInfo(ArrayList<MemberResponseVO.MemberInfo> memberInfos)
  {
    ArrayList oldList = MemoryData.getInstance().getAllMemberInfoList(getActivity());
    if (memberInfos == null) {
      this.selectMemberAdapter.setList(oldList);
      return;
    }

    // On the first load the filtered list is saved and given to the adapter.
    if ((oldList == null) || (oldList.size() <= 0)) {
      ArrayList newList = new ArrayList();
      for (int i = 0; i < memberInfos.size(); i++) {
        if (("Y".equals(((MemberResponseVO.MemberInfo)memberInfos.get(i)).getIsShow())) && ("Y".equals(((MemberResponseVO.MemberInfo)memberInfos.get(i)).getState())))
          newList.add(memberInfos.get(i));
      }
      Collections.sort(newList);
      MemoryData.getInstance().setAllMemberInfoList(getActivity(), newList);
      this.allMemberList = newList;
      this.selectMemberAdapter.setList(newList);
    } else {
      // Drops every cached member whose id appears in the reply. The loop walks backwards so that
      // each removal leaves the indices still to be visited unchanged.
      for (int i = oldList.size() - 1; i >= 0; i--) {
        for (int j = memberInfos.size() - 1; j >= 0; j--) {
          if (((MemberResponseVO.MemberInfo)memberInfos.get(j)).getMemberID() == ((MemberResponseVO.MemberInfo)oldList.get(i)).getMemberID()) {
            oldList.remove(i);
            break;
          }
        }
      }
      // Only members with both flags "Y" come back in, so a member whose reply turns either flag
      // off leaves the list. For example, cache {1,2} with reply {2 hidden, 3} gives {1,3}.
      for (int i = 0; i < memberInfos.size(); i++) {
        if (("Y".equals(((MemberResponseVO.MemberInfo)memberInfos.get(i)).getIsShow())) && ("Y".equals(((MemberResponseVO.MemberInfo)memberInfos.get(i)).getState())))
          oldList.add(memberInfos.get(i));
      }
      // Sorted by MemberInfo's natural order before it is saved and shown.
      Collections.sort(oldList);
      MemoryData.getInstance().setAllMemberInfoList(getActivity(), oldList);
      this.allMemberList = oldList;
      this.selectMemberAdapter.setList(oldList);
    }
    // The search keys are rebuilt from the list just saved.
    this.memberList.clear();
    initMemberInfo();
  }

  /**
   * Copies allMemberList into togetherList, giving each member its score from scoreMap by id text,
   * or "5" when it has none, and then sorts with MemberScoreCompare. The same objects sit in
   * allMemberList, so their scores change there too. Scores that arrive later are applied the next
   * time this tab is chosen.
   */
  private void togetherScore() {
    if (this.togetherList == null) {
      return;
    }
    this.togetherList.clear();
    for (int i = 0; i < this.allMemberList.size(); i++) {
      MemberResponseVO.MemberInfo membertemp = (MemberResponseVO.MemberInfo)this.allMemberList.get(i);
      String score = (String)this.scoreMap.get(membertemp.getMemberID() + "");
      if (score == null)
        membertemp.setScore("5");
      else {
        membertemp.setScore(score);
      }
      this.togetherList.add(membertemp);
    }
    Collections.sort(this.togetherList, new MemberScoreCompare());
    this.selectMemberAdapter.setList(this.togetherList);
  }

  /**
   * Sorts the given list in place, by natural order on tab 0 and by score otherwise, and returns
   * that same list.
   */
  private ArrayList<MemberResponseVO.MemberInfo> orderByScore(ArrayList<MemberResponseVO.MemberInfo> tempList)
  {
    if (this.type == 0)
      Collections.sort(tempList);
    else {
      Collections.sort(tempList, new MemberScoreCompare());
    }
    return tempList;
  }

  /**
   * Removes every key and then stores the value under today's date, so the store holds at most one
   * day's scores. commit writes synchronously.
   */
  private void insertScoreSharedPreference(String value)
  {
    // Mode 0 is Context.MODE_PRIVATE; the name matches LOCAL_MEMBER_SCORE.
    SharedPreferences userSettings = getActivity().getSharedPreferences("local_score", 0);

    SharedPreferences.Editor editor = userSettings.edit();
    Map allValues = userSettings.getAll();
    Iterator nameItr;
    if ((allValues != null) && (allValues.size() > 0)) {
      for (nameItr = allValues.keySet().iterator(); nameItr.hasNext(); ) {
        String key = (String)nameItr.next();
        editor.remove(key);
      }
    }

    String key = getNowDate();
    editor.putString(key, value);
    editor.commit();
    GnntLog.e(this.tag, "存入本地评分" + key + "  " + value);
  }

  /**
   * Reads only today's key, so an entry saved on an earlier day gives null and the scores are
   * fetched again.
   */
  private String queryScoreSharedPreference()
  {
    SharedPreferences userSettings = getActivity().getSharedPreferences("local_score", 0);

    String key = getNowDate();
    String value = userSettings.getString(key, null);
    GnntLog.e(this.tag, "取出本地评分" + key + "  " + value);
    return value;
  }

  private String getNowDate()
  {
    Date date = new Date();
    // The year-month-day text uses the default time zone and serves as the store key.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    String nowDate = sdf.format(date);
    GnntLog.d(this.tag, "*+++++++" + nowDate);
    return nowDate;
  }

  /**
   * A member reply with a non-negative code passes its records to dealMemberInfo, or null when
   * there are none, and a negative code shows the server message as a toast. A score reply with a
   * non-negative code is stored and parsed, and a failed one takes the single retry.
   */
  private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
  {
    public void onReceiveRepVO(RepVO repVO) {
      if ((repVO instanceof MemberResponseVO)) {
        MemberResponseVO memberResponseVO = (MemberResponseVO)repVO;
        if (memberResponseVO.getResult().getRetCode() >= 0L) {
          if ((memberResponseVO.getResultList() == null) || (memberResponseVO.getResultList().getRecords() == null) || (memberResponseVO.getResultList().getRecords().size() <= 0))
          {
            ListSelectMemberFragment.this.dealMemberInfo(null);
          } else {
            // Set to the raw reply here, then replaced by the filtered, merged list inside
            // dealMemberInfo.
            ListSelectMemberFragment.this.allMemberList = memberResponseVO.getResultList().getRecords();
            ListSelectMemberFragment.this.dealMemberInfo(ListSelectMemberFragment.this.allMemberList);
          }
        }
        else {
          Toast.makeText(ListSelectMemberFragment.this.getActivity().getApplicationContext(), memberResponseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
        }
      }
      else if ((repVO instanceof QueryScoreResponseVO)) {
        QueryScoreResponseVO scoreVO = (QueryScoreResponseVO)repVO;
        if (scoreVO.getResult().getRetCode() >= 0L) {
          // The score text goes to memory and to the adapter even when empty. Only non-empty text
          // is parsed, the same way as in dealScores, and saved for today.
          MemoryData.getInstance().setScore(scoreVO.getResult().getScore());
          ListSelectMemberFragment.this.selectMemberAdapter.setScore(scoreVO.getResult().getScore());
          String scores = scoreVO.getResult().getScore();
          if (!TextUtils.isEmpty(scores)) {
            String[] strScores = scores.split(";");
            if (strScores == null) {
              return;
            }
            for (int i = 0; i < strScores.length; i++) {
              String[] scoreTemp = strScores[i].split(":");
              ListSelectMemberFragment.this.scoreMap.put(scoreTemp[0], scoreTemp[1]);
            }
            ListSelectMemberFragment.this.insertScoreSharedPreference(scores);
          }
        }
        else {
          // A failed score query is retried once. That re-runs getScoreFromService, which can
          // issue the request again.
          if (!ListSelectMemberFragment.this.scoreRetried) {
            ListSelectMemberFragment.this.scoreRetried = true;
            ListSelectMemberFragment.this.getScoreFromService();
          }
        }
      }
    }
  };

  /**
   * Pairs a member's search key, built in initMemberInfo, with the member it matches.
   */
  private class Item
  {
    private String key;
    private MemberResponseVO.MemberInfo info;

    public Item(String key, MemberResponseVO.MemberInfo info)
    {
      this.key = key;
      this.info = info;
    }

    public String getKey() {
      return this.key;
    }

    public MemberResponseVO.MemberInfo getInfo() {
      return this.info;
    }
  }
}
