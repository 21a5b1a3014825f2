/*
 * Configures AbstractOppositionFragment with the card label and flag true.
 */
package com.welrador.stb.fragment;

public class OppoitionCarteFragment extends AbstractOppositionFragment {

    public OppoitionCarteFragment() {
        super("Opposition carte bancaire", true);
    }
}
