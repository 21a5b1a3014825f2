/*
 * Shows sent messages from a ListMessageResults object, reading its list through getmListeMessages
 * in getCount, getItem and getView. getView reuses a recycled row or inflates item_message_envoye.
 * It then writes the values of getSujet, getTier and getDateEnvoi for the message at that index
 * into three text fields and paints an alternating background.
 */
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

public class MessageEnvoyeAdapter extends BaseAdapter {

    /**
     * Held by reference; a null value makes getCount throw NullPointerException.
     */
    private ListMessageResults resultListMessages = null;
    Context ctx;
    /**
     * Set in the constructor but overwritten on every getView call with the inflater obtained
     * there.
     */
    private LayoutInflater m_Inflater;

    public MessageEnvoyeAdapter(ListMessageResults messagesList, Context c) {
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
        // A new system-service lookup runs on each bind, so the constructor's inflater is never
        // the one used for inflation.
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_Inflater = inflater;

        // Si pas de ligne
        if (itemView == null) {
            // On la definit par le layout du message dans la liste (fichier xml)
            itemView = inflater.inflate(R.layout.item_message_envoye, parent,
                    false);
        }

        // On recupere les informations du message a la position donnee
        // (indice)

        ImageView leImageLu = (ImageView) itemView.findViewById(R.id.image_lu);


        CustomFontTextview leSujetMessage = (CustomFontTextview) itemView
                .findViewById(R.id.text_sujet);
        TextView leTierMessage = (TextView) itemView
                .findViewById(R.id.text_tier);

        TextView leDateEnvoiMessage = (TextView) itemView.findViewById(R.id.text_date_envoi);


        // Each setter re-reads the list by index; an index past the end throws
        // IndexOutOfBoundsException.
        leSujetMessage.setText(resultListMessages.getmListeMessages().get(indice).getSujet());
        leTierMessage.setText(resultListMessages.getmListeMessages().get(indice).getTier());
        leDateEnvoiMessage.setText(resultListMessages.getmListeMessages().get(indice).getDateEnvoi());


        // Set on every bind because recycled rows keep their old background; index 0 gets
        // cellule1, index 1 gets cellule2 and index 2 gets cellule1 again.
        if (indice % 2 == 0)
            itemView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule1));
        else

            itemView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.cellule2));

        return itemView;
    }

}
