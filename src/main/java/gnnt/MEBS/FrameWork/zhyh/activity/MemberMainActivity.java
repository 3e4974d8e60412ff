/*
 * Shows one member's detail screen from the MemberInfo passed in the starting intent. onCreate
 * copies that member's ID into the static memberID field, and most later steps read it from there:
 * the QR image file name, the ad lookup, the market check, the score request and the share link.
 * Two pairs of listeners mirror each other. The radio group and the three-page ViewPager keep each
 * other in step, and page scrolling slides an underline. The ad pager drives its dot indicator.
 * Scores are sent as a ScoreRequestVO through MainService, and the reply comes back to the
 * listener registered at the start of onCreate.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberMainADAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberMainAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.QRCodeUtil;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ScoreRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO.MemberInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ScoreResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO.ListAD;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.newsprodamation.zhyh.NPConstants;
import gnnt.MEBS.shareSDK.ShareSDK;
import gnnt.MEBS.shareSDK.entity.Platform;
import gnnt.MEBS.shareSDK.entity.QQ;
import gnnt.MEBS.shareSDK.entity.WeiBo;
import gnnt.MEBS.shareSDK.entity.WeiXin;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The three tab radio buttons and the three pager pages are linked by the TAB_ constants, so the
 * page order in MemberMainAdapter must match those values.
 */
public class MemberMainActivity extends BaseActivity {

    /**
     * Intent extra holding the parcelable MemberInfo. The caller must supply it, because onCreate
     * dereferences the result without a null check and would throw NullPointerException.
     */
    public static final String				MEMBER_MAIN			= "memberInfo";

    /**
     * Extra key that the apply-account click uses to pass the member's short name (getName, not
     * getFullName) to OpenAccountActivity.
     */
    public static final String				MEMBERNAME			= "memberName";

    /**
     * Extra key that the apply-account click uses to pass memberID to OpenAccountActivity.
     */
    public static final String				MEMBERID			= "memberID";

    /**
     * Ratio of ad banner height to screen width. onCreate multiplies the width by it and
     * truncates, so a 1000 px wide screen gives a 233 px banner.
     */
    private static final float				imageRatio			= 0.23333333F;

    /**
     * Page indices. Each value is both the ViewPager item and the multiplier for the underline
     * offset, so index 2 puts the underline two thirds of the screen width across.
     */
    public static final int					TAB_OPEN			= 0;

    public static final int					TAB_ECONOMIC		= 1;

    public static final int					TAB_ABOUT			= 2;

    private ImageView						ivMemberLogo, ivBack, ivLine, ivQCCode;

    private TextView						tvMemberName, tvTitle;

    private ViewPager						mViewPager;

    private PollViewPager					mViewPagerAD;

    private RadioButton						rdBtnAbout, rdBtnOpenUser, rdBtnEconomic;

    private ViewPagerIndicator				mViewPagerIndicator;

    private RelativeLayout					rlAD;

    private RadioGroup						rgType;

    private Button							btnApplyAccount;

    private Button							btnScore;

    private RatingBar						mScore;

    private TextView						txtScore;

    /**
     * Static, so it is shared by every instance of this screen and readable from other classes.
     * onCreate and onResume both reload it from this instance's memberInfo.
     */
    public static int						memberID;

    private GnntImageLoader					mImageLoader;

    private ImageLoaderOptions				mOptions;

    /**
     * Index of the last tab page reported by onPageSelected. onPageScrolled compares it with the
     * scroll position to tell whether the drag moves toward the next page or back toward the
     * previous one.
     */
    private int								currentIndex;

    /**
     * Screen width in pixels, filled by initTabLineWidth. It stays 0 until then, and with 0 every
     * underline margin works out to 0.
     */
    private int								screenWidth;

    /**
     * Ad entries shown in the banner. They are replaced wholesale by initData or dealADJSON, never
     * appended to.
     */
    private ArrayList<ListAD>				mViewList			= new ArrayList<>();

    private MemberMainADAdapter				adapterAD;
    /**
     * The member this screen shows, read once from the intent in onCreate. It is the per-instance
     * source that memberID is refreshed from.
     */
    private MemberResponseVO.MemberInfo	memberInfo;

    /**
     * Keeps the dot indicator under the ad banner in step with the ad pager. Only page selection
     * matters here, so the other two callbacks are left empty.
     */
    private OnPageChangeListener			adOnPageChangeListener	= new OnPageChangeListener()
                                                                      {
                                                                          @Override
                                                                          public void onPageScrollStateChanged(
                                                                                  int state)
                                                                          {
                                                                          }

                                                                          @Override
                                                                          public void onPageScrolled(
                                                                                  int position,
                                                                                  float positionOffset,
                                                                                  int positionOffsetPixels)
                                                                          {
                                                                          }

                                                                          @Override
                                                                          public void onPageSelected(
                                                                                  int position)
                                                                          {
                                                                              // The raw pager position goes through the adapter
                                                                              // before it reaches the indicator, because
                                                                              // initIndicator sized the indicator with
                                                                              // getRealCount rather than getCount.
                                                                              position = adapterAD
                                                                                      .getRealPosition(
                                                                                              position);
                                                                              mViewPagerIndicator
                                                                                      .setCurrentIndex(
                                                                                              position);
                                                                          }
                                                                      };

    /**
     * Shared click handler for the score and apply-account buttons, dispatched by view ID.
     */
    private OnClickListener					listener			= new OnClickListener()
                                                                      {

                                                                          @Override
                                                                          public void onClick(
                                                                                  View v)
                                                                          {
                                                                              // The intent is created on every click but is filled
                                                                              // and used only by the apply-account branch.
                                                                              Intent intent = new Intent();
                                                                              switch (v.getId())
                                                                              {
                                                                              case R.id.btn_score:
                                                                                  score();
                                                                                  break;
                                                                              case R.id.btn_apply_account:
                                                                                  // When isMarketInMember returns false, which happens
                                                                                  // when this member's entry has an empty market ID
                                                                                  // list, a one-button dialog is shown instead of the
                                                                                  // account form.
                                                                                  if (!isMarketInMember())
                                                                                  {
                                                                                      DialogTool.createMessageDialog(
                                                                                              MemberMainActivity.this,
                                                                                              MemberMainActivity.this
                                                                                                      .getString(
                                                                                                              R.string.confirmDialogTitle),
                                                                                              MemberMainActivity.this
                                                                                                      .getString(
                                                                                                              R.string.member_no_market_in_member),
                                                                                              MemberMainActivity.this
                                                                                                      .getString(
                                                                                                              R.string.confirmDialogPositiveBtnName),
                                                                                              new DialogInterface.OnClickListener()
                                                                                              {

                                                                                                  @Override
                                                                                                  public void onClick(
                                                                                                          DialogInterface dialog,
                                                                                                          int which)
                                                                                                  {
                                                                                                      dialog.dismiss();

                                                                                                  }
                                                                                              },
                                                                                              -1)
                                                                                              .show();

                                                                                      // Returning here skips the intent set-up, so no
                                                                                      // OpenAccountActivity is started for such a member.
                                                                                      return;
                                                                                  }
                                                                                  // Opens the account application form with the
                                                                                  // member's ID and short name as extras.
                                                                                  intent.setClass(
                                                                                          MemberMainActivity.this,
                                                                                          OpenAccountActivity.class);
                                                                                  intent.putExtra(
                                                                                          MEMBERID,
                                                                                          memberID);
                                                                                  intent.putExtra(
                                                                                          MEMBERNAME,
                                                                                          memberInfo
                                                                                                  .getName());
                                                                                  startActivity(
                                                                                          intent);
                                                                                  break;
                                                                              default:
                                                                                  break;
                                                                              }
                                                                          }
                                                                      };

    /**
     * Turns a radio choice into a page change. Its counterpart onPageChangeListener does the
     * reverse, so a swipe or a tap leaves both widgets showing the same tab.
     */
    private OnCheckedChangeListener			onCheckChangeListener	= new OnCheckedChangeListener()
                                                                      {

                                                                          @Override
                                                                          public void onCheckedChanged(
                                                                                  RadioGroup group,
                                                                                  int checkedId)
                                                                          {
                                                                              switch (checkedId)
                                                                              {
                                                                              case R.id.rdbtn_member_open:
                                                                                  mViewPager
                                                                                          .setCurrentItem(
                                                                                                  TAB_OPEN);
                                                                                  break;
                                                                              case R.id.rdbtn_member_jingji:
                                                                                  mViewPager
                                                                                          .setCurrentItem(
                                                                                                  TAB_ECONOMIC);
                                                                                  break;
                                                                              case R.id.rdbtn_member_about:
                                                                                  mViewPager
                                                                                          .setCurrentItem(
                                                                                                  TAB_ABOUT);
                                                                                  break;
                                                                              default:
                                                                                  break;
                                                                              }

                                                                          }
                                                                      };

    /**
     * Turns a swipe into a radio choice and moves the underline while pages are dragged.
     */
    private OnPageChangeListener			onPageChangeListener	= new OnPageChangeListener()
                                                                      {

                                                                          @Override
                                                                          public void onPageSelected(
                                                                                  int position)
                                                                          {
                                                                              // Checking a radio button here fires
                                                                              // onCheckChangeListener, which asks the pager for
                                                                              // the page it is already on.
                                                                              switch (position)
                                                                              {
                                                                              case TAB_OPEN:
                                                                                  rdBtnOpenUser
                                                                                          .setChecked(
                                                                                                  true);
                                                                                  break;
                                                                              case TAB_ECONOMIC:
                                                                                  rdBtnEconomic
                                                                                          .setChecked(
                                                                                                  true);
                                                                                  break;
                                                                              case TAB_ABOUT:
                                                                                  rdBtnAbout
                                                                                          .setChecked(
                                                                                                  true);
                                                                                  break;
                                                                              default:
                                                                                  break;
                                                                              }
                                                                              // Updated after the radio change, so that
                                                                              // onPageScrolled measures later drags from the newly
                                                                              // selected page.
                                                                              currentIndex = position;

                                                                          }

                                                                          @Override
                                                                          public void onPageScrolled(
                                                                                  int position,
                                                                                  float positionOffset,
                                                                                  int positionOffsetPixels)
                                                                          {
                                                                              // The margin is a fraction of one third of the
                                                                              // screen width, counted from the current tab. With
                                                                              // screenWidth 1080, currentIndex 0, position 0 and
                                                                              // offset 0.5, the margin is 0.5*360 + 0 = 180.
                                                                              // Dragging back from tab 1 gives position 0; with
                                                                              // offset 0.25 that is -(0.75)*360 + 1*360 = 90. When
                                                                              // position is greater than currentIndex, neither
                                                                              // branch runs and the margin is left unchanged.
                                                                              LayoutParams layoutParams = (LayoutParams) ivLine
                                                                                      .getLayoutParams();
                                                                              if (currentIndex == position)
                                                                              {
                                                                                  // The moving part uses double division while the
                                                                                  // base uses integer division. With a width of 1000
                                                                                  // the step is 333.33, but each whole tab adds 333.
                                                                                  layoutParams.leftMargin =
                                                                                          (int) (positionOffset
                                                                                                  * (screenWidth
                                                                                                          * 1.0
                                                                                                          / 3)
                                                                                                  + currentIndex
                                                                                                          * (screenWidth
                                                                                                                  / 3));
                                                                              } else if (currentIndex > position)
                                                                              {
                                                                                  layoutParams.leftMargin =
                                                                                          (int) (-(1 - positionOffset)
                                                                                                  * (screenWidth
                                                                                                          * 1.0
                                                                                                          / 3)
                                                                                                  + currentIndex
                                                                                                          * (screenWidth
                                                                                                                  / 3));
                                                                              }
                                                                              ivLine.setLayoutParams(
                                                                                      layoutParams);
                                                                          }

                                                                          @Override
                                                                          public void onPageScrollStateChanged(
                                                                                  int state)
                                                                          {
                                                                          }
                                                                      };

    /**
     * Built anew by each shareQcCode call. The field keeps the latest instance so that onDestroy
     * can release it.
     */
    private ShareSDK						mShareSDK;

    /**
     * Handles the reply to submitScore. Other response types are ignored. A non-negative retCode
     * counts as success and shows a fixed toast; otherwise the server's message is shown.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
    {
        @Override
        public void onReceiveRepVO(RepVO vo)
        {
            if (vo instanceof ScoreResponseVO)
            {
                ScoreResponseVO scoreVO = (ScoreResponseVO) vo;
                if( scoreVO.getResult().getRetCode() >= 0 )
                    Toast.makeText(MemberMainActivity.this, "评分成功!", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(MemberMainActivity.this, scoreVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_main);
        // Registered before any request can be sent, so that score replies always have a receiver.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(this);
        // Logos and ad images are cached on disk in a subfolder appended to the image loader's
        // default cache path.
        mOptions.setCacheOnDisk(true);
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(MemberMainActivity.this) + "zhyhCache");

        memberInfo = getIntent().getParcelableExtra(MEMBER_MAIN);
        // Must be set before create() and initData(), which build the QR file name and find the
        // member by this ID.
        memberID = memberInfo.getMemberID();

        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        ivMemberLogo = (ImageView) findViewById(R.id.iv_member_logo);
        ivQCCode = (ImageView) findViewById(R.id.iv_qc_code);
        ivQCCode.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareQcCode();
            }
        });
        tvMemberName.setText(memberInfo.getFullName());

        // The logo address is the file-service base URL with the member's relative logo path
        // appended. shareQcCode rebuilds the same address to find the cached bitmap.
        mImageLoader.displayImage(ivMemberLogo, MemoryData.getInstance().getZhyhFileServiceURL()+memberInfo.getLogo(), mOptions);

        // Starts QR generation early. The image view is shown only when the background work
        // succeeds.
        create();

        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(memberInfo.getName());

        rlAD = (RelativeLayout) findViewById(R.id.rl_ad);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mViewPagerAD = (PollViewPager) findViewById(R.id.vp_member_ad);
        mViewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_member_ad);


        // The banner height is fixed from the screen width before any ad image loads, so the
        // banner keeps its proportion whatever the image size.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;            //宽度，单位像素

        rlAD.getLayoutParams().height = (int) (width * imageRatio);

        adapterAD = new MemberMainADAdapter(this, MemoryData.getInstance().getZhyhFileServiceURL());
        mViewPagerAD.setAdapter(adapterAD);

        mViewPagerAD.setOnPageChangeListener(adOnPageChangeListener);
        // Polling is switched on here, but initData and onStart decide when it actually starts.
        mViewPagerAD.setPoll(true);

        rgType = (RadioGroup) findViewById(R.id.rg_member_main);
        rdBtnAbout = (RadioButton) findViewById(R.id.rdbtn_member_about);
        rdBtnOpenUser = (RadioButton) findViewById(R.id.rdbtn_member_open);
        rdBtnEconomic = (RadioButton) findViewById(R.id.rdbtn_member_jingji);

        // The same listener is set again after initData, so setting it once here is enough for the
        // radio group to work before the adapter exists.
        rgType.setOnCheckedChangeListener(onCheckChangeListener);

        mViewPager = (ViewPager) findViewById(R.id.vp_member);

        btnApplyAccount = (Button) findViewById(R.id.btn_apply_account);

        btnScore = (Button) findViewById(R.id.btn_score);

        ivLine = (ImageView) findViewById(R.id.iv_rbline);

        mScore = (RatingBar) findViewById(R.id.room_ratingbar);

        txtScore = (TextView) findViewById(R.id.tv_ratingbar);

        btnApplyAccount.setOnClickListener(listener);
        btnScore.setOnClickListener(listener);

        // Runs after rlAD, adapterAD and mViewPagerIndicator are found, because it may show the
        // banner and size the indicator.
        initData();

        mViewPager.setOnPageChangeListener(onPageChangeListener);
        rgType.setOnCheckedChangeListener(onCheckChangeListener);
        // The tab adapter is attached only after both sync listeners are in place, so the first
        // page selection already updates the radio group.
        MemberMainAdapter adapter = new MemberMainAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        // Checking the first tab after the adapter is set moves the pager to TAB_OPEN through
        // onCheckChangeListener.
        rdBtnOpenUser.setChecked(true);

        // Sets screenWidth before any scroll callback can use it in the underline arithmetic.
        initTabLineWidth();

        setMemberScore();

    }

    /**
     * Shows the cached score for memberID both as stars and as text. The stored value must be a
     * numeric string: null makes parseFloat throw NullPointerException, and other text throws
     * NumberFormatException.
     */
    private void setMemberScore() {
        String strScore = MemoryData.getInstance().getScoreByMemberID(memberID);

        mScore.setRating(Float.parseFloat(strScore));



        // The raw score string, not the parsed float, is put into the format resource, so the text
        // shows exactly what was stored.
        txtScore.setText(String.format(getString(R.string.member_tv_score), strScore));
    }

    //显示当前会员的宣传图片，没有则隐藏广告栏
    private void initData()
    {
        // Searches the cached member list for the entry whose ID matches memberID. A null or empty
        // list leaves the banner hidden.
        ArrayList<MemberInfo> list = MemoryData.getInstance().getAllMemberInfoList(getActivity());

        boolean isHaveMemberAdLogo = false;

        if(list != null && list.size() != 0)
            for (MemberInfo info : list)
                if(info.getMemberID() == memberID)
                {
                    ListAD listAD = new ListAD();
                    // Only a non-empty promotional image address makes a one-item ad list. An
                    // empty address leaves isHaveMemberAdLogo false.
                    if( !TextUtils.isEmpty(info.getXCTPDZ()) )
                    {
                        listAD.setImgUrl(info.getXCTPDZ());
                        ArrayList<ListAD> arrayList = new ArrayList<>();
                        arrayList.add(listAD);
                        mViewList = arrayList;
                        if (mViewList != null && mViewList.size() > 0)
                        {
                            isHaveMemberAdLogo = true;

                            rlAD.setVisibility(View.VISIBLE);
                            adapterAD.setData(mViewList);
                            // The indicator is rebuilt after setData so that it is sized from the
                            // new item count.
                            initIndicator();

                            mViewPagerAD.setPoll(true);
                            mViewPagerAD.startPoll();

                        }
                    }
                    // Stops at the first matching member, whether or not it had an image.
                    break;
                }

        // Hides the banner when there is no matching member, no list, or no image address.
        if( !isHaveMemberAdLogo )
            rlAD.setVisibility(View.GONE);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Another instance of this screen may have changed the shared ID while this one was hidden.
        memberID = memberInfo.getMemberID();

    }

    /**
     * Ad polling follows visibility: it starts on every onStart, including the first one after
     * onCreate, and stops in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        mViewPagerAD.startPoll();
    }

    @Override
    public void onStop() {
        super.onStop();
        mViewPagerAD.stopPoll();
    }

    /**
     * Builds one dot per real ad item and highlights the first one. With no items the indicator is
     * left as it was.
     */
    private void initIndicator()
    {
        if (adapterAD.getCount() > 0)
        {
            mViewPagerIndicator.initIndicator(adapterAD.getRealCount());
            mViewPagerIndicator.setCurrentIndex(0);
        }
    }
    
    /**
     * Returns false when any entry with this memberID has an empty market ID list, and true
     * otherwise. That includes the case where no entry matches. A null list makes the loop throw
     * NullPointerException. For example, a matching entry with marketIds "" sets isOK, so the
     * method returns false.
     */
    private boolean isMarketInMember()
    {
        boolean isOK = false;
        ArrayList<MemberResponseVO.MemberInfo> infos = MemoryData
                .getInstance().getAllMemberInfoList(MemberMainActivity.this);
        for(MemberResponseVO.MemberInfo info : infos)
        {
            if(info.getMemberID() == memberID)
                if(TextUtils.isEmpty(info.getMarketIds()))
                    isOK = true;
        }
        return !isOK;
    }

    /**
     * @description 评分
     */
    protected void score()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dialog_score, null);
        ImageView ivCancel = (ImageView) layout.findViewById(R.id.iv_close);
        final RatingBar rbScore = (RatingBar) layout.findViewById(R.id.room_ratingbar);
        Button btnSubmit = (Button) layout.findViewById(R.id.btn_submit);

        // Pre-fills the rating with the bar's number of stars, so an untouched submit sends the
        // highest score.
        rbScore.setRating(rbScore.getNumStars());
        builder.setView(layout);
        final Dialog dialog = builder.create();

        ivCancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                float score = rbScore.getRating();
                // A zero rating is refused with a toast, and the dialog stays open so the user can
                // choose again.
                if (score == 0.0F) {
                    Toast.makeText(MemberMainActivity.this, "不能评零星", Toast.LENGTH_SHORT).show();
                } else {
                    // The request is queued before the dialog closes. The result arrives later at
                    // onReceiveRepVOListener.
                    submitScore(score);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Fills a score request for memberID with the logged-on user's pins code and session, then
     * queues it on MainService as a CommunicateTask.
     */
    private void submitScore(float score)
    {
        ScoreRequestVO scoreRequestVO = new ScoreRequestVO();
        scoreRequestVO.setMemberID(memberID);
        scoreRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        scoreRequestVO.setSession(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        // Casting truncates fractional ratings, so 3.5 stars is sent as 3.
        scoreRequestVO.setScore((int) score);

        MainService.addTask(new CommunicateTask(this, scoreRequestVO));
    }
    
    /**
     * @description 初始化下划线的宽度，并设置到对应的控件中
     */
    private void initTabLineWidth()
    {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lineParams = (LayoutParams) ivLine.getLayoutParams();
        lineParams.width = screenWidth / 4;
        ivLine.setLayoutParams(lineParams);
    }

    /**
     * Parses a JSON array of ad entries and shows them in the banner. Gson builds an ArrayList for
     * a List type, which the cast relies on. Null or empty JSON yields a null or empty list and
     * takes the else branch.
     */
    private void dealADJSON(String json)
    {
        Gson gson = new Gson();

        Type type = new TypeToken<List<ListAD>>() {}.getType();

        ArrayList<ListAD> list = (ArrayList<ListAD>) gson.fromJson(json, type);
        if (list != null && list.size() != 0)
        {
            mViewList = list;
            // Adapter, indicator and polling changes are posted to the UI thread, so the method
            // can be called from a worker thread.
            runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    if (mViewList != null && mViewList.size() > 0)
                    {
                        rlAD.setVisibility(View.VISIBLE);
                        adapterAD.setData(mViewList);
                        initIndicator();

                        mViewPagerAD.setPoll(true);
                        mViewPagerAD.startPoll();
                    }
                }
            });
        }
        else
        {
            rlAD.setVisibility(View.GONE);
        }
    }

    protected void create()
    {
        // The folder name is appended directly to the external storage path, and mkdir creates
        // only that last folder level.
        String filePath = Path.getExternalStorageDirectory() + "qrcode";
        File imgDir = new File(filePath);
        if( !imgDir.exists() ) {
            imgDir.mkdir();
        }

        // One file per member, so memberID 12 gives qr_12.jpg, and a later run for the same member
        // writes to the same path.
        final String filePath2 = filePath + File.separator + "qr_" + memberID + ".jpg";

        // The QR image is encoded and written off the main thread. Only the view update is posted
        // back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encodes the share link "<QCCodeURL>?memberID=<id>" as an 800x800 image. A false
                // result leaves ivQCCode untouched.
                if( QRCodeUtil.createQRImage(MemoryData.getInstance().getQCCodeURL() + "?memberID=" + memberID, 800, 800, null, filePath2))
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivQCCode.setVisibility(View.VISIBLE);
                            ivQCCode.setImageBitmap( BitmapFactory.decodeFile(filePath2));
                        }
                    });
            }
        }).start();
    }

    /**
     * Shares the same link that the QR image encodes. The member's short name is the share title,
     * the member's title is the description, and the logo is the image. The thumbnail comes from
     * the image loader's cache for the logo address used in onCreate.
     */
    private void shareQcCode() {
        String filePath = MemoryData.getInstance().getQCCodeURL() + "?memberID=" + memberID;
        String remark = memberInfo.getName();
        String title = memberInfo.getTitle();
        String imageUrl = MemoryData.getInstance().getZhyhFileServiceURL() + memberInfo.getLogo();

        List<Platform> platforms = new ArrayList<>();

        QQ qq = new QQ("YOUR_QQ_APP_ID",1);
        QQ qq2 = new QQ(NPConstants.QQ_APPID,2);
        WeiXin wx = new WeiXin("YOUR_WEIXIN_APP_ID", 0);
        WeiXin wx2 = new WeiXin("YOUR_WEIXIN_APP_ID", 1);
        WeiBo wb = new WeiBo("YOUR_WEIBO_APP_KEY");

        // The order in which platforms are added here is the order passed to ShareSDK.
        platforms.add(wx2);
        platforms.add(wx);
        platforms.add(wb);
        platforms.add(qq);
        platforms.add(qq2);

        mShareSDK = new ShareSDK(platforms);

        // The launcher icon is set as the default thumbnail, next to the cached logo given to
        // setThumbImage.
        mShareSDK.setDefaultThumbRes(R.drawable.ic_launcher);
        mShareSDK.setUrl(filePath);
        mShareSDK.setTitle(remark);
        mShareSDK.setDescription(title);
        mShareSDK.setImgUrl(imageUrl);
        mShareSDK.setThumbImage(GnntImageLoader.getInstance().getCacheBitmap(imageUrl));
        mShareSDK.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The share instance exists only if the QR image was tapped, hence the null check.
        if (mShareSDK != null)
            mShareSDK.destory();
    }
}
