package unnamed;

import com.dalsalix.linyi.R;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.dalsalix.base.view.BaseCoreActivity;
import com.dalsalix.base.view.BaseFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 权限工具类，用于申请存储、定位、相机等权限，以及引导用户到系统设置中开启权限
 */
public class PermissionHelper {

    /**
     * Request codes are 1 for storage, 2 for location and 4 for camera, and the result handlers
     * must match them. Returns true only when a system request was started.
     */
    public static boolean requestStoragePermission(Activity activity) {
        return PermissionHelper.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    /**
     * Returns false with no mark when fragment or context is null. Below M nothing is requested,
     * so only the mark is set. The request goes through the fragment, so its result arrives there.
     */
    public static boolean requestLocationPermission(Fragment fragment, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fragment == null || context == null) return false;
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        2);
                return true;
            }
        }
        // Reached only when no request was started, either because the permission is already held
        // or because the device is below M.
        if (fragment instanceof BaseFragment)
            ((BaseFragment) fragment).markPermissionRequested(2);
        return false;
    }

    public static boolean requestCameraPermission(Activity activity) {
        return PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 4);
    }

    /**
     * callback must not be null. An empty grantResults array, as from an interrupted request,
     * counts as denied.
     */
    public static boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        if (allGranted(grantResults)) {
            callback.onGranted(requestCode);
            return true;
        } else {
            callback.onDenied(requestCode);
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        return notification.areNotificationsEnabled();
    }

    public static void showPermissionDialog(final Context context) {

        final Dialog dialog = new Dialog(context, R.style.permissionDialog);
        dialog.setContentView(R.layout.dialog_no_permission);

        TextView textView = dialog.findViewById(R.id.permission_desc);
        textView.setText("在设置-应用-"+context.getString(R.string.app_name)+"-权限中开启相机、存储权限，以正常使用各项功能");

        dialog.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings(context);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both buttons finish the activity, so the user leaves it whichever is chosen.
     */
    public static void showPermissionDialogAndExit(final Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.permissionDialog);
        dialog.setContentView(R.layout.dialog_no_permission);

        TextView textView = dialog.findViewById(R.id.permission_desc);
        textView.setText("在设置-应用-"+activity.getString(R.string.app_name)+"-权限中开启相机、存储权限，以正常使用各项功能");

        dialog.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings(activity);
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * Returns false for an empty array and true only if every entry is granted.
     */
    private static boolean allGranted(int[] grantResults) {
        boolean granted = false;
        if (grantResults.length > 0) {
            granted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        return granted;
    }

    public interface PermissionCallback {
        void onGranted(int requestCode);

        void onDenied(int requestCode);
    }

    private static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // A request starts only on M or later and only when at least one permission is missing.
        // Otherwise BaseCoreActivity activities record the code as handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasMissingPermission(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return true;
        }
        if (activity instanceof BaseCoreActivity)
            ((BaseCoreActivity) activity).markPermissionRequested(requestCode);
        return false;
    }

    private static boolean hasMissingPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK is required because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String mf = android.os.Build.MANUFACTURER;
        // Build.MANUFACTURER is matched exactly and case-sensitively. Any other value opens the
        // standard app details page.
        switch (mf) {
            case "Huawei":
                intent.putExtra("packageName", context.getPackageName());
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                break;
            case "OPPO":
                intent.putExtra("packageName", context.getPackageName());
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
                break;
            case "Xiaomi":
                // v is null when the property cannot be read, and the literal-first equals calls
                // then fall through to the standard details page.
                String v = getMiuiVersion();
                if ("V6".equals(v) || "V7".equals(v)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", context.getPackageName());
                } else if ("V8".equals(v) || "V9".equals(v)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", context.getPackageName());
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }
                break;
            case "Meizu":
                intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", context.getPackageName());
                break;
            default:
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                break;
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 厂商页面不可用时，退回系统设置首页
            intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static String getMiuiVersion() {
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        try {
            // Reads the property by running getprop and taking the first output line. Returns null
            // on IOException or when there is no output.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
            return line;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
