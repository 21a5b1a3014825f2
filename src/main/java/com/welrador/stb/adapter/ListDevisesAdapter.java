/*
 * Renders one row for each Devise, showing its unit, selling and buying prices, a conversion
 * amount, its code and a flag image. getView rewrites the conversion amount with exactly two
 * digits after a comma. It picks the flag drawable by building a resource name from the
 * lower-cased code. Rows alternate between two background drawables by position.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Devise;

import java.util.ArrayList;

public class ListDevisesAdapter extends BaseAdapter {

    public ArrayList<Devise> list =new ArrayList<Devise>();
    private final LayoutInflater mInflater;
    private final Context ctx;

    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next redraw.
     */
    public ListDevisesAdapter(Context context, ArrayList<Devise> devises) {
        mInflater = LayoutInflater.from(context);
        ctx=context;
        list = devises;
        TypedArray icons = ctx.getResources().obtainTypedArray(R.array.drapeau);
        icons.length();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is passed in; every field is then rewritten
        // for the current position.
        View view = convertView;

        if (view == null)
            view = mInflater.inflate(R.layout.item_taux_change, parent, false);

        TextView prixVente = (TextView) view.findViewById(R.id.prix_vente);
        TextView prixAchat = (TextView) view.findViewById(R.id.prix_achat);
        TextView prix = (TextView) view.findViewById(R.id.prix);
        TextView PrixUnite = (TextView) view.findViewById(R.id.prix_unite);
        TextView tunite = (TextView) view.findViewById(R.id.t_unite);
        ImageView flag = (ImageView) view.findViewById(R.id.flag);
        TextView unit = (TextView) view.findViewById(R.id.unite);
        PrixUnite.setText(" "+list.get(position).getUnite());
        prixVente.setText(" "+list.get(position).getCoutVente());
        prixAchat.setText(" "+list.get(position).getCoutAchat());

        // The amount is handled as text with a comma decimal and cut, not rounded, to two
        // decimals. For example, "12,3456" gives "12,34", "12,3" gives "12,30" and "12" gives
        // "12,00".
        if(list.get(position).getMontantConversion().contains(",")) {
            String[] parts = list.get(position).getMontantConversion().split(",");

            if(parts[1].length()>2){
                prix.setText(parts[0]+","+parts[1].substring(0,2));
            }else if(parts[1].length()==2){
                prix.setText(parts[0]+","+parts[1]);
            }else{
                prix.setText(parts[0]+","+parts[1]+"0");
            }

        }else {
            prix.setText(list.get(position).getMontantConversion()+",00");

        }

        unit.setText(list.get(position).getCodeDevise());

        Resources resources = ctx.getResources();
        // The drawable name is "drap_" plus the code lower-cased with the default locale; for
        // example, code "EUR" looks up drap_eur.
        int resourceId = resources.getIdentifier("drap_"+ list.get(position).getCodeDevise().toLowerCase(), "drawable", ctx.getPackageName());
        Log.e("res","res"+ list.get(position).getCodeDevise().toLowerCase());
        flag.setImageDrawable(resources.getDrawable(resourceId));


        // Parity of the position chooses cellule1 for even rows and cellule2 for odd rows.
        if (position % 2 == 0) {
            view.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule1));
        } else {
            view.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule2));
        }

        return view;
    }

}
