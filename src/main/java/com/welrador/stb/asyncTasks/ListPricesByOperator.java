package com.welrador.stb.asyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welrador.stb.R;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Price;
import com.welrador.stb.results.ListPriceResults;
import com.welrador.stb.utils.Utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

/**
 * Asynchronous task to get List of prices by operator
 */

public class ListPricesByOperator extends AsyncTask<Void, Integer, Void> {
    String id;
    Activity context;
    Spinner spinnerPrice;
    ListPriceResults listPricesByOperator;

    public ListPricesByOperator(Activity context, String id, Spinner spinner) {
        this.id = id;
        this.context = context;
        this.spinnerPrice = spinner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Any caught exception is only printed and leaves listPricesByOperator null, which
            // onPostExecute handles the same way as a failed request.
            listPricesByOperator = STBApiManager.getInstance().getListePriceByOperator(context, id);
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

    /**
     * Fills the spinner with the amounts of the price list returned for the operator
     */
    @Override
    protected void onPostExecute(Void result) {
        // Only a non-empty list fills the spinner. A failed request or no prices empties it, so
        // the previous operator's amounts are not offered, and a failure is told to the user.
        if (listPricesByOperator != null && listPricesByOperator.getmListePrice().size() > 0) {
            ArrayList<String> listMontants = new ArrayList<>();
            for (Price price : listPricesByOperator.getmListePrice()) {
                listMontants.add(price.getMontant());
            }
            // One spinner entry per Price, in the order returned, with duplicate amounts kept.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, listMontants);
            spinnerPrice.setAdapter(adapter);
            Log.d("aaa", "aa");
        } else {
            spinnerPrice.setAdapter(null);
            if (listPricesByOperator == null || !listPricesByOperator.isSuccess()) {
                Utils.showErrorCrouton(context, context.getString(R.string.text_erreur));
            }
            Log.d("aaa", "aa");
        }

    }
}
