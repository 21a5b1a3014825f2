// Stand-in for pro100svitlo's FingerprintAuthHelper listener (the library is on JitPack/JCenter only).
package com.pro100svitlo.fingerprintAuthHelper;

public interface FahListener {
    void onFingerprintStatus(boolean authSuccessful, int errorType, CharSequence errorMess);

    void onFingerprintListening(boolean listening, long milliseconds);
}
