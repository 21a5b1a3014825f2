/*
 * Spinner adapter for a list of motif strings, where each row from layout_spinner_motif pairs the
 * string at that position with an icon chosen by position. The drop-down list and the closed
 * spinner share the same row builder, so both show the icon and the text.
 */
package com.welrador.stb.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrador.stb.R;

import java.util.List;

public class SpinnerMotifAdapter extends ArrayAdapter<String> {

    LayoutInflater inflater;
    List<String> motifs;
    Activity context;

    public SpinnerMotifAdapter(Activity context, int textViewResourceId, List<String> motifs) {
        super(context, textViewResourceId, motifs);
        this.context = context;
        this.motifs = motifs;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public View getDropDownView( int position, View convertView,
                                 ViewGroup parent )
    {
        // Logs the offered view under the tag "aaa" before handing off to getView.
        Log.d( "aaa", ""+convertView);
        return getView( position, convertView, parent );
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A new row is inflated on each call with no parent, and the incoming view is discarded.
        view = inflater.inflate(R.layout.layout_spinner_motif, null, false);
        ImageView img = (ImageView) view.findViewById(R.id.iconMotif);
         // Icons are tied to positions 1 through 8, not to the text: position 0 and any position
         // past 8 keep whatever image the layout sets. Reordering or inserting motifs therefore
         // shifts which icon each one gets.
         if (i == 1){
            img.setImageResource(R.drawable.remboursement);
         }
         if (i == 2){

             img.setImageResource(R.drawable.depenses);

         }
        if (i == 3){

            img.setImageResource(R.drawable.carte_recharge);

        }

        if (i == 4){

            img.setImageResource(R.drawable.carte_family);

        }

        if (i == 5){

            img.setImageResource(R.drawable.divers);

        }
        if (i == 6){

            img.setImageResource(R.drawable.facture);

        }
        if (i == 7){

            img.setImageResource(R.drawable.loyer);


        }
        if (i == 8){

            img.setImageResource(R.drawable.autres);


        }




        TextView text = (TextView) view.findViewById(R.id.motif);
        // The text comes from the list passed in, so its size must cover every position the
        // spinner asks for.
        text.setText(motifs.get(i));

        return view;
    }



    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public String getItem(int position) {
        return motifs.get(position);
    }

    @Override
    public int getCount() {
        return motifs.size();
    }


}
