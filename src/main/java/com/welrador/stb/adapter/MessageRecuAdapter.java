package com.welrador.stb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrador.stb.R;
import com.welrador.stb.models.Message;
import com.welrador.stb.results.ListMessageResults;
import com.welrador.stb.ui.CustomFontTextview;

/**
 * Adapter for received messages, with the same row rules as the sent list plus an unread icon.
 */
public class MessageRecuAdapter extends BaseAdapter {

    private ListMessageResults resultListMessages = null;
    Context ctx;
    private LayoutInflater m_Inflater;

    public MessageRecuAdapter(ListMessageResults messagesList, Context c) {
        ctx = c;
        resultListMessages = messagesList;
        m_Inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // Nombre de messages
        return resultListMessages.getmListeMessages().size();
    }

    @Override
    public Message getItem(int indice) {
        // On retourne le message à l'indice correspondant
        return resultListMessages.getmListeMessages().get(indice);
    }

    @Override
    public long getItemId(int indice) {
        // On retourne l'indice
        return indice;
    }

    @Override
    public View getView(int indice, View itemView, ViewGroup parent) {
        // The inflater is fetched from ctx on every bind and replaces m_Inflater.
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_Inflater = inflater;

        // Si pas de ligne
        if (itemView == null) {
            // On la definit par le layout du message dans la liste (fichier xml)
            itemView = inflater.inflate(R.layout.item_message_recu, parent,
                    false);
        }

        // On recupere les informations du message a la position donnee
        // (indice)
        CustomFontTextview leSujetMessage = (CustomFontTextview) itemView
                .findViewById(R.id.text_sujet);
        TextView leTierMessage = (TextView) itemView
                .findViewById(R.id.text_tier);

        TextView leDateEnvoiMessage = (TextView) itemView.findViewById(R.id.text_date_envoi);

        ImageView leImageLu = (ImageView) itemView.findViewById(R.id.image_lu);


        // The icon shows for the state "0" only, and is hidden on a recycled row for any other
        // state. A null state throws.
        if (resultListMessages.getmListeMessages().get(indice).getEtat().equals("0")) {
            leImageLu.setVisibility(View.VISIBLE);
        } else {
            leImageLu.setVisibility(View.GONE);
        }

        leSujetMessage.setText(resultListMessages.getmListeMessages().get(indice).getSujet());
        leTierMessage.setText(resultListMessages.getmListeMessages().get(indice).getTier());
        leDateEnvoiMessage.setText(resultListMessages.getmListeMessages().get(indice).getDateEnvoi());

        // Even rows use cellule1 and odd rows cellule2, set on every bind for recycled rows.
        if (indice % 2 == 0)
            itemView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule1));
        else

            itemView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule2));

        return itemView;
    }

}
