// Stand-in for the runtime's PackageManagerWrapper, written from the app's calls: version of an installed package.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class PackageManagerWrapper {
    private PackageInfo info(String pkg) throws PackageManager.NameNotFoundException {
        return BA.applicationContext.getPackageManager().getPackageInfo(pkg, 0);
    }

    public String GetVersionName(String pkg) throws PackageManager.NameNotFoundException {
        return info(pkg).versionName;
    }

    public int GetVersionCode(String pkg) throws PackageManager.NameNotFoundException {
        return (int) info(pkg).getLongVersionCode();
    }
}
