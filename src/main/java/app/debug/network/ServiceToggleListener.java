/*
 * Switches Wi-Fi or Bluetooth to follow a toggle, choosing the radio by the mode fixed at
 * construction.
 */
package app.debug.network;

import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;
import android.widget.CompoundButton;

public final class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Object service;
    public final int mode;

    public ServiceToggleListener(Object service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            // Mode 0 needs a WifiManager as service, and any other mode needs a BluetoothAdapter;
            // a mismatched object fails with ClassCastException on the first toggle.
            case 0:
                ((WifiManager) this.service).setWifiEnabled(isChecked);
                break;
            default:
                BluetoothAdapter service1 = (BluetoothAdapter) this.service;
                if (isChecked) {
                    service1.enable();
                    break;
                }
                service1.disable();
                break;
        }
    }
}
