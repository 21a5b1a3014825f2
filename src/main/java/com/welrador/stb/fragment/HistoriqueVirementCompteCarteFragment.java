/*
 * Shows the transfer history from an account to a card for one account and a date range, and lets
 * the user change both. onCreateView sets a default range of about three months and selects the
 * first account allowed to make transfers, then starts ListVirementsAsyncTask. That task reads the
 * account from selectedAccountText and the dates from the static dateDebut and dateFin, fetches
 * the list, sorts it and binds it to the ListView. Picking an account in the slide-up panel comes
 * back through callback. Picking dates in AlertFragment writes the static fields directly, and its
 * confirm button calls onActivityResult with request code 1. Both paths start a new task.
 */
package com.welrador.stb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welrador.stb.R;
import com.welrador.stb.adapter.ComptesMenuAdapter;
import com.welrador.stb.adapter.VirementCarteAdapter;
import com.welrador.stb.manager.STBApiManager;
import com.welrador.stb.models.Compte;
import com.welrador.stb.models.CompteListItem;
import com.welrador.stb.presenter.CompteActivity;
import com.welrador.stb.presenter.MainActivity;
import com.welrador.stb.results.ListVirementCCResult;
import com.welrador.stb.results.VirementCC;
import com.welrador.stb.ui.SlideUp;
import com.welrador.stb.utils.IListnerCallBakcChoice;
import com.welrador.stb.utils.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class HistoriqueVirementCompteCarteFragment extends Fragment implements OnClickListener, IListnerCallBakcChoice {
	/**
	 * Static so that the nested static AlertFragment can write it and the task can read it. It
	 * uses the dd/MM/yyyy pattern, but the value from prepareDates may have a one-digit day.
	 */
	static String dateDebut;
	static String dateFin;
	/**
	 * Result of the latest load. It is reset to null in onPreExecute and read in onPostExecute.
	 */
	ListVirementCCResult mListVirements;
	/**
	 * Panel over slideView that lists the accounts. onClick and callback both read its visibility.
	 */
	private SlideUp slideUp;
	private View slideView;
	RelativeLayout accountSelector;
	TextView selectedAccountText;
	ListView listeVirement;
	/**
	 * Accounts from Utils.mCompteForecast whose isAutorizeVirement is true. Only its first element
	 * is used, as the initial selection.
	 */
	ArrayList<Compte> compteAutorisationVirement = new ArrayList<Compte>();
	ComptesMenuAdapter comptesMenuAdapter;
	GifImageView _loader;
	/**
	 * Index of the highlighted row in compteListItemAutorisationVirement. It is passed to the
	 * adapter each time the panel opens.
	 */
	int popOverPosition = 0;
	String month = "";
	String oldMonth = "";
	/**
	 * Shared by both date listeners. Locale.US keeps the digits ASCII, so the output matches the
	 * pattern.
	 */
	static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	/**
	 * Account number used by the current or most recent request. It is copied from the label in
	 * onPreExecute.
	 */
	String numAccount;
	SmoothProgressBar smoothProgressBar;
	TextView emptyText;
	RelativeLayout container_erreur_msg;
	TextView placeHolderText;
	TextView nomDonneur;
	/**
	 * Menu items allowed to make transfers. It feeds the panel adapter, so popOverPosition indexes
	 * into this list.
	 */
	ArrayList<CompteListItem> compteListItemAutorisationVirement = new ArrayList<CompteListItem>();

	/**
	 * Inflates the view and sets the default date range before any load runs. It wires the host's
	 * calendar button, builds the filtered account lists and starts the first load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_historique_virement_compte_carte, container, false);
		accountSelector = (RelativeLayout) view.findViewById(R.id.accountSelector);
		accountSelector.setOnClickListener(this);
		_loader = (GifImageView) view.findViewById(R.id.loading);
		slideView = view.findViewById(R.id.slideView);
		selectedAccountText = (TextView) view.findViewById(R.id.selectedAccountText);
		smoothProgressBar = (SmoothProgressBar) view.findViewById(R.id.pocket);
		listeVirement = (ListView) view.findViewById(R.id.list_historique_virements);
		// Must run before the first task, because the task sends dateDebut and dateFin as they
		// stand.
		prepareDates();
		emptyText=(TextView)view.findViewById(R.id.empty_text);
		// The calendar button belongs to the host activity. The host is treated as a
		// CompteActivity whenever it is not a MainActivity. A NullPointerException from these
		// calls is printed and ignored, so the fragment still loads.
		try {
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
				((MainActivity) getActivity()).getCalendarButton().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertFragment alertFragment = new AlertFragment(HistoriqueVirementCompteCarteFragment.this);
						alertFragment.setTargetFragment(HistoriqueVirementCompteCarteFragment.this, 1);
						alertFragment.show(getFragmentManager(), "Alert Date");
					}
				});
			} else {
				((CompteActivity) getActivity()).getCalendarButton().setVisibility(View.VISIBLE);
				((CompteActivity) getActivity()).getCalendarButton().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertFragment alertFragment = new AlertFragment(HistoriqueVirementCompteCarteFragment.this);
						alertFragment.setTargetFragment(HistoriqueVirementCompteCarteFragment.this, 1);
						alertFragment.show(getFragmentManager(), "Alert Date");
					}
				});
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// The panel starts hidden, so the first tap on accountSelector opens it.
		slideUp = new SlideUp(slideView);
		slideUp.hideImmediately();
		// Both filters loop over lists held in Utils and throw if those lists are null.
		compteListItemAutorisationVirement = getCompteListItemAutorisation(Utils.accountMenuItems);
		compteAutorisationVirement = getCompteAutorisation(Utils.mCompteForecast.getmListeCompte());
		compteListItemAutorisationVirement = getCompteListItemAutorisation(Utils.accountMenuItems);
		// With no authorized account, the label keeps its layout text and the task still runs with
		// that text.
		if (compteAutorisationVirement != null && !compteAutorisationVirement.isEmpty()) {
			String numCompteAutorisation = compteAutorisationVirement.get(0).getNumCompte();
			selectedAccountText.setText(numCompteAutorisation);
			popOverPosition = 0;
			accountSelector.setVisibility(View.VISIBLE);
		}
		// Starts once the first authorized account is shown.
		new ListVirementsAsyncTask().execute();
		return view;
	}

	/**
	 * Toggles the account panel. The adapter is built once, on first opening. After that only its
	 * highlighted row is updated, so later changes to compteListItemAutorisationVirement are not
	 * shown.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.accountSelector) {
			if (slideUp.isVisible()) {
				slideUp.animateOut();
			} else {
				if (comptesMenuAdapter == null) {
					comptesMenuAdapter = new ComptesMenuAdapter(compteListItemAutorisationVirement, getActivity(), popOverPosition , true);
				} else {
					comptesMenuAdapter.setSelectedPosition(popOverPosition);
				}
				// The fragment is registered as the panel's listener, so a tap on a row arrives in
				// callback.
				slideUp.setListnerClaback(this);
				slideUp.setAdapteList(comptesMenuAdapter);
				slideUp.animateIn();
			}
		}
	}

	/**
	 * A single load of the transfer list. Each account or date change starts a new instance.
	 */
	private class ListVirementsAsyncTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			_loader.setVisibility(View.VISIBLE);
			// Read on the UI thread before the background call: the account shown, the one picked.
			numAccount = selectedAccountText.getText().toString();
			// drop the earlier result so a failed call does not show it again
			mListVirements = null;

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any of these exceptions is printed and swallowed, and mListVirements stays null.
			try {

				// Runs off the UI thread with the static dates as they are now. A date picked
				// while this call is running is used only by the next load.
				mListVirements = STBApiManager.getInstance().getVirementsCCList(getActivity(), numAccount, dateDebut, dateFin);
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
		protected void onPostExecute(Void result) {
			// Three outcomes follow: a sorted list, the empty text for a successful but empty
			// result, or an error message.
			_loader.setVisibility(View.GONE);

			// On a null or failed result the list and empty text are hidden and an error is shown.
			if (mListVirements != null && mListVirements.isSuccess()) {
				Log.e("ID", "vir 8");
				if (mListVirements.getmListeVirements().size() > 0) {
					Log.e("ID", "vir 9");
					listeVirement.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    Log.e("ID", "vir 10");
					ArrayList<VirementCC> virements = new ArrayList<VirementCC>();
					virements = mListVirements.getmListeVirements();
					// Most recent transfers first
					Collections.sort(virements, new Comparator<VirementCC>() {

						@Override
						public int compare(VirementCC lhs, VirementCC rhs) {

							// Swapping the arguments gives descending order. The creation values
							// are compared as case-insensitive strings, not parsed as dates.
							return rhs.getCreation().compareToIgnoreCase(lhs.getCreation());
						}
					});
					// A new adapter is built on every successful load and replaces the previous
					// one.
					VirementCarteAdapter virementAdapteur = new VirementCarteAdapter(virements, getActivity());
					listeVirement.setAdapter(virementAdapteur);
				} else {

					listeVirement.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
				}
			} else {
				listeVirement.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				Utils.showErrorCrouton(getActivity(), getString(R.string.text_erreur));
			}

		}
	}

	/**
	 * Keeps the items whose getAutorizeVirement is true, in their original order. An empty input
	 * gives an empty list, and a null input throws.
	 */
	private ArrayList<CompteListItem> getCompteListItemAutorisation(ArrayList<CompteListItem> liste) {
		ArrayList<CompteListItem> listeautorisation = new ArrayList<CompteListItem>();
		for (CompteListItem compte : liste)
			if (compte.getAutorizeVirement())
				listeautorisation.add(compte);

		return listeautorisation;
	}

	/**
	 * Same filter as the one above, for Compte objects, using isAutorizeVirement.
	 */
	private ArrayList<Compte> getCompteAutorisation(ArrayList<Compte> liste) {
		ArrayList<Compte> listeautorisation = new ArrayList<Compte>();
		for (Compte compte : liste)
			if (compte.isAutorizeVirement())
				listeautorisation.add(compte);

		return listeautorisation;
	}

	/**
	 * Called by SlideUp with the tapped account number and its row index. A number shorter than
	 * three characters makes substring throw.
	 */
	@Override
	public void callback(String numCompte, int position) {
		// Only a value ending in "788" is accepted. Otherwise the panel stays open and the
		// selection is unchanged. Accepting reloads the list for the chosen account.
		if (numCompte.substring(numCompte.length() - 3).equals("788")) {
			selectedAccountText.setText(numCompte);
			popOverPosition = position;
			slideUp.animateOut();
			new ListVirementsAsyncTask().execute();

		} else {
			Utils.showCrouton(getActivity(), "Compte non valable pour effectuer le virement.");
		}

	}

	/**
	 * Sets the default range. It starts on the first day of the month three months back and ends
	 * on today. Calendar.add rolls the year back when needed: month index 1 minus 3 gives index 10
	 * of the previous year, so oldMonth is "11". The start day is always "01".
	 */
	private void prepareDates() {
		Calendar calendarFin = Calendar.getInstance();
		Calendar calendarDebut = Calendar.getInstance();
		calendarDebut.add(Calendar.MONTH, -3);
		// Calendar months are zero-based, hence the +1. Values below 10 get a leading zero, so
		// month index 2 gives "03".
		if (calendarFin.get(Calendar.MONTH) + 1 < 10) {
			month = "0" + String.valueOf(calendarFin.get(Calendar.MONTH) + 1);
		} else {
			month = String.valueOf(calendarFin.get(Calendar.MONTH) + 1);
		}
		if (calendarDebut.get(Calendar.MONTH) + 1 < 10) {
			oldMonth = "0" + String.valueOf(calendarDebut.get(Calendar.MONTH) + 1);
		} else {
			oldMonth = String.valueOf(calendarDebut.get(Calendar.MONTH) + 1);
		}
		dateDebut = "01" + "/" + oldMonth + "/" + (calendarDebut.get(Calendar.YEAR));
		Log.e("date debut", dateDebut);

		// The day is not padded, so day 5 gives "5/" followed by month and year.
		dateFin = calendarFin.get(Calendar.DAY_OF_MONTH) + "/" + month + "/" + calendarFin.get(Calendar.YEAR);
		Log.e("date fin", dateFin);
	}

	/**
	 * Dialog with two calendars, one for the start date and one for the end date. Selections write
	 * the outer class's static dateDebut and dateFin at once. Confirming validates them and
	 * notifies the target fragment, which must be set with request code 1 before show.
	 */
	public static class AlertFragment extends DialogFragment {

		Button mbtnAnnuler;
		Button mbtnValider;
		TextView mTextDateDebut;
		TextView mTextDateFin;
		CaldroidFragment caldroidFragmentDebut;
		CaldroidFragment caldroidFragmentFin;
		Calendar cal;
		/**
		 * Last highlighted date in each calendar. The next selection uses it to restore that
		 * date's colours.
		 */
		Date selectedDateDebut = new Date();
		Date selectedDateFin = new Date();

		/**
		 * On each selection it resets the previous date to white and black, highlights the new
		 * one, and stores it formatted in dateDebut. The new value stays even if the dialog is
		 * then cancelled.
		 */
		final CaldroidListener listenerDateDebut = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				final ColorDrawable blueWhite = new ColorDrawable(getResources().getColor(R.color.white));
				final ColorDrawable whiteblue = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));
				// The old cell is restored before the new one is highlighted, so only one date
				// appears selected.
				caldroidFragmentDebut.clearSelectedDates();
				caldroidFragmentDebut.setBackgroundDrawableForDate(blueWhite, selectedDateDebut);
				caldroidFragmentDebut.setTextColorForDate(R.color.black, selectedDateDebut);
				caldroidFragmentDebut.setBackgroundDrawableForDate(whiteblue, date);
				caldroidFragmentDebut.setTextColorForDate(R.color.white, date);
				caldroidFragmentDebut.refreshView();
				dateDebut = formatter.format(date);
				mTextDateDebut.setText("Date Début: " + dateDebut);
				caldroidFragmentDebut.setSelectedDates(date, date);
				selectedDateDebut = date;

			}

			@Override
			public void onCaldroidViewCreated() {

			}

			@Override
			public void onLongClickDate(Date date, View view) {

			}

			@Override
			public void onChangeMonth(int month, int year) {

			}

		};

		/**
		 * Mirror of listenerDateDebut for the end calendar, writing dateFin.
		 */
		final CaldroidListener listenerDateFin = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				ColorDrawable blueWhite = new ColorDrawable(getResources().getColor(R.color.white));
				ColorDrawable whiteblue = new ColorDrawable(getResources().getColor(R.color.coleur_espaceclien));
				caldroidFragmentFin.clearSelectedDates();
				caldroidFragmentFin.setBackgroundDrawableForDate(blueWhite, selectedDateFin);
				caldroidFragmentFin.setTextColorForDate(R.color.black, selectedDateFin);
				caldroidFragmentFin.setBackgroundDrawableForDate(whiteblue, date);
				caldroidFragmentFin.setTextColorForDate(R.color.white, date);
				caldroidFragmentFin.refreshView();
				dateFin = formatter.format(date);
				mTextDateFin.setText("Date Fin: " + dateFin);
				caldroidFragmentFin.setSelectedDates(date, date);
				selectedDateFin = date;

			}

			@Override
			public void onCaldroidViewCreated() {

			}

			@Override
			public void onLongClickDate(Date date, View view) {

			}

			@Override
			public void onChangeMonth(int month, int year) {

			}

		};

		public AlertFragment() {
		}

		Fragment fragment;

		/**
		 * Keeps the given fragment in the fragment field. The result is delivered through
		 * getTargetFragment, not through this field.
		 */
		public AlertFragment(Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.layout_dialog, container, false);
			// Must be called before the dialog content is shown, to drop the title bar.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			mbtnAnnuler = (Button) view.findViewById(R.id.annuler);
			mbtnValider = (Button) view.findViewById(R.id.valider);

			mTextDateDebut = (TextView) view.findViewById(R.id.text_date1);
			mTextDateFin = (TextView) view.findViewById(R.id.text_date2);
			mTextDateDebut.setText("Date Début: " + dateDebut);
			mTextDateFin.setText("Date Fin: " + dateFin);
			caldroidFragmentDebut = new CaldroidFragment();
			caldroidFragmentFin = new CaldroidFragment();
			cal = Calendar.getInstance();
			// Both calendars are placed in child containers in a single transaction. Their
			// listeners are attached right after the commit.
			FragmentTransaction t = getChildFragmentManager().beginTransaction();
			t.replace(R.id.layout_calendrier_debut, caldroidFragmentDebut);
			t.replace(R.id.layout_calendrier_fin, caldroidFragmentFin);
			t.commit();
			caldroidFragmentDebut.setCaldroidListener(listenerDateDebut);
			caldroidFragmentFin.setCaldroidListener(listenerDateFin);

			mbtnAnnuler.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getDialog().dismiss();
				}
			});
			mbtnValider.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a connection, only a message is shown and the dialog still closes.
					// The dates chosen remain in the static fields.
					if (Utils.isConnectedTointernet(getActivity())) {
						try {
							// Utils.compareDate decides whether the start and end pair is
							// accepted. An exception it throws is printed, and in that case no
							// reload happens.
							if (Utils.compareDate(dateDebut, dateFin)) {
								// Calls the target directly with request code 1 and no Intent. The
								// dialog is dismissed on the next line in every branch.
								getTargetFragment().onActivityResult(1, Activity.RESULT_OK, null);
							} else {
								Utils.showCrouton(getActivity(), getResources().getString(R.string.text_date_invalid));
							}
						} catch (Exception e) {

							e.printStackTrace();
						}

					} else {
						Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
					}
					getDialog().dismiss();
				}
			});
			return view;
		}
	}

	/**
	 * Handles request code 1 from AlertFragment and ignores resultCode. It reloads with the
	 * current static dates and the account shown in the label.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (Utils.isConnectedTointernet(getActivity())) {
				Log.i("Test", "je suis la ");
				Log.i("Test", "date début " + dateDebut);
				Log.i("Test", "date fin " + dateFin);
				Log.i("Test", "date fin " + dateFin);
				Log.i("Test", "date numAccount " + numAccount);
				// The task reads the account from selectedAccountText again, so numAccount logged
				// above may be replaced.
				new ListVirementsAsyncTask().execute();
			} else {
				Utils.showCrouton(getActivity(), getResources().getString(R.string.text_connexion));
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
