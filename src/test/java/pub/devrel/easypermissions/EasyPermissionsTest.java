/*
 * Checks the permission helper against Robolectric's shadows, using the camera permission. The
 * first test follows a missing permission to a system request, feeds results back by hand and
 * reads the callbacks that HostActivity logged. It then flips the rationale flag to see when a
 * denial counts as permanent, and grants the permission to show that a request is then answered at
 * once. The second test shows AppSettingsDialog, taps its positive button and checks the settings
 * screen it starts for a result.
 */
package pub.devrel.easypermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyPermissionsTest {

    private static final String PERM = Manifest.permission.CAMERA;

    public static class HostActivity extends Activity implements EasyPermissions.PermissionCallbacks {
        /**
         * Each callback appends one line such as "granted 7 [android.permission.CAMERA]", so a
         * test can check both content and order through the list's bracketed, comma-joined
         * toString.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            calls.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            calls.add("denied " + requestCode + " " + perms);
        }
    }

    @Test
    public void asksForMissingPermissionAndCallsBackFromTheResult() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The Robolectric application holds no runtime permission until one is granted, so CAMERA
        // starts out missing.
        assertFalse(EasyPermissions.hasPermissions(host, PERM));

        EasyPermissions.requestPermissions(host, "rationale", 7, PERM);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertEquals(PERM, request.requestedPermissions[0]);

        // The system result is fed in by hand: a denial and then a grant for request 7, each
        // routed in turn to the host's matching callback.
        EasyPermissions.onRequestPermissionsResult(7, new String[]{PERM},
                new int[]{PackageManager.PERMISSION_DENIED}, host);
        EasyPermissions.onRequestPermissionsResult(7, new String[]{PERM},
                new int[]{PackageManager.PERMISSION_GRANTED}, host);
        assertEquals("[denied 7 [" + PERM + "], granted 7 [" + PERM + "]]", host.calls.toString());

        // no rationale asked for any more: denied for good
        assertTrue(EasyPermissions.somePermissionPermanentlyDenied(host, Collections.singletonList(PERM)));
        // The permission is still not held. With the rationale flag false it counts as permanently
        // denied; with the flag true it does not.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);
        assertFalse(EasyPermissions.somePermissionPermanentlyDenied(host, Collections.singletonList(PERM)));

        // once held, a request calls back granted without asking the system
        shadowOf(host.getApplication()).grantPermissions(PERM);
        EasyPermissions.requestPermissions(host, "rationale", 8, PERM);
        // Index 2 is the third entry, after the denied and granted entries from request 7.
        assertEquals("granted 8 [" + PERM + "]", host.calls.get(2));
        // The last system request is still 7, so request 8 never reached the system.
        assertEquals(7, shadowOf(host).getLastRequestedPermission().requestCode);
    }

    @Test
    public void appSettingsDialogShowsAndOpensTheAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppSettingsDialog.Builder(activity).build().show();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
    }
}
