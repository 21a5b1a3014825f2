/*
 * Callback for update and delete actions on a Beneficiary, passed together with an int pos.
 */
package com.welrador.stb.services;

import com.welrador.stb.models.Beneficiary;

public interface CompteBenificiaresListener {
  void onUpdateClicked(Beneficiary beneficiary, int pos);
  void onDeleteClicked(Beneficiary beneficiary, int pos);
}
