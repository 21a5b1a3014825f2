/*
 * Shows a list of DAB entries with name, address and distance from the device, and narrows it by
 * name as the user types. The constructor reads the device position once through GPSTracker and
 * stamps a distance in kilometres on each DAB. It then copies the entries into sortedList, which
 * backs the rows. searchList keeps a full copy sorted by distance, and filter rebuilds sortedList
 * from it. Distances are computed only in the constructor.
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
import com.welrador.stb.models.DAB;
import com.welrador.stb.ui.CustomFontTextview;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ListDabAdapter extends BaseAdapter {
    List<DAB> mListDab;
    ArrayList<DAB> sortedList = new ArrayList<DAB>();
    ArrayList<DAB> searchList = new ArrayList<DAB>();
    private LayoutInflater mInflater;
    Activity activity;
    GPSTracker gpsTracker;


    Location location_start;
    Location location_end;



    /**
     * Orders entries by ascending distance, so entries stamped 0 because they lack coordinates
     * come first.
     */
    Comparator<DAB> comperator = new Comparator<DAB>() {
        @Override
        public int compare(DAB lhs, DAB rhs) {

            return lhs.getDistance() < rhs.getDistance() ? -1 : (lhs
                    .getDistance() == rhs.getDistance() ? 0 : 1);
        }
    };

    public ListDabAdapter(Activity act,List<DAB> listDabs) {
        mListDab = listDabs;
        activity = act;

        gpsTracker = new GPSTracker(activity);
        // The two Location objects are reused for every entry; only their coordinates change
        // between distance computations.
        location_start = new Location("A");
        location_end = new Location("B");


        if (gpsTracker.canGetLocation()) {

            location_start.setLatitude(gpsTracker.getLatitude());
            location_start.setLongitude(gpsTracker.getLongitude());

            for (int i = 0; i < mListDab.size(); i++) {

                // A latitude or longitude of exactly 0 is treated as no position. Such an entry
                // gets distance 0, which getView shows as "---".
                if (mListDab.get(i).getLatitude() != 0 && mListDab.get(i).getLongitude() != 0) {
                    location_end.setLatitude(mListDab.get(i).getLatitude());
                    location_end.setLongitude(mListDab.get(i).getLongitude());
                    // distanceTo returns metres, so dividing by 1000 gives kilometres; for
                    // example, 1500 m becomes 1.5.
                    float distance = location_start.distanceTo(location_end) / 1000;
                    mListDab.get(i).setDistance(distance);
                } else {
                    mListDab.get(i).setDistance(0);
                }

                sortedList.add(mListDab.get(i));

            }
        }else{
            // Without a location the entries are copied as they are, keeping whatever distance
            // they already carry.
            for (int i = 0; i < mListDab.size(); i++) {
                sortedList.add(mListDab.get(i));
            }
        }

       searchList.addAll(sortedList);

        // Only searchList is sorted. sortedList keeps the input order until the first filter call
        // refills it from searchList in distance order.
        Collections.sort(searchList, comperator);
    }

    @Override
    public int getCount() {
        return sortedList.size();
    }

    @Override
    public DAB getItem(int position) {
        return sortedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = convertView;

        if (view == null)
            view = mInflater.inflate(R.layout.item_liste_dab, parent, false);


        CustomFontTextview nomDab = (CustomFontTextview) view.findViewById(R.id.nom_dab);
        TextView adresseDab = (TextView) view.findViewById(R.id.adresse_dab);
        TextView distanceDab = (TextView) view.findViewById(R.id.distance_dab);
        DAB item = getItem(position);

        nomDab.setText(item.getNom());

        adresseDab.setText("Adresse: "+ item.getAdresse());

        // The pattern always prints two decimals with the default locale's separator, so 1.5 shows
        // as "1.50 Km".
        DecimalFormat df = new DecimalFormat("###0.00");
        distanceDab.setVisibility(View.VISIBLE);

        if (item.getDistance()==0) {
            distanceDab.setText("---");
        } else {
            distanceDab.setText(df.format(item.getDistance())+" Km");
        }


        // Even positions get cellule1 and odd positions get cellule2, striping the list.
        if (position % 2 == 0) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule1));
        } else {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cellule2));
        }
        return view;

    }

    /**
     * Lower-cases the query and each name with the default locale and keeps the entries whose name
     * contains the query. An empty query restores every entry. Results come from searchList, so
     * they appear in distance order, and notifyDataSetChanged redraws the list.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        sortedList.clear();
        if (charText.length() == 0) {
            sortedList.addAll(searchList);
        } else {
            for (DAB wp : searchList) {

                if (wp.getNom().toLowerCase(Locale.getDefault()).contains(charText)) {
                    sortedList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
