/*
 * Keeps the dock's Wi-Fi and mobile-data buttons in step with the system toggles. Each callback
 * reads the current enabled state through SystemToggles, picks the white circle background when it
 * is on and the gray one when it is off, then applies EffectAnimator at 0.8 and turns the view's
 * effect off. The effect is switched on by EffectClickListener when the user taps a toggle, so
 * these callbacks end the animation started there.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.baseview.EffectAbleImageView;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.ConnectivityListener;
import com.jalvaza.launcher3d.util.SystemToggles;
import com.effect.view.EffectAnimator;
import com.show.launcher2.R;

class ConnectivityStateReceiver extends ConnectivityListener {

    final Launcher launcher;
    final EffectAbleImageView wifiView;
    final EffectAbleImageView mobileView;

    ConnectivityStateReceiver(Launcher launcher,
                              EffectAbleImageView wifiView, EffectAbleImageView mobileView) {
        this.launcher = launcher;
        this.wifiView = wifiView;
        this.mobileView = mobileView;
    }

    @Override
    public void onMobileChanged() {
        // The state is read again here instead of being taken from the callback, so the icon shows
        // what the system reports after the change.
        boolean enabled = SystemToggles.isMobileDataEnabled(launcher);
        DebugLog.log("mobile changed --- >" + enabled);
        mobileView
                .setBackgroundResource(enabled ? R.drawable.bg_dock_white_circle
                        : R.drawable.bg_dock_gray_cirle);
        EffectAnimator.apply(mobileView, 0.8f);
        // Clears the flag that EffectClickListener set to true on tap, so the view stops drawing
        // its effect once the new state is shown.
        mobileView.setNeedEffect(false);
    }

    @Override
    public void onWifiChanged(int state, int lastWifiState) {
        // The busy flag is cleared before anything else, so another Wi-Fi toggle is possible even
        // if a later step here fails.
        SystemToggles.setBusy(false);
        // The background depends only on this value; state and lastWifiState are only logged.
        boolean enabled = SystemToggles.isWifiEnabled2(launcher);
        DebugLog.log("wifi changed --- >" + state + " " + lastWifiState + " "
                + enabled);

        wifiView
                .setBackgroundResource(enabled ? R.drawable.bg_dock_white_circle
                        : R.drawable.bg_dock_gray_cirle);
        EffectAnimator.apply(wifiView, 0.8f);
        wifiView.setNeedEffect(false);
    }

}
