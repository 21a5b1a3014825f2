// Stand-in for pro100svitlo's FingerprintAuthHelper (+ Builder). It stands for the fingerprint
// sensor: a test presents a finger with present(recognised), which reaches the helper that is
// listening, as onFingerprintStatus(true, -1, "") for a recognised finger and
// onFingerprintStatus(false, 208, ...) for an unrecognised one. hardwareEnabled says whether the
// device has a sensor.
package com.pro100svitlo.fingerprintAuthHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class FingerprintAuthHelper {
    public static final int FINGERPRINT_NOT_RECOGNIZED = 208;
    public static boolean hardwareEnabled = true;
    private static FingerprintAuthHelper listening;

    private final Context context;
    private final FahListener listener;
    private final long tryTimeOut;

    private FingerprintAuthHelper(Context context, FahListener listener, long tryTimeOut) {
        this.context = context;
        this.listener = listener;
        this.tryTimeOut = tryTimeOut;
    }

    public boolean isHardwareEnable() {
        return hardwareEnabled;
    }

    public void startListening() {
        listening = this;
        listener.onFingerprintListening(true, tryTimeOut);
    }

    /** Test hook: a finger on the sensor. Returns false when no helper is listening. */
    public static boolean present(boolean recognised) {
        FingerprintAuthHelper helper = listening;
        if (helper == null) return false;
        if (recognised) {
            listening = null;
            helper.listener.onFingerprintStatus(true, -1, "");
        } else {
            helper.listener.onFingerprintStatus(false, FINGERPRINT_NOT_RECOGNIZED, "Empreinte non reconnue");
        }
        return true;
    }

    public void showSecuritySettingsDialog() {
        new AlertDialog.Builder(context)
                .setMessage("Ajoutez une empreinte digitale dans les paramètres de sécurité.")
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        context.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Context context;
        private final FahListener listener;
        private long tryTimeOut;

        public Builder(Context context, FahListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTryTimeOut(long millis) { tryTimeOut = millis; return this; }
        public Builder setKeyName(String keyName) { return this; }
        public Builder setLoggingEnable(boolean enable) { return this; }

        public FingerprintAuthHelper build() {
            return new FingerprintAuthHelper(context, listener, tryTimeOut);
        }
    }
}
