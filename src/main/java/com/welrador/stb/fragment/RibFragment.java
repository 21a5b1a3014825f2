/*
 * Shows the RIB, IBAN and BIC of one account and lets the user copy each value by long-pressing
 * it. The first account of the forecast list is shown at start. Picking another account in the
 * SlideUp list calls callback, which redraws the three values through updateUI. On tablet or TV
 * hardware, outside CompteActivity, a LeftMenu is embedded in the layout. onStart hides the host's
 * calendar button.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.models.Compte;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.ui.CustomFontTextview;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.ui.PopoverView;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;

public class RibFragment extends Fragment implements IListnerCallBakcChoice {
    ComptesMenuAdapter comptesMenuAdapter;
    RelativeLayout mLayoutCompte;
    CustomFontTextview mTextNumCompte;
    View view;
    Compte mCompteUser;
    CustomFontTextview mTextIban;
    CustomFontTextview mTextRib;
    CustomFontTextview mTextBic;
    private ArrayAdapter<String> adapter;
    private SlideUp slideUp;
    private View slideView;
    PopoverView popoverView;
    int popOverPosition = 0;

    /**
     * Both parameters are ignored and a plain instance is returned.
     */
    public static RibFragment newInstance(String param1, String param2) {
        return new RibFragment();
    }

    public RibFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_rib, container, false);

        // A touch on the background hides the soft keyboard. The touch is then consumed by
        // returning true.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view, getActivity());
                return true;
            }
        });

        slideView = view.findViewById(R.id.slideView);
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();
        // The left menu is added only outside CompteActivity and only on TV or tablet hardware.
        // Otherwise its container keeps its layout visibility.
        if (!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity()) || Utils.isTabletHardwar(getActivity()))) {
            view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
            Fragment leftFragment = new LeftMenu();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_menu, leftFragment);
            transaction.commit();
        }
        //////////////////////// Suivie de lecteur ////////////////////////////////////////////////////
        Utils.sendTrackerDetails(getClass().getSimpleName());
        //////////////////// Initialisation des views //////////////////////////////////////////////////////
        mLayoutCompte = (RelativeLayout) view.findViewById(R.id.layout_compte);
        mTextRib = (CustomFontTextview) view.findViewById(R.id.valeur_rib);
        mTextIban = (CustomFontTextview) view.findViewById(R.id.valeur_iban);
        mTextBic = (CustomFontTextview) view.findViewById(R.id.valeur_bic);
        // A long press copies the shown RIB text to the clipboard and consumes the event. The IBAN
        // and BIC handlers below do the same for their own fields.
        mTextRib.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                clipboard.setText(mTextRib.getText());
                Toast.makeText(getActivity(), "Text Copié !", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        mTextIban.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                clipboard.setText(mTextIban.getText());
                Toast.makeText(getActivity(), "Text Copié !", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        mTextBic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                clipboard.setText(mTextBic.getText());
                Toast.makeText(getActivity(), "Text Copié !", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Without accounts the fields stay empty.
        ArrayList<String> listCompte = new ArrayList<String>();
        for (int i = 0; i < Utils.mCompteForecast.getmListeCompte().size(); i++) {
            listCompte.add(Utils.mCompteForecast.getmListeCompte().get(i).getNumCompte());
        }
        // This early return leaves mTextNumCompte unset and the account row without a click
        // handler.
        if (listCompte.isEmpty()) {
            return view;
        }
        // The account shown first comes from the forecast list, not from a stored preference.
        // popOverPosition stays 0, so the list first marks the first menu row.
        mCompteUser = Utils.getComptByNumber(listCompte.get(0));
        updateUI(mCompteUser);

        mTextNumCompte = (CustomFontTextview) view.findViewById(R.id.text_num_compte);
        mTextNumCompte.setText(mCompteUser.getNumCompte() + "");
        // Tapping the account row toggles the slide-up list. The adapter is created once and then
        // re-marked with the current position.
        mLayoutCompte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(Utils.accountMenuItems, getActivity(), popOverPosition);
                    } else {
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    slideUp.setListnerClaback(RibFragment.this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();

                }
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

    public void updateUI(Compte compte) {
        mTextRib.setText(compte.getRib());
        // The IBAN text is the fixed prefix, a space, then the RIB. The BIC is one string
        // resource, the same for every account.
        mTextIban.setText("TN59 " + compte.getRib());
        mTextBic.setText(getResources().getString(R.string.valeur_bic));


    }

    @Override
    public void callback(String numCompte, int position) {
        // Called by SlideUp when an account is chosen. It stores the row position so the list
        // reopens on it, then redraws the values for the looked-up account.
        popOverPosition = position;
        mTextNumCompte.setText(numCompte);
        slideUp.animateOut();
        mCompteUser = Utils.getComptByNumber(numCompte);
        updateUI(mCompteUser);
    }

    /**
     * Runs on each start. The calendar button is set INVISIBLE, so it keeps its space in the
     * action bar. Each cast is guarded by instanceof, and any other host is left unchanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        // CUSTOMIZE ACTION BAR BUTTON
        if (getActivity() instanceof MainActivity) {
            try {
                ((MainActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            } catch (
                    ClassCastException e) {
                // ignored
            }

        } else if (getActivity() instanceof CompteActivity) {
            try {
                ((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.INVISIBLE);
            } catch (
                    ClassCastException e) {
                // ignored
            }
        }
    }

}
