/*
 * Lists accounts for a drop-down menu, one row per CompteListItem, showing the number, a type
 * label and icon, and a balance coloured by its sign. A selected position, given at construction
 * or later through setSelectedPosition, decides which row shows the selection mark. In transfer
 * mode each row also gets a grey or white background from the last three characters of its account
 * number. Each row carries its account number as its view tag.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.CompteListItem;

import java.util.ArrayList;

public class ComptesMenuAdapter extends BaseAdapter {
    ArrayList<CompteListItem> comptes;
    Context context;
    /**
     * Index of the row that shows the selection mark; -1 leaves every mark at the layout's default
     * visibility.
     */
    int selectedPosition;
    private final LayoutInflater mInflater;
    /**
     * True only when the four-argument constructor is used; it turns on the background rule based
     * on how the account number ends.
     */
    boolean isVirement;

    /**
     * notifyDataSetChanged makes the list view request its rows again, so the mark moves to the
     * new position at once.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public ComptesMenuAdapter(ArrayList<CompteListItem> comptes, Context context, int selectedPosition) {
        super();
        this.comptes = comptes;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.selectedPosition = selectedPosition;
        isVirement = false;
    }

    public ComptesMenuAdapter(ArrayList<CompteListItem> comptes, Context context, int selectedPosition, boolean isVirement) {
        super();
        this.comptes = comptes;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.selectedPosition = selectedPosition;
        this.isVirement = isVirement;
    }

    @Override
    public int getCount() {
        return comptes.size();
    }

    @Override
    public Object getItem(int position) {
        return comptes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row starts
        // from the layout defaults and nothing from another position carries over.
        View view = mInflater.inflate(R.layout.compte_menu_deroulante_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        if (selectedPosition != -1) {
            if (position == selectedPosition) {
                holder.selectedItem.setVisibility(View.VISIBLE);
            } else {
                holder.selectedItem.setVisibility(View.INVISIBLE);
            }
        }


        CompteListItem ci = comptes.get(position);
        // For transfers, accounts not ending in "788" get the grey background
        if (isVirement) {
            // Account numbers need at least three characters, or substring throws. For example,
            // 12345788 ends in "788" and stays white, while 12345001 turns grey.
            if (!ci.getNumCompte().substring((ci.getNumCompte().length() - 3)).equals("788")) {
                holder.frameGris.setBackgroundResource(R.color.color_background_navigationdrawer);

            } else {
                holder.frameGris.setBackgroundColor(Color.parseColor("#ffffff"));

            }
        } else {
            holder.frameGris.setBackgroundColor(Color.parseColor("#ffffff"));

        }

        // The tag stores the account number on the row view itself, where getTag can read it back.
        view.setTag(ci.getNumCompte());
        // The three type checks are separate ifs and ignore case. A type that matches none of them
        // keeps the icon the layout gives it.
        if (ci.getTypeCompte().equalsIgnoreCase("COMPTE CHEQUE PERSONNEL STB"))
            holder.typeCompteImage.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.cheq_perso));
        if (ci.getTypeCompte().equalsIgnoreCase("COMPTE SPECIAL EPARGNE"))
            holder.typeCompteImage.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.epargne));
        if (ci.getTypeCompte().equalsIgnoreCase("COMPTE CHEQUE"))
            holder.typeCompteImage.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.cheq));
        holder.numCompteTextView.setText(ci.getNumCompte());
        holder.textSolde.setText(ci.getSolde());
        String typeCompte;
        // A balance string that contains a minus sign counts as negative. The label is built the
        // same way in both branches, so "COMPTE CHEQUE" becomes "<b>CHEQUE</b>" either way; only
        // the balance colour differs.
        if (ci.getSolde().contains("-")) {
            typeCompte = "<b>" + ci.getTypeCompte().replace("COMPTE ", "").replace("STB", "") + "</b>";
            holder.textSolde.setTextColor(context.getResources().getColor(R.color.text_negatif_color));
        } else {
            typeCompte = "<b>" + ci.getTypeCompte().replace("COMPTE ", "").replace("STB", "") + "</b>";
            holder.textSolde.setTextColor(context.getResources().getColor(R.color.text_positif_color));
        }
        holder.typeCompte.setText(Html.fromHtml(typeCompte));


        return view;
    }

    /**
     * Finds a row's child views once per inflated row. Since getView inflates on every call, a
     * holder lives for only one call.
     */
    static class ViewHolder {
        TextView numCompteTextView;
        ImageView typeCompteImage;
        TextView typeCompte;
        TextView textSolde;
        ImageView selectedItem;
        LinearLayout frameGris;

        public ViewHolder(View view) {
            numCompteTextView = (TextView) view.findViewById(R.id.text_compte);
            typeCompteImage = (ImageView) view.findViewById(R.id.typeimage);
            typeCompte = (TextView) view.findViewById(R.id.type_compte);
            selectedItem = (ImageView) view.findViewById(R.id.selected_image);
            frameGris = (LinearLayout) view.findViewById(R.id.backGroundItem);
            textSolde = (TextView) view.findViewById(R.id.solde_compte);
        }

    }

}
