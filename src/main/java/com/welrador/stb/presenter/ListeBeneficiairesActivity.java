/*
 * Shows a list of beneficiaries in a ListView and reacts to row actions reported by its adapter.
 * onCreate binds the views, fills two lists with fixed entries, builds the adapter from both lists
 * and the floating button, registers itself as the adapter's listener and then starts a background
 * load. The load fetches the current user's beneficiaries and, on the UI thread, refills the
 * second list and the adapter's rows from the same result. An update action from a row opens a
 * dialog prefilled with that beneficiary's fields.
 */
package com.welrador.stb.presenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrador.stb.R;
import com.welrador.stb.adapter.ListeBeneficaireAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Beneficiary;
import com.welrador.stb.models.Compte;
import com.welrador.stb.results.BeneficiaryResult;
import com.welrador.stb.services.CompteBenificiaresListener;
import com.welrador.stb.utils.Utils;

import java.util.ArrayList;

/**
 * Implements CompteBenificiaresListener so the adapter, once given this instance, can call
 * onUpdateClicked with the tapped beneficiary and its position.
 */
public class ListeBeneficiairesActivity extends Activity implements CompteBenificiaresListener {

    /**
     * ButterKnife fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.fab)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.compte_num)
    RecyclerView myView;
    @BindView(R.id.liste_virement)
    ListView ribRecyclerView;
    @BindView(R.id.compte_num_text)
    TextView numCompteTextView;
    @BindView(R.id.title_text_compte_dette)
    TextView dateTextView;
    Compte selectedAccount;
    ListeBeneficaireAdapter itemAdapter;
    View dialogView;
    Beneficiary benef = new Beneficiary("Yassine Mansour", "123567898");
    Beneficiary benef1 = new Beneficiary("Yassine Mansour", "123567898");
    /**
     * Both lists start out holding one shared Beneficiary instance repeated six times; liste_benef
     * is the adapter's first list and liste_benef1 its second.
     */
    ArrayList<Beneficiary> liste_benef = new ArrayList<>();
    ArrayList<Beneficiary> liste_benef1 = new ArrayList<>();
    boolean isFirstTime = true;

    private boolean verifyUserDialogInput(EditText nomEdit, EditText ribEdit, EditText prenomEdit) {

        if (TextUtils.isEmpty(nomEdit.getText().toString())) {
            nomEdit.setError("Champ obligatoire");
            return false;
        }

        if (TextUtils.isEmpty(ribEdit.getText().toString())) {
            ribEdit.setError("Champ obligatoire");
            return false;
        }
        if (TextUtils.isEmpty(prenomEdit.getText())) {
            prenomEdit.setError("Champ obligatoire");
            return false;
        }

        if (!TextUtils.isDigitsOnly(ribEdit.getText().toString())) {
            ribEdit.setError("Champ Numérique");
            return false;
        }

        if (ribEdit.getText().toString().length() < 20) {
            ribEdit.setError("Rib Erroné");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_liste_beneficiare);
        // Binding has to come before the adapter is built, or a null floating button and ListView
        // would be passed and used.
        ButterKnife.bind(ListeBeneficiairesActivity.this);
        liste_benef.add(benef);
        liste_benef.add(benef);
        liste_benef.add(benef);
        liste_benef.add(benef);
        liste_benef.add(benef);
        liste_benef.add(benef);
        liste_benef1.add(benef1);
        liste_benef1.add(benef1);
        liste_benef1.add(benef1);
        liste_benef1.add(benef1);
        liste_benef1.add(benef1);
        liste_benef1.add(benef1);
        Log.e("test", "test1"+benef.getNom());
        // The adapter is built with the application context rather than the activity.
        itemAdapter = new ListeBeneficaireAdapter(getApplicationContext(), liste_benef, liste_benef1,floatingActionButton);
        // The listener is registered before the adapter is attached, so row callbacks already
        // reach this activity once rows appear.
        itemAdapter.setBenificiaresListenerActionListener(this);
        itemAdapter.addItem(benef1);
        itemAdapter.addItem(benef);
        ribRecyclerView.setAdapter(itemAdapter);
        // The load starts only after itemAdapter is assigned, because onPostExecute calls
        // clearAndReplace on it.
        getBenifsFromServer(false);
    }

    void onFabClicked(){

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home button goes back, and the call still falls through to the superclass, whose
        // return value is passed on.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void getBenifsFromServer(boolean refresh) {
        // Each call creates a new task, since an AsyncTask instance can be executed only once.
        new ListBeneficiryAsyncTask().execute();
    }

    /**
     * Loads the user's beneficiaries; they replace both the rows shown and the entries the update
     * action reads, so positions stay aligned.
     */
    private class ListBeneficiryAsyncTask extends AsyncTask<Void, Integer, BeneficiaryResult> {

        /**
         * This initializer runs when the task is constructed on the calling thread, so the current
         * user must already be set on Utils.mCompteForecast by then.
         */
        String IdAdhranat = Utils.mCompteForecast.getCurrentUser().getId();

        @Override
        protected BeneficiaryResult doInBackground(Void... params) {
            // Any exception is swallowed and a default-constructed result is returned instead, so
            // onPostExecute still runs.
            try {
                return STBApiManager.getInstance().getListBeneficirys(IdAdhranat, ListeBeneficiairesActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                return new BeneficiaryResult();
            }
        }

        @Override
        protected void onPostExecute(BeneficiaryResult result) {
            // The list is cleared and refilled in place rather than reassigned, so the ArrayList
            // object given to the adapter's constructor is the one that changes.
            liste_benef1.clear();
            liste_benef1.addAll(result.getmListeBenef());
            itemAdapter.clearAndReplace(result.getmListeBenef());
        }
    }

    @Override
    public void onUpdateClicked(Beneficiary beneficiaire, int position) {
        // The builder takes the activity as its context, because a dialog needs an activity window
        // to attach to.
        AlertDialog.Builder builder = new AlertDialog.Builder(ListeBeneficiairesActivity.this);
        // The view is inflated with no parent, since the dialog supplies its own container once
        // setView is called.
        View dialogView = getLayoutInflater().inflate(R.layout.add_compte_benificiaire_dialog, null);
        MaterialRippleLayout addRipple = (MaterialRippleLayout) dialogView.findViewById(R.id.btn_ajouter_ripple);
        Button ajouterButton = (Button) dialogView.findViewById(R.id.btn_ajouter);
        TextView title = dialogView.findViewById(R.id.title_text);
        // The add-beneficiary layout is reused here and relabelled for editing.
        title.setText("Modifier un bénéficiaire");
        ajouterButton.setText("modifier");
        EditText nomEdit = (EditText) dialogView.findViewById(R.id.edit_nom);
        EditText prenomEdit = (EditText) dialogView.findViewById(R.id.edit_prenom);
        final EditText ribEdit = (EditText) dialogView.findViewById(R.id.edit_rib);
        LinearLayout content = (LinearLayout) dialogView.findViewById(R.id.content);
        nomEdit.setText(beneficiaire.getNom());
        prenomEdit.setText(beneficiaire.getNom());
        ribEdit.setText(beneficiaire.getRib());

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        dialog.show();

    }

    @Override
    public void onDeleteClicked(Beneficiary beneficiaire, int position) {

    }
}
