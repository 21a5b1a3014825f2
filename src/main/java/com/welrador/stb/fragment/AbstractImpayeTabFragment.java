/*
 * Base for a tab that lists an account's items. onCreateView takes the account from
 * RubriqueImpayeFragment's static mCompteUser and starts LoadListeAsyncTask. That task calls the
 * subclass's charger off the UI thread and gives the result to the subclass's adapter. refreshUI
 * switches the account and reloads only once the view exists, and the GIF shows while a load runs.
 */
package com.welrador.stb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * A tab of RubriqueImpayeFragment: the items of the account chosen there, loaded from the bank by
 * the subclass, or the empty text when there are none.
 */
public abstract class AbstractImpayeTabFragment<T> extends Fragment {

    ListView mList;
    CustomFontTextview mEmptyText;
    String numCompte = "";
    private GifImageView mPocketBar;

    /** The account's items, asked from the bank off the UI thread. */
    abstract ArrayList<T> charger(String numCompte);

    /**
     * Called on the UI thread, only with a non-empty list, to build the rows.
     */
    abstract ListAdapter adapter(ArrayList<T> items);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liste_impaye, container, false);

        mEmptyText = (CustomFontTextview) view.findViewById(R.id.empty_text);
        mList = (ListView) view.findViewById(R.id.list_impaye);
        mPocketBar = (GifImageView) view.findViewById(R.id.pocket);
        // The static account chosen in RubriqueImpayeFragment must be set before this view is
        // made. It overrides any account passed to refreshUI earlier.
        numCompte = RubriqueImpayeFragment.mCompteUser.getNumCompte();

        if (Utils.isConnectedTointernet(this.getActivity())) {
            new LoadListeAsyncTask().execute();
        } else {
            Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
        }
        return view;
    }

    public void refreshUI(String numCompte) {
        this.numCompte = numCompte;
        // A tab whose view is not created yet loads the new account in onCreateView.
        if (getView() != null) {
            new LoadListeAsyncTask().execute();
        }
    }

    private class LoadListeAsyncTask extends AsyncTask<Void, Integer, Void> {

        ArrayList<T> items;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPocketBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // charger must not return null, because onPostExecute calls size() on the result.
            items = charger(numCompte);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mPocketBar.setVisibility(View.GONE);

            // An empty result hides the list and shows the empty text; any earlier adapter stays
            // set on the hidden list.
            if (items.size() > 0) {
                mList.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
                mList.setAdapter(adapter(items));
            } else {
                mList.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
