/*
 * Builds a phone top-up form: the user picks a debit account, an operator, a price and a phone
 * number, then starts a RechargeSimAsync task. Accounts come from the static lists in Utils and
 * are filtered down to those allowed to make transfers; the first one is shown by default.
 * Choosing an operator stores its 1-based id and starts ListPricesByOperator with the price
 * spinner, and choosing a price stores its text as the amount. The contact icon opens a phone
 * picker, whose result is read back in onActivityResult to fill the number field. onClick toggles
 * the account slide-up panel or checks the number and launches the top-up.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.OperateurAdapter;
import com.welrador.stb.asyncTasks.ListPricesByOperator;
import com.welrador.stb.asyncTasks.RechargeSimAsync;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.CompteListItem;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class RechargeSimFragment extends Fragment implements View.OnClickListener, IListnerCallBakcChoice{

    private SlideUp slideUp;
    RelativeLayout accountSelector;
    private View slideView;
    TextView selectedAccountText;
    Spinner spinnerOper;
    GifImageView progressBar;
    Spinner spinnerPrices;
    ComptesMenuAdapter comptesMenuAdapter;
    /**
     * Index of the selected account in the filtered list, passed to ComptesMenuAdapter; it stays
     * -1 when no account is authorized.
     */
    int popOverPosition = -1;
    String numCompte;
    /**
     * Request code that lets onActivityResult recognise the result of the contact picker.
     */
    private static final int SELECT_PHONE_NUMBER = 1;

    /**
     * Stays null until the price spinner reports a selection, and is passed to RechargeSimAsync as
     * is.
     */
    String montant;
    ImageView imgContact;
    EditText editTel;
    Button btnRecharges;
    ArrayList<String> list;
    /**
     * Operator id as a string, derived from the spinner position.
     */
    String operateur;
    ArrayList<CompteListItem> compteListItemAutorisationVirement = new ArrayList<>();
    ArrayList<Compte> compteAutorisationVirement = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_sim, container, false);
// /getID's
        accountSelector = (RelativeLayout) view.findViewById(R.id.accountSelector);
        slideView = view.findViewById(R.id.slideView);
        selectedAccountText = (TextView) view.findViewById(R.id.selectedAccountText);
        spinnerOper = (Spinner) view.findViewById(R.id.spinner_op);
        progressBar = (GifImageView) view.findViewById(R.id.pocket);
        spinnerPrices = (Spinner) view.findViewById(R.id.spinner_price);
        imgContact = (ImageView) view.findViewById(R.id.iconContact);
        editTel = (EditText) view.findViewById(R.id.edtContact);
        btnRecharges = (Button) view.findViewById(R.id.btnRecharge);

        imgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPickNumber = new Intent(Intent.ACTION_PICK);
                intentPickNumber.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intentPickNumber, SELECT_PHONE_NUMBER);
            }
        });
        btnRecharges.setOnClickListener(this);
/// Recuperation des opérateurs & leurs prix selon le choix

        spinnerOper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // operator ids start at 1
                operateur = position + 1 + "";

                // For example, choosing "Tunisie Telecom" at position 1 gives "2" both for
                // operateur and for the price request.
                new ListPricesByOperator(getActivity(), String.valueOf(position + 1), spinnerPrices).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        spinnerPrices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The amount is the displayed text of the selected row, read by casting its view
                // to TextView.
                montant = ((TextView) view).getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        /// Click actions handled inside this fragment
        accountSelector.setOnClickListener(this);
        slideUp = new SlideUp(slideView);
        slideUp.hideImmediately();
        compteListItemAutorisationVirement = getCompteListItemAutorisation (Utils.accountMenuItems) ;
        // Account objects are filtered separately from the menu items: the Compte list supplies
        // the default account number, and the menu items feed the slide-up panel.
        compteAutorisationVirement = getCompteAutorisation (Utils.mCompteForecast.getmListeCompte()) ;
        compteListItemAutorisationVirement = getCompteListItemAutorisation (Utils.accountMenuItems) ;
/// Affichage des comptes autoriser le virement
        if (compteAutorisationVirement != null && !compteAutorisationVirement.isEmpty()) {
            // The first authorized account becomes the default and index 0 is recorded; with no
            // authorized account the selector keeps its layout visibility and popOverPosition
            // stays -1.
            String numCompte = compteAutorisationVirement.get(0).getNumCompte();
            selectedAccountText.setText(numCompte);
            popOverPosition = 0;
            accountSelector.setVisibility(View.VISIBLE);
        }
/// Liste des operateurs
        list = new ArrayList<>();
        // Order matters because ids are derived from positions: Orange is 1, Tunisie Telecom is 2
        // and Ooredoo is 3.
        list.add("Orange");
        list.add("Tunisie Telecom");
        list.add("Ooredoo");

        OperateurAdapter operateurAdapter = new OperateurAdapter(getActivity(), R.layout.layout_spinner_operateur, list);

        spinnerOper.setAdapter(operateurAdapter);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountSelector:
                Utils.hideSoftKeyboard(accountSelector, getActivity());
                if (slideUp.isVisible()) {
                    slideUp.animateOut();
                } else {
                    // The adapter is built only once; later openings just update its selected
                    // position to popOverPosition.
                    if (comptesMenuAdapter == null) {
                        comptesMenuAdapter = new ComptesMenuAdapter(compteListItemAutorisationVirement, getActivity(), popOverPosition, true);
                    } else {
                        comptesMenuAdapter.setSelectedPosition(popOverPosition);
                    }
                    // This fragment receives the panel's choice through callback.
                    slideUp.setListnerClaback(this);
                    slideUp.setAdapteList(comptesMenuAdapter);
                    slideUp.animateIn();
                }
                break;
            case R.id.btnRecharge:

                // Only an empty field is rejected. The account sent is whatever text the selector
                // currently shows.
                if (editTel.getText().toString().length() == 0) {
                    editTel.setError("Veuillez introduire le numéro de téléphone");
                } else {
                    new RechargeSimAsync(getActivity(), progressBar, selectedAccountText.getText().toString(), montant, operateur, editTel.getText().toString()).execute();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // A cancelled pick or another request code leaves the number field unchanged.
        if (reqCode == SELECT_PHONE_NUMBER && resultCode == Activity.RESULT_OK) {
            Uri contactUri = data.getData();

            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

            Cursor cursor = getContext().getContentResolver().query(contactUri, projection, null, null, null);

            // An empty result makes moveToFirst return false, so the field is left as it was; the
            // cursor is still closed whenever it is non-null.
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String number = cursor.getString(column);
                editTel.setText(number);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Keeps the menu items whose getAutorizeVirement is true, in their original order; an empty
     * input gives an empty list.
     */
    private ArrayList<CompteListItem> getCompteListItemAutorisation (ArrayList <CompteListItem> compteListeItem) {
        ArrayList<CompteListItem> compteListItemVirement = new ArrayList<>();
        for (CompteListItem item : compteListeItem) {
            if (item.getAutorizeVirement())
                compteListItemVirement.add(item);
        }
        return compteListItemVirement ;
    }

    /**
     * Same filter for Compte objects, using isAutorizeVirement.
     */
    private ArrayList<Compte> getCompteAutorisation (ArrayList <Compte> compte) {
        ArrayList<Compte> compteList = new ArrayList<>();
        for (Compte item : compte) {
            if (item.isAutorizeVirement())
                compteList.add(item);
        }
        return compteList ;
    }


    /**
     * The body is empty, so a choice made in the slide-up panel does not change the shown account
     * or popOverPosition here.
     */
    @Override
    public void callback(String valeur, int count) {

    }
}
