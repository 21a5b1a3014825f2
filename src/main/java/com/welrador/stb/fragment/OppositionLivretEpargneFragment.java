/*
 * Configures AbstractOppositionFragment with the savings-book label and flag false.
 */
package com.welrador.stb.fragment;

public class OppositionLivretEpargneFragment extends AbstractOppositionFragment {

    public OppositionLivretEpargneFragment() {
        super("Opposition livret d'épargne", false);
    }
}
