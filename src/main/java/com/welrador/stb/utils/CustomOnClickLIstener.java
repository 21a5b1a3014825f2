/*
 * Turns a view click into a call on IListenerClickButtonListView, passing the list position fixed
 * at construction so one callback can serve buttons in many rows.
 */
package com.welrador.stb.utils;

import android.view.View;

public class CustomOnClickLIstener implements View.OnClickListener{
    /**
     * Row index reported with every click.
     */
    private int position;
    private IListenerClickButtonListView callback;

    public CustomOnClickLIstener(IListenerClickButtonListView callback,
                                 int position) {
        this.position = position;
        this.callback = callback;

    }

    @Override
    public void onClick(View v) {
        callback.OnButtonClick(v, position);
    }
}
