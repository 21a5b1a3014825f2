/*
 * Shows TMM rate entries in rows from item_tmm with the year, the month, and the rate written with
 * a comma and two decimals. Rows are recycled, and each call rewrites the three texts and the
 * alternating background so a reused row matches its new position.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.TMM;

import java.util.ArrayList;

public class TMMAdapter extends BaseAdapter {

    /**
     * The constructor replaces this starting list with the one passed in; the field is public, so
     * other code can reach the same list.
     */
    public ArrayList<TMM> tauxList = new ArrayList<>();

    private final LayoutInflater mInflater;
    private final Context ctx;

    public TMMAdapter(Context ctx, ArrayList<TMM> tauxList) {
        this.mInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.tauxList = tauxList;
    }

    @Override
    public int getCount() {
        return tauxList.size();
    }

    @Override
    public TMM getItem(int position) {
        return tauxList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_tmm, parent, false);
        }

        TextView anneeTV = (TextView) convertView.findViewById(R.id.text_annee);
        TextView moisTV = (TextView) convertView.findViewById(R.id.text_mois);
        TextView tauxTV = (TextView) convertView.findViewById(R.id.text_taux);

        anneeTV.setText(tauxList.get(position).getAnnee());
        moisTV.setText(tauxList.get(position).getMois());

        // A rate with a dot is cut, not rounded, to two decimals: "7.1234" becomes "7,12", "5.35"
        // stays "5,35" and "5.3" is padded to "5,30". A rate with no dot, such as "6", gets ",00"
        // appended to give "6,00".
        if (tauxList.get(position).getTaux().contains(".")){
            // Swapping the dot for a comma before splitting leaves tmp[0] as the whole part and
            // tmp[1] as the fraction.
            String [] tmp = tauxList.get(position).getTaux().replace(".", ",").split(",");
            if (tmp[1].length() > 2)
                tauxTV.setText(tmp[0] + "," + tmp[1].substring(0, 2));
            else if (tmp[1].length() == 2)
                tauxTV.setText(tmp[0] + "," + tmp[1]);
            else
                tauxTV.setText(tmp[0] + "," + tmp[1] + "0");
        } else
            tauxTV.setText(tauxList.get(position).getTaux() + ",00");

        // Even positions get cellule1 and odd ones cellule2; this is reset each call because a
        // recycled row keeps its last drawable.
        if(position % 2 == 0)
            convertView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule1));
        else
            convertView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule2));

        return convertView;

    }

}
