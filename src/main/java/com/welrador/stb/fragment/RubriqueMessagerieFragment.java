/*
 * Shows received and sent messages as two tabbed pages in a ViewPager; the pages are built once in
 * onCreate and bound to the pager in onCreateView. A non-null "etat" argument opens the screen on
 * the sent tab and sets the window's soft input mode. onStart asks a MainActivity or
 * CompteActivity host to update its nav buttons and to hide its calendar button. Leaving the
 * screen hides the static new-message button held by AbstractCustomActionBarActivity.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrador.stb.R;
import com.welrador.stb.adapter.PagerAdapter;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.utils.Utils;

import java.util.List;
import java.util.Vector;

public class RubriqueMessagerieFragment extends Fragment
{

	private PagerAdapter mPagerAdapter;
	private ViewPager mPagerMessage;
	private TabLayout mIndicatorMessage;
	ListMessageRecusFragment mListeMessageRecu;
	ListMessageEnvoyeFragment mListeMessageEnvoye;
	/**
	 * Index 0 holds received messages and index 1 sent ones; the titles array and the icons in
	 * setupTabIcons follow the same order.
	 */
	List<Fragment> fragments = new Vector<Fragment>();
	ImageView mbtnNouveau;
	/**
	 * Only whether this is null matters here; its text is never read.
	 */
	String etat;
	Bundle mBundle;

	/**
	 * The parameters are ignored; a caller that wants the sent tab must set an "etat" argument
	 * through setArguments.
	 */
	public static RubriqueMessagerieFragment newInstance(String param1, String param2)
	{
		RubriqueMessagerieFragment fragment = new RubriqueMessagerieFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mListeMessageEnvoye = new ListMessageEnvoyeFragment();
		mListeMessageRecu = new ListMessageRecusFragment();
		fragments.add(mListeMessageRecu);
		fragments.add(mListeMessageEnvoye);

		this.mPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments, new String[]
			{ getString(R.string.message_recu_titre), getString(R.string.message_envoye_titre) });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Read on every view creation, so the starting tab follows whatever arguments the fragment
		// holds at that moment.
		mBundle = getArguments();
		if (mBundle != null)
		{
			etat = mBundle.getString("etat");
		}
		View view = inflater.inflate(R.layout.fragment_rubrique_messagerie, container, false);

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disables event on view, because lower layout catched them, and alternative
				// fragments are displayed
				return true;
			}
		});

		Utils.sendTrackerDetails(this.getClass().getSimpleName());

		mIndicatorMessage = (TabLayout) view.findViewById(R.id.tabs);
		mPagerMessage = (ViewPager) view.findViewById(R.id.viewpager);

		mPagerMessage.setOffscreenPageLimit(2);
		mPagerMessage.setAdapter(mPagerAdapter);
		mIndicatorMessage.setupWithViewPager(mPagerMessage);

		if (etat != null)
		{
			// Index 1 is the sent tab. This call must follow setupWithViewPager, which creates the
			// tabs.
			mIndicatorMessage.getTabAt(1).select();
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		}

		setupTabIcons();

		return view;
	}

	/**
	 * Icons are set by tab index, so indexes 0 and 1 must match the page order in fragments.
	 */
	private void setupTabIcons() {
		TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
		tabOne.setText(getString(R.string.message_recu_titre));
		tabOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_reception, 0, 0, 0);
		mIndicatorMessage.getTabAt(0).setIcon(R.drawable.icon_reception);

		TextView tabTwo = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
		tabTwo.setText(getString(R.string.message_envoye_titre));
		tabTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_envoye, 0, 0, 0);
		mIndicatorMessage.getTabAt(1).setIcon(R.drawable.icon_envoye);

	}

	@Override
	public void onStart() {
		super.onStart();

		if (this.getActivity() instanceof MainActivity) {
			((MainActivity) this.getActivity()).displayNavButtons(3);
			 ((MainActivity)this.getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
		} else if (this.getActivity() instanceof CompteActivity) {
			((CompteActivity) this.getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
			((CompteActivity) this.getActivity()).displayNavButtons(3);
		}

	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		// The button is hidden both here and in onDestroyView, so it goes away whether only the
		// view is torn down or the fragment leaves its activity.
		AbstractCustomActionBarActivity.mbtnNewMessage.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		AbstractCustomActionBarActivity.mbtnNewMessage.setVisibility(View.GONE);
	}

}
