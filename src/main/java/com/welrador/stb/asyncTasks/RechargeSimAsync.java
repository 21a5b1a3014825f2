/*
 * Sends one SIM top-up request, charged to an account, for a mobile number, operator and amount,
 * then reports the outcome in an alert dialog. The progress GIF is shown before the call and
 * hidden once it ends. rechargeResult is written in the background and read in onPostExecute; it
 * stays null when the request throws.
 */
package com.welrador.stb.asyncTasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.results.RechargeResult;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import pl.droidsonroids.gif.GifImageView;

public class RechargeSimAsync extends AsyncTask<Void, Integer, Void> {
    Activity ctx;
    GifImageView progress;
    String numCompte;
    RechargeResult rechargeResult;
    String operateur;
    String montant;
    String numMobile;

    public RechargeSimAsync(Activity activity, GifImageView progressGIF, String numeroCompte, String montantRecharge, String operateurRecharge, String numMobile) {
        this.ctx = activity;
        this.numCompte = numeroCompte;
        this.progress = progressGIF;
        this.operateur = operateurRecharge;
        this.montant = montantRecharge;
        this.numMobile = numMobile;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The argument order here differs from the constructor: the operator comes before the
            // mobile number, and the amount comes last.
            rechargeResult = STBApiManager.getInstance().rechargeSim(ctx, numCompte, operateur, numMobile, montant);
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
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        progress.setVisibility(View.GONE);

        // The builder is final so the anonymous button listener below can refer to it.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
        alertDialog.setTitle("Recharge SIM");
        // A null result, meaning the request threw, and a result with success false both show the
        // same failure message.
        if (rechargeResult != null) {
            if (rechargeResult.isSuccess()) {
                // The amount is divided by 1000 to show dinars, so it must parse as an integer or
                // parseInt throws. For example, "1000" gives "1 dinar" with the singular, and
                // "5000" gives "5 dinars".
                if (montant.equals("1000")) {
                    alertDialog.setMessage("Votre recharge de " + Integer.parseInt(montant) / 1000 + " dinar au num\u00e9ro " + numMobile + " a \u00e9t\u00e9 effectu\u00e9e avec succ\u00e8s");
                } else {
                    alertDialog.setMessage("Votre recharge de " + Integer.parseInt(montant) / 1000 + " dinars au num\u00e9ro " + numMobile + " a \u00e9t\u00e9 effectu\u00e9e avec succ\u00e8s");
                }

            } else {
                alertDialog.setMessage("Echec de recharge, veuillez r\u00e9essayer plus tard");
            }
        } else {
            alertDialog.setMessage("Echec de recharge, veuillez r\u00e9essayer plus tard");
        }

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.create().dismiss();

            }
        });
        // show() builds the dialog from the settings above and displays it. This runs on the UI
        // thread, as onPostExecute does.
        alertDialog.show();

    }
}
