/*
 * Only runs the base activity's creation; it sets no layout and no listeners.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;

public class SingleMarketAddUserActivity
  extends BaseActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
}
