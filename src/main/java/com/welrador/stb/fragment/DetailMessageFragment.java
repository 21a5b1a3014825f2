/*
 * Shows one message's subject, description, sender, recipient and date above a pager of three
 * images that turns on its own. The text comes from static fields read only in onCreateView, so
 * they must hold the message before the view is built. A Timer ticks on its own thread and posts a
 * Runnable to a Handler made on the main thread, which changes the pager page. onDestroyView stops
 * both.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ViewPagerPubAdapter;
import com.welrador.stb.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class DetailMessageFragment extends Fragment {
	/**
	 * Static, so one message is shared by all instances; a change made after the view is built
	 * shows only when the view is built again.
	 */
	public static String mSujet, mDescription, mExpediteur, mDestination, mDate;
	
	TextView mTextSujet, mTextDescription, mTextExpediteur, mTextDestination, mTextDate;
	
	/**
	 * Factory method creating a new instance of this fragment.
	 * The parameters are not used.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment DetailMessageFragment.
	 */
	public static DetailMessageFragment newInstance(String param1, String param2) {
		DetailMessageFragment fragment = new DetailMessageFragment();
		Bundle args = new Bundle();
		return fragment;
	}
	
	public DetailMessageFragment() {
	}
	

	ViewPager page;
	int currentPage;
	Timer swipeTimer;
	Handler handler;
	Runnable Update;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}
	int[] flag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_detail_message, container, false);

		
		// Returning true consumes every touch, so taps do not pass through to views beneath this
		// layout.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
			
		});
		Utils.sendTrackerDetails(getClass().getSimpleName());
		
		mTextSujet = (TextView) view.findViewById(R.id.text_sujet);
		mTextDescription = (TextView) view.findViewById(R.id.text_description);
		mTextDestination = (TextView) view.findViewById(R.id.text_destination);
		mTextExpediteur = (TextView) view.findViewById(R.id.text_expediteur);
		mTextDate = (TextView) view.findViewById(R.id.text_date);
		
		mTextSujet.setText(mSujet);
		mTextDescription.setText(mDescription);
		mTextExpediteur.setText(mExpediteur);
		mTextDestination.setText(mDestination);
		mTextDate.setText(mDate);

		// TV and tablet devices get the larger image; the array length of three sets how many
		// pages the pager cycles through.
		if (Utils.isTvHardwar(getActivity())||Utils.isTabletHardwar(getActivity())) {
			flag = new int[]{R.drawable.image_tablette, R.drawable.image_tablette, R.drawable.image_tablette};

		} else {
			flag = new int[]{R.drawable.image, R.drawable.image, R.drawable.image};

		}
		page = (ViewPager) view.findViewById(R.id.pagerphotos);

		page.setAdapter(new ViewPagerPubAdapter(getActivity(),flag));
		handler = new Handler();
		// Cycles through the pages, wrapping back to the first one
		Update = new Runnable() {
			public void run() {
				// With three images, pages 0, 1 and 2 are shown; the counter then reaches 3,
				// equals the length, and is reset so the next tick shows page 0.
				if (currentPage == flag.length) {
					currentPage = 0;
				}
				page.setCurrentItem(currentPage++, true);
			}
		};
		swipeTimer = new Timer();
		// The first swipe comes after 3 s, then one every 4 s; the task only posts Update, because
		// the pager may be changed only on the main thread.
		swipeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(Update);
			}
		}, 3000, 4000);

		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The swipes end with the view they turn.
		swipeTimer.cancel();
		// Also drops an Update already posted but not yet run, which would otherwise turn the
		// pager after its view is gone.
		handler.removeCallbacks(Update);
	}
}
