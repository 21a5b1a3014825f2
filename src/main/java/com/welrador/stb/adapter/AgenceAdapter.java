/*
 * Shows agencies with their distance from the device. The constructor stamps each agency with that
 * distance, writing it into the caller's Agence objects themselves. It copies the agencies into
 * sortedList in the caller's order and puts a distance-sorted copy into searchList. sortedList is
 * what the list view reads. filter rebuilds it from searchList by name and then notifies the list
 * view.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.manager.GPSTracker;
import com.welrador.stb.models.Agence;
import com.welrador.stb.ui.CustomFontTextview;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the agency list, the sibling of ListDabAdapter. Distances are computed once, in the
 * constructor, from the position known at that moment.
 */
public class AgenceAdapter extends BaseAdapter {
    List<Agence> mListAgence;
    /**
     * Holds the rows shown: getCount, getItem and getView read it, and filter replaces its
     * contents.
     */
    ArrayList<Agence> sortedList = new ArrayList<Agence>();
    ArrayList<Agence> searchList = new ArrayList<Agence>();
    private LayoutInflater mInflater;
    Activity activity;
    GPSTracker gpsTracker;

    /**
     * Both points are reused across the loop; only the end point's coordinates change for each
     * agency.
     */
    Location location_start;
    Location location_end;

    /**
     * Sorts by ascending distance, so entries whose distance was set to 0 come first.
     */
    Comparator<Agence> comperator = new Comparator<Agence>() {
        @Override
        public int compare(Agence lhs, Agence rhs) {
            return lhs.getDistance() < rhs.getDistance() ? -1 : (lhs
                    .getDistance() == rhs.getDistance() ? 0 : 1);
        }
    };

    public AgenceAdapter(Activity act, List<Agence> listAgences) {
        mListAgence = listAgences;
        activity = act;

        gpsTracker = new GPSTracker(activity);
        location_start = new Location("A");
        location_end = new Location("B");

        // Without a usable position no distance is set, and each agency keeps whatever distance it
        // already carried.
        if (gpsTracker.canGetLocation()) {
            location_start.setLatitude(gpsTracker.getLatitude());
            location_start.setLongitude(gpsTracker.getLongitude());

            for (int i = 0; i < mListAgence.size(); i++) {
                // A latitude or longitude of exactly 0 counts as having no coordinates.
                if (mListAgence.get(i).getLatitude() != 0 && mListAgence.get(i).getLongitude() != 0) {
                    // distanceTo gives metres, so the division below turns, for example, 2500 m
                    // into 2.5.
                    location_end.setLatitude(mListAgence.get(i).getLatitude());
                    location_end.setLongitude(mListAgence.get(i).getLongitude());
                    // Kilometres
                    mListAgence.get(i).setDistance(location_start.distanceTo(location_end) / 1000);
                } else {
                    // A distance of 0 sorts the agency first in searchList and shows as dashes in
                    // getView.
                    mListAgence.get(i).setDistance(0);
                }
                sortedList.add(mListAgence.get(i));
            }
        } else {
            sortedList.addAll(mListAgence);
        }

        // searchList is the sorted master list that filter reads from.
        searchList.addAll(sortedList);
        Collections.sort(searchList, comperator);
    }

    @Override
    public int getCount() {
        return sortedList.size();
    }

    @Override
    public Agence getItem(int position) {
        return sortedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = convertView;
        if (view == null)
            view = mInflater.inflate(R.layout.item_liste_dab, parent, false);

        CustomFontTextview nomAgence = (CustomFontTextview) view.findViewById(R.id.nom_dab);
        TextView adresseAgence = (TextView) view.findViewById(R.id.adresse_dab);
        TextView distanceAgence = (TextView) view.findViewById(R.id.distance_dab);
        Agence item = getItem(position);

        nomAgence.setText(item.getNom());
        adresseAgence.setText("Adresse: " + item.getAdresse());

        // Formats with at least one integer digit and exactly two decimals, so 2.5 becomes 2.50
        // and 0.349 becomes 0.35. The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("###0.00");
        distanceAgence.setVisibility(View.VISIBLE);
        // A distance of 0 is the constructor's no-coordinates mark, so it shows as dashes rather
        // than 0.00 Km.
        if (item.getDistance() == 0) {
            distanceAgence.setText("---");
        } else {
            distanceAgence.setText(df.format(item.getDistance()) + " Km");
        }

        if (position % 2 == 0) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        } else {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));
        }
        return view;
    }

    /**
     * Case-insensitive substring match on the name. Empty text restores the full sorted list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        sortedList.clear();
        if (charText.length() == 0) {
            sortedList.addAll(searchList);
        } else {
            for (Agence wp : searchList) {
                // Both sides are lowercased with the default locale, so "tun" matches a name
                // containing "TUN".
                if (wp.getNom().toLowerCase(Locale.getDefault()).contains(charText)) {
                    sortedList.add(wp);
                }
            }
        }
        // The matches keep searchList's distance order, and the list view redraws from the new
        // contents.
        notifyDataSetChanged();
    }
}
