/*
 * Stand-in for the EasyPermissions library's AppSettingsDialog (a third-party library that no
 * registry here serves for support library 28): a small working replacement. show() puts up a
 * dialog that tells the user the app lacks permissions; its positive button opens this app's page
 * in the system settings.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    private static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity mActivity;

    private AppSettingsDialog(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        new AlertDialog.Builder(mActivity)
                .setTitle("需要权限")
                .setMessage("缺少所需权限，应用可能无法正常使用。请在设置中为本应用开启相应权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {

        private final Activity mActivity;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(mActivity);
        }
    }
}
