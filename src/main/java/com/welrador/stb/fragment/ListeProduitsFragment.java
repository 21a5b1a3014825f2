/*
 * Shows a grid of thirteen product buttons; each one opens a WebViewFragment for that product.
 * Every click handler writes a product path or file name under the key "nomPDF" into one shared
 * Bundle. It then asks the host, cast to AbstractCustomActionBarActivity, to add the web view
 * fragment with that bundle. On TV or tablet hardware outside a CompteActivity, a left menu is
 * embedded as a child fragment. onStart switches the host's navigation buttons to mode 1 when the
 * host is a MainActivity or a CompteActivity. onDestroyView hides the static home button held by
 * AbstractCustomActionBarActivity.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.app.AbstractCustomActionBarActivity;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.ui.LeftMenu;
import com.welrador.stb.utils.Utils;

public class ListeProduitsFragment extends Fragment {

    public static ListeProduitsFragment newInstance(String param1, String param2) {
        ListeProduitsFragment fragment = new ListeProduitsFragment();

        return fragment;
    }

    public ListeProduitsFragment() {
        // Required empty public constructor
    }

    /**
     * There is one button per product, bound in onCreateView to image_1 through image_13 in the
     * order declared here.
     */
    Button mImageLogementBeiti, mImageComptePrivilege, mImageCreditInvestissement, mImageCreditDirect, mImageCreditReaminagement,
            mImageMasterCard, mImageCompteSpeciauxEpargne, mImagePlanEpargneConfort, mImageEpargneEtudes, mImageSawah, mImageSpeedRecharge,
            mImageStbNet, mTransfertScolarite;
    View view;
    /**
     * This single Bundle is shared by all thirteen handlers. Each click overwrites "nomPDF" before
     * the bundle is passed on, so it holds the value of the product tapped last.
     */
    Bundle bundle = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_liste_produits, container, false);
        // Any touch on the root hides the soft keyboard. Returning true consumes the touch, so
        // views behind this fragment never receive it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(view, getActivity());

                return true;
            }
        });
        Utils.sendTrackerDetails(this.getClass().getSimpleName());

        // The left menu is added only on TV or tablet hardware, and never when the host is a
        // CompteActivity; otherwise fragment_menu keeps its layout visibility.
        if (!(getActivity() instanceof CompteActivity) && (Utils.isTvHardwar(getActivity())|| Utils.isTabletHardwar(getActivity()))) {
            view.findViewById(R.id.fragment_menu).setVisibility(View.VISIBLE);
            LeftMenu leftMenu = new LeftMenu();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_menu, leftMenu);
            fragmentTransaction.commit();
        }
        // These lookups must run before the listeners below are attached, since each listener is
        // set on the field filled here.
        mImageLogementBeiti = (Button) view.findViewById(R.id.image_1);
        mImageComptePrivilege = (Button) view.findViewById(R.id.image_2);
        mImageCreditInvestissement = (Button) view.findViewById(R.id.image_3);
        mImageCreditDirect = (Button) view.findViewById(R.id.image_4);
        mImageCreditReaminagement = (Button) view.findViewById(R.id.image_5);
        mImageMasterCard = (Button) view.findViewById(R.id.image_6);
        mImageCompteSpeciauxEpargne = (Button) view.findViewById(R.id.image_7);
        mImagePlanEpargneConfort = (Button) view.findViewById(R.id.image_8);
        mImageEpargneEtudes = (Button) view.findViewById(R.id.image_9);
        mImageSawah = (Button) view.findViewById(R.id.image_10);
        mImageSpeedRecharge = (Button) view.findViewById(R.id.image_11);
        mImageStbNet = (Button) view.findViewById(R.id.image_12);
        mTransfertScolarite = (Button) view.findViewById(R.id.image_13);
        // Each handler follows the same two steps: put the product's value under "nomPDF", then
        // add a WebViewFragment tagged with its canonical class name. The host must be an
        // AbstractCustomActionBarActivity, or the cast throws ClassCastException on click.
        mImageMasterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Most values are relative paths made of a section folder and a product folder,
                // ending with "/".
                bundle.putString("nomPDF", "entreprises/carte-mastercard-gold-nationale/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageCreditReaminagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "particuliers/credit-eslah-masken/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageLogementBeiti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "particuliers/plan-epargne-logement-beiti/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageComptePrivilege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "particuliers/compte-privileges/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageCreditInvestissement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "professionnels/credit-moyen-terme-dinvestissement-sur-ressources-ordinaires/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageCreditDirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "particuliers/credit-direct/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageCompteSpeciauxEpargne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "jeunes/compte-special-d-epargne/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImagePlanEpargneConfort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "jeunes/plan-epargne-confort/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageEpargneEtudes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "jeunes/plan-epargne-etudes-optijeunes/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageSawah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "entreprises/carte-sawah/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageSpeedRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "particuliers/stb-recharge-gsm/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        mImageStbNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "entreprises/stbnet/");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });
        // The last button passes a single HTML file name, not a section/product path ending in
        // "/".
        mTransfertScolarite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle.putString("nomPDF", "document_scolarite2707.html");
                ((AbstractCustomActionBarActivity) getActivity()).addFragment(new WebViewFragment(), bundle, WebViewFragment.class.getCanonicalName(), true, getActivity());
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        // Mode 1 is requested through whichever host class matches. Both branches make the same
        // call, because MainActivity and CompteActivity each declare their own displayNavButtons.
        super.onStart();
        // Nav button mode 1 is set only when the host is a MainActivity or a
        // CompteActivity. Any other host leaves the nav buttons unchanged.
        if (getActivity() instanceof MainActivity) {
            try {
                ((MainActivity) getActivity()).displayNavButtons(1);
            } catch (ClassCastException e) {
                // not the expected activity type, ignore
            }


        } else if (getActivity() instanceof CompteActivity) {
            try {
                ((CompteActivity) getActivity()).displayNavButtons(1);
            } catch (ClassCastException e) {
                // not the expected activity type, ignore
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The home button is hidden each time this fragment's view is torn down, for example when the
     * fragment is replaced.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mbtnNHome is a static field on AbstractCustomActionBarActivity. Hiding it here therefore
        // acts on that one shared button, whichever activity hosts the fragment.
        AbstractCustomActionBarActivity.mbtnNHome.setVisibility(View.GONE);
    }
}
