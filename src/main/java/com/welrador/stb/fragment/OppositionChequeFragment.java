/*
 * Configures AbstractOppositionFragment with the cheque label and flag false.
 */
package com.welrador.stb.fragment;

public class OppositionChequeFragment extends AbstractOppositionFragment {

    public OppositionChequeFragment() {
        super("Opposition chèque", false);
    }
}
