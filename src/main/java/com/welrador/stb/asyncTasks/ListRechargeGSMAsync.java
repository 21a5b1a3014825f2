/*
 * Loads an account's GSM recharge history between two dates off the main thread and shows it in a
 * list view. onPreExecute shows the progress GIF and hides the empty-state text, doInBackground
 * stores the server answer in listRechargeGSMResut, and onPostExecute reads that field on the UI
 * thread. It then hides the progress and either fills the list with a RechargeGSMAdapter or hides
 * the list and shows the empty text.
 */
package com.welrador.stb.asyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrador.stb.adapter.RechargeGSMAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.RechargeGSM;
import com.welrador.stb.results.ListRechargeGSMResut;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Asynchronous task to get List of recharges GSM
 */

public class ListRechargeGSMAsync extends AsyncTask<Void, Integer, Void> {
    Activity activity;
    GifImageView progress;
    ListRechargeGSMResut listRechargeGSMResut;
    String numCompte;
    RechargeGSMAdapter adapter;
    String dateDeb, dateFin;
    ListView listHistorique;
    ArrayList<RechargeGSM> listRecharges;
    TextView txtEmpty;

    public ListRechargeGSMAsync(Activity ac, String numcompte, GifImageView gifImageView, String dateDebut, String dateFin,
                                ListView listHistorique, TextView txtEmpty, ArrayList<RechargeGSM> listRecharges) {
        this.activity = ac;
        this.numCompte = numcompte;
        this.dateDeb = dateDebut;
        this.dateFin = dateFin;
        this.progress = gifImageView;
        this.listHistorique = listHistorique;
        this.txtEmpty = txtEmpty;
        this.listRecharges = listRecharges;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The date strings go to the API as given. Any of the six caught exceptions is only
            // printed and leaves the result null.
            listRechargeGSMResut = STBApiManager.getInstance().getRechargesList(numCompte, activity, dateDeb, dateFin);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress.setVisibility(View.VISIBLE);
        txtEmpty.setVisibility(View.GONE);

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        progress.setVisibility(View.GONE);
        // A null result, meaning the request failed, hides only the progress. The empty text stays
        // hidden from onPreExecute and the list keeps whatever it showed before.
        if (listRechargeGSMResut != null) {
            if (listRechargeGSMResut.getListRecharges().size() > 0) {
                // The same list is kept in the static Utils.listRecharges, where other code can
                // read it after this task ends.
                Utils.listRecharges = listRechargeGSMResut.getListRecharges();
                listRecharges = listRechargeGSMResut.getListRecharges();
                listHistorique.setVisibility(View.VISIBLE);
                adapter = new RechargeGSMAdapter(activity, listRechargeGSMResut.getListRecharges());
                listHistorique.setAdapter(adapter);
            } else {
                // Reached when the request succeeded but returned no recharge in the date range.
                listHistorique.setVisibility(View.GONE);
                txtEmpty.setVisibility(View.VISIBLE);
            }

        }

    }
}
