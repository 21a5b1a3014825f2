/*
 * Configures AbstractOppositionFragment with the effet label and flag false.
 */
package com.welrador.stb.fragment;

public class OppositionEffetFragment extends AbstractOppositionFragment {

    public OppositionEffetFragment() {
        super("Opposition effet", false);
    }
}
