/*
 * Builds an About screen. It shows the app version from the package manager and wires a back
 * button. It also wires two buttons that open fixed Constants URLs through ACTION_VIEW, plus one
 * that opens AgreementActivity. It then fills contact rows from the AboutInfo held in MemoryData.
 * Each row is shown only when its value is non-empty, and the order of the visibility steps
 * matters, because later checks overwrite labels set by earlier ones. If MemoryData holds no
 * AboutInfo, every row keeps its layout default.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class AboutActivity extends BaseActivity
{
  private TextView tvTitle;
  private TextView tvVesion;
  private TextView txtEmail;
  private TextView txtWeb;
  private TextView txtPhone;
  private TextView txtDate;
  private TextView txtZSPhone;
  private TextView tvEmail;
  private TextView tvWeb;
  private TextView tvZS;
  private TableRow trPhone;
  private TableRow trWeb;
  private TableRow trEmail;
  private TableRow trZS;
  private TextView txtCopyRight;
  private ImageView ivBack;
  private Button btnAgreement;
  /**
   * Used only as the log tag when the version lookup fails.
   */
  private String tag = AboutActivity.class.getName();

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_layout);

    this.tvTitle = ((TextView)findViewById(R.id.title));
    this.tvTitle.setText(getString(R.string.about_title));
    this.tvVesion = ((TextView)findViewById(R.id.tv_version));
    // Yields, for example, "Version 1.2", or just "Version " when getVersionName falls back to an
    // empty string.
    this.tvVesion.setText("Version " + getVersionName());

    this.txtEmail = ((TextView)findViewById(R.id.tv_email));
    this.txtWeb = ((TextView)findViewById(R.id.tv_webaddress));
    this.txtPhone = ((TextView)findViewById(R.id.tv_aboutphone));
    this.txtDate = ((TextView)findViewById(R.id.tv_date));
    this.txtZSPhone = ((TextView)findViewById(R.id.tv_about_zsphone));

    this.tvEmail = ((TextView)findViewById(R.id.tvEmail));
    this.tvWeb = ((TextView)findViewById(R.id.tvWeb));
    this.tvZS = ((TextView)findViewById(R.id.tvZSPhone));

    this.trPhone = ((TableRow)findViewById(R.id.trPhone));
    this.trWeb = ((TableRow)findViewById(R.id.trWeb));
    this.trEmail = ((TableRow)findViewById(R.id.trEmail));
    this.trZS = ((TableRow)findViewById(R.id.trZSPhone));

    this.txtCopyRight = ((TextView)findViewById(R.id.tv_copyright));

    this.btnAgreement = ((Button)findViewById(R.id.btn_agreement));

    this.ivBack = ((ImageView)findViewById(R.id.iv_back));
    this.ivBack.setVisibility(View.VISIBLE);
    this.ivBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        AboutActivity.this.finish();
      }
    });
    findViewById(R.id.btn_terms).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        // ACTION_VIEW on the parsed URI lets the system choose which app opens the terms page.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Constants.MARKET_TERMS));
        AboutActivity.this.startActivity(intent);
      }
    });

    findViewById(R.id.btn_protocol).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(Constants.SERVICE_PROTOCOL));
        AboutActivity.this.startActivity(intent);
      }
    });

    this.btnAgreement.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent intent = new Intent(AboutActivity.this, AgreementActivity.class);
        AboutActivity.this.startActivity(intent);
      }
    });
    initAboutUsInfo();
  }

  private void initAboutUsInfo()
  {
    // With no stored AboutInfo, the method returns at once, so even the publish date keeps its
    // layout value.
    AboutInfo aboutso = MemoryData.getInstance().getAboutInfo();
    if (aboutso == null) {
      return;
    }
    String website = aboutso.getWebsite();
    String mail = aboutso.getMail();
    String tel = aboutso.getCustPhone();
    String publishdate = aboutso.getPublishDate();
    String copyright = aboutso.getCopyright();
    String adtel = aboutso.getADPhone();

    this.txtDate.setText(publishdate);
    // With an empty website, the web row and its label are hidden, and if the phone is also empty
    // the email label is hidden too; the email block below runs later, so a non-empty mail shows
    // that label again.
    if (TextUtils.isEmpty(website)) {
      this.trWeb.setVisibility(View.GONE);
      this.tvWeb.setVisibility(View.GONE);
      if (TextUtils.isEmpty(tel))
        this.tvEmail.setVisibility(View.GONE);
    }
    else
    {
      this.trWeb.setVisibility(View.VISIBLE);
      this.tvWeb.setVisibility(View.VISIBLE);
      this.txtWeb.setText(website);
    }
    // The promotional phone row is hidden when its number is empty or when the member ID is above
    // zero; for example, a number with member ID 0 shows the row, but its label hides again if tel
    // is empty.
    if ((TextUtils.isEmpty(adtel)) || (MemoryData.getInstance().getMemberID() > 0))
    {
      this.trZS.setVisibility(View.GONE);
      this.tvZS.setVisibility(View.GONE);
    } else {
      this.trZS.setVisibility(View.VISIBLE);
      this.tvZS.setVisibility(View.VISIBLE);
      this.txtZSPhone.setText(adtel);
      if (TextUtils.isEmpty(tel)) {
        this.tvZS.setVisibility(View.GONE);
      }
    }
    if (TextUtils.isEmpty(mail)) {
      this.trEmail.setVisibility(View.GONE);
      this.tvEmail.setVisibility(View.GONE);
    } else {
      this.trEmail.setVisibility(View.VISIBLE);
      this.tvEmail.setVisibility(View.VISIBLE);
      this.txtEmail.setText(mail);
    }

    // An empty tel hides the phone row and also the web label, overriding the earlier VISIBLE; for
    // example, website set and tel empty leaves trWeb shown without its tvWeb label.
    if (TextUtils.isEmpty(tel)) {
      this.trPhone.setVisibility(View.GONE);
      this.tvWeb.setVisibility(View.GONE);
    } else {
      this.trPhone.setVisibility(View.VISIBLE);
      this.txtPhone.setText(tel);
    }

    if (TextUtils.isEmpty(copyright)) {
      this.txtCopyRight.setVisibility(View.GONE);
    } else {
      this.txtCopyRight.setVisibility(View.VISIBLE);
      this.txtCopyRight.setText(getString(R.string.about_copyright) + copyright);
    }
  }

  /**
   * Reads versionName for this package; if the package lookup throws NameNotFoundException, the
   * error is logged and an empty string is returned.
   */
  private String getVersionName()
  {
    try {
      PackageManager manager = getPackageManager();

      PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
      String version = info.versionName;

      return version; } catch (PackageManager.NameNotFoundException e) {
      GnntLog.e(this.tag, e.getMessage());
    }return "";
  }
}
