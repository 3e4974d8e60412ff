/*
 * Shows a security settings menu with two entries: one opens UserCenterChangePwdActivity and the
 * other opens ChangeSecurityActivity. The back arrow has its own listener that closes the screen.
 * The activity handles clicks on both entries itself and picks the target by view id.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

public class SecuritySettingActivtiy
  extends BaseActivity
  implements View.OnClickListener
{
  private TextView mTvTitle;
  private ImageView mIvBack;
  private TextView mTvPwdChange;
  private TextView mTvPwdEncrypted;
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.security_setting_layout);
    bindViews();
  }
  
  private void bindViews()
  {
    this.mIvBack = ((ImageView)findViewById(R.id.iv_back));
    this.mIvBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        SecuritySettingActivtiy.this.finish();
      }
    });
    this.mTvTitle = ((TextView)findViewById(R.id.title));
    this.mTvTitle.setText(R.string.user_update_security_setting);
    this.mTvPwdChange = ((TextView)findViewById(R.id.tv_pwd_change));
    this.mTvPwdEncrypted = ((TextView)findViewById(R.id.tv_pwd_encrypted));
    
    this.mTvPwdChange.setOnClickListener(this);
    this.mTvPwdEncrypted.setOnClickListener(this);
  }
  
  /**
   * Clicks from views other than the two entries are ignored.
   */
  public void onClick(View v)
  {
    if (v.getId() == R.id.tv_pwd_change) {
      startActivity(new Intent(this, UserCenterChangePwdActivity.class));
    } else if (v.getId() == R.id.tv_pwd_encrypted) {
      startActivity(new Intent(this, ChangeSecurityActivity.class));
    }
  }
}
