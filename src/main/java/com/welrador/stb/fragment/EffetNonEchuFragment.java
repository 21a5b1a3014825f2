/*
 * Inflates the layout for bills not yet due and defines a background task that loads them for
 * currentCompte. The task shows either the list or the empty text. Before execute, currentCompte
 * and the view fields the task uses must already be set. onCreateView only inflates the layout.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.EffetNonEchouADapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.results.ListEffetsNonEchouResults;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.SlideUp;

import pl.droidsonroids.gif.GifImageView;

public class EffetNonEchuFragment extends Fragment {
	
	TextView mTextEmpty;
	ListEffetsNonEchouResults mListEffet;
	ListView listEffets;
	Compte currentCompte;
	private Activity mActivityChild;
	
	private GifImageView mPocketBar;
	LoadLIstEFfetNE effetAsynctask;
	private ArrayAdapter<String> adapter;
	CustomFontTextview mTextNumCompte;
	private View slideView;

	private SlideUp slideUp;
	RelativeLayout mLayoutCompte;

	ComptesMenuAdapter comptesMenuAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_effet_non_echu, container, false);


	}
	
	class LoadLIstEFfetNE extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the fetch starts, so the loading animation is visible
			// while the request is made.
			mPocketBar.setVisibility(View.VISIBLE);
			
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Relies on doInBackground having stored a non-null result. An empty list hides the
			// list and shows the empty text.
			if (mListEffet.getmListEffetNonEchou().size() > 0) {
				listEffets.setVisibility(View.VISIBLE);
				listEffets.setAdapter(new EffetNonEchouADapter(getActivity(), mListEffet.getmListEffetNonEchou()));
				mPocketBar.setVisibility(View.GONE);
			} else {
				mPocketBar.setVisibility(View.GONE);
				listEffets.setVisibility(View.VISIBLE);
				listEffets.setVisibility(View.GONE);
				mTextEmpty.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread. The result reaches onPostExecute through the field, not
			// the return value, which is null.
			mListEffet = STBApiManager.getInstance().getEffetsNEList(currentCompte.getRib(), getActivity());
			return null;
		}
		
	}
	
}
