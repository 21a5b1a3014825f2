/*
 * Spinner adapter over a list of operator labels that shows an icon beside each label, chosen by
 * position. Both the closed spinner and its drop-down are built by getView, which inflates a new
 * row on each call. getCount and getItem read the list kept in this class.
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

public class OperateurAdapter extends ArrayAdapter<String> {

    LayoutInflater inflater;

    List<String> operateurs;
    Activity context;

    public OperateurAdapter(Activity context, int textViewResourceId,
                            List<String> operateurs) {
        super(context, textViewResourceId, operateurs);
        this.context = context;
        this.operateurs = operateurs;
        inflater = (LayoutInflater.from(context));
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        Log.d("aaa", "" + convertView);
        // Builds the drop-down rows exactly like the closed spinner view, after logging whether a
        // recycled view was passed.
        return getView(position, convertView, parent);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row; with a null root, no parent's
        // layout parameters are applied to the row's root.
        View retView = inflater.inflate(R.layout.layout_spinner_operator, null, false);

        ImageView iconImageView = (ImageView) retView.findViewById(R.id.iconMotif);
        // Only positions 0, 1 and 2 get an icon here; from position 3 on, the row shows whatever
        // image the layout declares.
        if (position == 0) {
            iconImageView.setImageResource(R.drawable.orange);
        }
        if (position == 1) {
            iconImageView.setImageResource(R.drawable.telecom);
        }
        if (position == 2) {
            iconImageView.setImageResource(R.drawable.ooredoo);

        }

        TextView motifTextView = (TextView) retView.findViewById(R.id.motif);
        motifTextView.setText(operateurs.get(position));

        return retView;
    }

    @Override
    public int getCount() {
        return operateurs.size();
    }

    @Override
    public String getItem(int i) {
        return operateurs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0L;
    }

}
