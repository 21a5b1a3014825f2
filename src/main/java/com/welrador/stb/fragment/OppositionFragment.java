/*
 * Shows four tappable layouts and, when one is tapped, opens the fragment that goes with it
 * through the host activity's addFragment. Every listener casts the host to
 * AbstractCustomActionBarActivity and passes null arguments, the target's canonical class name and
 * false. Each time the fragment starts, it hides the calendar button of a MainActivity or
 * CompteActivity host.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.utils.Utils;

public class OppositionFragment extends Fragment {

    View view;

    RelativeLayout mLayoutCarte;
    RelativeLayout mLayoutCheque;
    RelativeLayout mLayoutEffet;
    RelativeLayout mLayoutLivret;

    public OppositionFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, and the fragment is created without arguments.
     */
    public static OppositionFragment newInstance(String param1, String param2) {
        OppositionFragment fragment = new OppositionFragment();
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_opposition, container, false);
        // Touches on the background close the soft keyboard. Returning true consumes the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view,getActivity());
                return true;
            }
        });

        // Reports this fragment's simple class name to the tracker each time the view is built.
        Utils.sendTrackerDetails((getClass().getSimpleName()));

        mLayoutCarte = (RelativeLayout) view.findViewById(R.id.layout_carte_bancaire);
        mLayoutCheque = (RelativeLayout) view.findViewById(R.id.layout_cheque);
        mLayoutEffet = (RelativeLayout) view.findViewById(R.id.layout_effet);
        mLayoutLivret = (RelativeLayout) view.findViewById(R.id.layout_livret);

        // The host must be an AbstractCustomActionBarActivity; otherwise this cast throws
        // ClassCastException when the layout is tapped. The same holds for the other three
        // listeners.
        mLayoutCarte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(
                        new OppoitionCarteFragment(), null,
                        OppoitionCarteFragment.class.getCanonicalName(), false, getActivity());
            }
        });

        mLayoutCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(
                        new OppositionChequeFragment(), null,
                        OppositionChequeFragment.class.getCanonicalName(), false, getActivity());
            }
        });

        // Opens OppositionEffetFragment in the same way as the other tiles.
        mLayoutEffet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(
                        new OppositionEffetFragment(), null,
                        OppositionEffetFragment.class.getCanonicalName(), false, getActivity());
            }
        });

        mLayoutLivret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(
                        new OppositionLivretEpargneFragment(), null,
                        OppositionLivretEpargneFragment.class.getCanonicalName(), false, getActivity());
            }
        });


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
    public void onStart() {
        super.onStart();
        // With a MainActivity or CompteActivity host, the calendar button becomes INVISIBLE, so it
        // keeps its space in the action bar. With any other host it is left as it is, and a
        // ClassCastException here is caught so that onStart still completes.
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            } else if (getActivity() instanceof CompteActivity) {
                ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            }


        } catch (ClassCastException e) {

        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
