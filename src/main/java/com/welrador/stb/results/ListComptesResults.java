/*
 * Builds the logged-in User and that user's list of Compte objects from one stream of element
 * starts and key/value pairs. An "adherent" start creates the User. Each "item" start creates a
 * Compte, links it to the current User and appends it to mListeCompte. setValue sends each key to
 * the User, the current Compte or both, depending on the key and on whether an item has opened
 * yet, so the order of starts in the input decides where values go. The success flag is left for
 * the caller to set.
 */
package com.welrador.stb.results;

import android.util.Log;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.User;

import java.util.ArrayList;

public class ListComptesResults implements GenericComplexType {
	/**
	 * Compte entries in input order, each linked to whichever User was current when it was opened.
	 */
	private ArrayList<Compte> mListeCompte = new ArrayList<Compte>();

	public ArrayList<Compte> getmListeCompte() {
		return mListeCompte;
	}

	public void setmListeCompte(ArrayList<Compte> mListeCompte) {
		this.mListeCompte = mListeCompte;
	}

	private Compte currentProcessedCompte;
	/**
	 * Null until "adherent" starts. setCurrentUser can supply one beforehand, which avoids the
	 * NullPointerException for user keys arriving first, though a later "adherent" start replaces
	 * it.
	 */
	private User userLogged;

	public User getCurrentUser() {
		return userLogged;
	}

	public void setCurrentUser(User user) {
		this.userLogged = user;
	}

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Keys are compared exactly and case-sensitively, unknown keys are ignored, and a null key
	 * throws NullPointerException. For Id, Nom, Prenom, Nature and NumCompte exactly one of the
	 * two null checks passes on each call.
	 */
	@Override
	public void setValue(String key, String Value) {
		// items are compte here
		// Before the first item, Id, Nom and Prenom belong to the user. Once an item has opened
		// they go to the Compte instead, and never back, because currentProcessedCompte is never
		// cleared. User fields must therefore come before all items.
		if (key.equals("Id")) {
			if (this.currentProcessedCompte == null) {
				userLogged.setId(Value);
			}
		}
		if (key.equals("Nom")) {
			if (this.currentProcessedCompte == null) {
				userLogged.setNom(Value);
			}
		}
		if (key.equals("Prenom")) {
			if (this.currentProcessedCompte == null) {
				userLogged.setPrenom(Value);
			}
		}
		// Nature and NumCompte likewise, as each item has its own. From Portable to Modification
		// the user is written whatever item is open. userLogged is null until "adherent" starts,
		// and any user key before it throws NullPointerException.
		if (key.equals("Nature")) {
			if (this.currentProcessedCompte == null) {
				userLogged.setNature(Value);
			}
		}
		if (key.equals("NumCompte")) {
			if (this.currentProcessedCompte == null) {
				userLogged.setNumCompte(Value);
			}
		}
		if (key.equals("Portable")) {
			userLogged.setPortable(Value);
		}
		if (key.equals("HidePortable")) {
			userLogged.setHidePortable(Value);
		}
		if (key.equals("Email")) {
			userLogged.setEmail(Value);
		}
		if (key.equals("Virement")) {
			Log.e("Virement was found", Value);
			// Integer.parseInt throws NumberFormatException for an empty string, a non-digit value
			// or a number outside the int range. The exception leaves setValue after the log line
			// above has run. For example, "1" stores 1 and "1.0" throws. Transfert, Digipass,
			// Provenance and Validation behave the same way.
			userLogged.setVirement(Integer.parseInt(Value));
		}
		if (key.equals("Transfert")) {
			Log.e("transfert was found", Value);
			userLogged.setTransfert(Integer.parseInt(Value));
		}
		if (key.equals("Digipass")) {
			userLogged.setDigipass(Integer.parseInt(Value));
		}
		if (key.equals("Numserie")) {
			userLogged.setNumserie(Value);
		}
		if (key.equals("Provenance")) {
			userLogged.setProvenance(Integer.parseInt(Value));
		}
		if (key.equals("Validation")) {
			userLogged.setValidation(Integer.parseInt(Value));
		}
		if (key.equals("Package")) {
			userLogged.setPackage(Value);
		}
		if (key.equals("Connexion")) {
			userLogged.setConnexion(Value);
		}
		if (key.equals("Creation")) {
			userLogged.setCreation(Value);
		}
		if (key.equals("Modification")) {
			userLogged.setModification(Value);
		}
		// From here down every branch needs an open item, so these keys are silently dropped
		// before the first "item" start. This Id branch is the Compte half of the split above.
		if (key.equals("Id")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setIdCompte(Value);
			}
		}
		if (key.equals("Solde")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setSolde(Value);
			}
		}

		if (key.equals("Adresse")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setAdresse(Value);
			}
		}
		if (key.equals("CategorieTiers")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCategorie(Value);
			}
		}
		if (key.equals("Cin")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCin(Value);
			}
		}
		if (key.equals("CodeDevise")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCodeDevice(Value);
			}
		}
		if (key.equals("CodeNature")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCodeNature(Value);
			}
		}
		if (key.equals("CodeRisque")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCodeRisque(Value);
			}
		}
		if (key.equals("Cp")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setCp(Value);
			}
		}
		if (key.equals("DaveId")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setDaveId(Value);
			}
		}
		if (key.equals("DateMaj")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setDateMAJ(Value);
			}
		}
		if (key.equals("DateOuverture")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setDateOuverture(Value);
			}
		}
		if (key.equals("Tel")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setTel(Value);
			}
		}
		if (key.equals("Pays")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setPays(Value);
			}
		}
		if (key.equals("NumCin")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setNumCin(Value);
			}
		}
		if (key.equals("NumCompte")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setNumCompte(Value);
			}
		}
		if (key.equals("Nature")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setNature(Value);
				Log.e("Nature compte", Value);
			}
		}
		if (key.equals("Nom")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setNomUser(Value);
			}
		}
		if (key.equals("Prenom")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setPrenomUser(Value);
			}
		}
		if (key.equals("LibelleNature")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setLibelleNature(Value);
			}
		}
		if (key.equals("Rib")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setRib(Value);
			}
		}
		// Boolean.parseBoolean gives true only for "true" in any letter case. "1", "yes", an empty
		// string or null all give false, so an unexpected value silently reads as false.
		if (key.equals("AutorizeVirement")) {
			if (this.currentProcessedCompte != null) {
				currentProcessedCompte.setAutorizeVirement(Boolean
						.parseBoolean(Value));
			}
		}
	}

	@Override
	public void startElement(String name) {
		// Each "adherent" start replaces userLogged with a fresh User. Compte objects opened
		// earlier keep the previous User, and later items link to the new one.
		if (name.equals("adherent")) {
			userLogged = new User();

		}

		if (name.equals("item")) {
			// items are compte
			currentProcessedCompte = new Compte();

			// An item opened before any "adherent" start, with no user set through setCurrentUser,
			// gets a null user.
			currentProcessedCompte.setmUser(userLogged);
			mListeCompte.add(currentProcessedCompte);

		}

	}

}
