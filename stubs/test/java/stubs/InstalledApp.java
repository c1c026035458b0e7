// Stands in for the phone's package installer: grants the manifest's install-time (normal)
// Bluetooth permissions, which Robolectric leaves ungranted, before the real app starts; the phone
// reports the Bluetooth LE feature that its stand-in radio has and Robolectric leaves undeclared.
package stubs;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dordafen.btdsp.BtDspApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The real BtDspApplication, started after the grants (named in robolectric.properties). Its
 * ClassicManager asks for the A2DP proxy in onCreate, which needs BLUETOOTH.
 */
public class InstalledApp extends BtDspApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        super.onCreate();
    }
}
