/*
 * Shows a list of placement types with a TypePlacementAdapter and sends a tracker event with the
 * fragment's simple class name when its view is built. A touch anywhere on the root view hides the
 * soft keyboard. A slide-up panel is created and hidden straight away. On start it hides the
 * host's calendar button when the host is a MainActivity or a CompteActivity. When its view is
 * destroyed it removes any child fragment held in the fragment_menu container.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.TypePlacementAdapter;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.Utils;

public class PlacementFragment extends Fragment {

	
	private SlideUp slideUp;
	private View slideView;
	View view;
	
	ListView listType;
	
	ComptesMenuAdapter comptesMenuAdapter;

	public static PlacementFragment newInstance(String param1, String param2) {
		PlacementFragment fragment = new PlacementFragment();
		return fragment;
	}

	public PlacementFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_placement, container, false);
		
		// Returning true consumes the touch, so after the keyboard is hidden the event goes no
		// further from the root view.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideSoftKeyboard(view, getActivity());
				return true;
			}
		});
		
		slideView = view.findViewById(R.id.slideView);
		slideUp = new SlideUp(slideView);
		// The panel is hidden without animation as soon as it is built, so the screen opens with
		// it out of sight.
		slideUp.hideImmediately();

		Utils.sendTrackerDetails(getClass().getSimpleName());
		
		listType = (ListView) view.findViewById(R.id.list_type);
		
		listType.setAdapter(new TypePlacementAdapter(getActivity()));
		
		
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

		// The child fragment manager is used because the menu fragment is looked up as a child of
		// this fragment; nothing is removed when the container holds no fragment.
		Fragment fragment = (getChildFragmentManager().findFragmentById(R.id.fragment_menu));
		if (fragment != null)
			getChildFragmentManager().beginTransaction().remove(fragment).commit();

	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// The host is matched by its class before the cast. A ClassCastException is
			// swallowed, leaving the calendar button unchanged.
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
			} else if (getActivity() instanceof CompteActivity) {
				((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
			}
		} catch (ClassCastException e) {
		}

	}

}
