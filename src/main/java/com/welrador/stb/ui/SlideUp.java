package com.welrador.stb.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.utils.IListnerCallBakcChoice;

/**
 * Account picker panel: a list of ComptesMenuAdapter rows inside the fragment's slideView, which
 * slides up from the bottom. A picked row goes to the callback as (account number, position).
 */
public class SlideUp implements AdapterView.OnItemClickListener {
    private View slideView;
    private ListView listComptes;
    private IListnerCallBakcChoice listener;

    public SlideUp(View view) {
        slideView = view;
        listComptes = new ListView(view.getContext());
        listComptes.setOnItemClickListener(this);
        ((ViewGroup) view).addView(listComptes);
    }

    public void setListnerClaback(IListnerCallBakcChoice l) {
        listener = l;
    }

    public void setAdapteList(ComptesMenuAdapter adapter) {
        listComptes.setAdapter(adapter);
    }

    public boolean isVisible() {
        return slideView.getVisibility() == View.VISIBLE;
    }

    public void hideImmediately() {
        slideView.setVisibility(View.GONE);
    }

    public void animateIn() {
        slideView.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        slideView.startAnimation(animation);
    }

    public void animateOut() {
        slideView.setVisibility(View.GONE);
    }

    /**
     * Each row's tag is its account number (see ComptesMenuAdapter.getView).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.callback((String) view.getTag(), position);
    }
}
