/*
 * Shows the cards held in a ListCartesResults, one row each with card type, state and expiry date.
 * Every read goes through getmListeCartes on the stored result object, so rows reflect that list
 * as it stands at each call. Recycled rows are reused, and all three fields are rewritten each
 * time.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.results.ListCartesResults;
import com.welrador.stb.ui.CustomFontTextview;

public class ListeCarteAdapter extends BaseAdapter {
 
    public ListCartesResults list;
    private final Context ctx;
	private LayoutInflater mInflater;
    public ListeCarteAdapter(Context context, ListCartesResults results) {	  
    	ctx=context;	 
    	list=results; 
    }

 
    @Override
    public int getCount() {
        return list.getmListeCartes().size();
    }

    @Override
    public Object getItem(int i) {
        return list.getmListeCartes().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View view = convertView;
		 if (view == null) {
		  view = mInflater.inflate(R.layout.liste_carte_bancaire_item, parent, false);
		 }
		 CustomFontTextview type = (CustomFontTextview) view.findViewById(R.id.text_type_carte);
		 TextView dateExpiration = (TextView) view.findViewById(R.id.text_date_expiration);
		 TextView validite = (TextView) view.findViewById(R.id.text_validite);
			
		 // The state is shown as received. Its colour is white when the trimmed text contains
		 // "Active" and red otherwise, and the match is case-sensitive.
		 validite.setText(list.getmListeCartes().get(position).getEtatCarte());

	    if(list.getmListeCartes().get(position).getEtatCarte().trim().contains("Active")) {
	    	validite.setTextColor(Color.parseColor("#FFFFFF"));
	    }else{
	    	validite.setTextColor(Color.parseColor("#FF0000"));
	    }
		 
		 type.setText(list.getmListeCartes().get(position).getTypeCarte());

		 // Prefixes the expiry date with a French label.
		 dateExpiration.setText("Date expiration: "+list.getmListeCartes().get(position).getDateExpiration());
		
		

	    return view;
	}

}
