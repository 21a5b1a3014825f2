/*
 * Receives a clicked view together with the list row it belongs to.
 */
package com.welrador.stb.utils;

import android.view.View;

public interface IListenerClickButtonListView {

    void OnButtonClick(View v, int position);
}
