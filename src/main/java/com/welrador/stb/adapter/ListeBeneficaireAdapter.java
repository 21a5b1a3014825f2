/*
 * Feeds a swipeable list of Beneficiary rows, each showing a name and RIB, with delete and update
 * actions revealed by swiping. The swipe base class creates a row through generateView and fills
 * it through fillValues. Clicks are passed to a CompteBenificiaresListener set after construction.
 * Two lists are held: itemList backs the rows and the delete action, and originalData supplies the
 * entry handed to the update action at the same position.
 */
package com.welrador.stb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.welrador.stb.R;
import com.welrador.stb.models.Beneficiary;
import com.welrador.stb.services.CompteBenificiaresListener;

import java.util.ArrayList;
import java.util.List;

public class ListeBeneficaireAdapter extends BaseSwipeAdapter {
    private List<Beneficiary> itemList = new ArrayList<>();
    private final Context context;
    private List<Beneficiary> originalData;
    private View view;
    /**
     * Stays null until setBenificiaresListenerActionListener is called, and clicks are ignored
     * until then.
     */
    CompteBenificiaresListener benificiaresListenerActionListener;

    public ListeBeneficaireAdapter(Context context, List<Beneficiary> itemList, List<Beneficiary> itemOriginalList, View dialogueView) {
        this.context = context;
        this.view = dialogueView;
        this.itemList = itemList;
        this.originalData = itemOriginalList;
    }

    public void setBenificiaresListenerActionListener(CompteBenificiaresListener benificiaresListenerActionListener) {
        this.benificiaresListenerActionListener = benificiaresListenerActionListener;
    }

    /**
     * Swaps in the given list by reference without copying it; originalData is left unchanged.
     */
    public void clearAndReplace(List<Beneficiary> list) {
        this.itemList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held, which is the caller's own list object passed at
     * construction or to clearAndReplace.
     */
    public void addItem(Beneficiary beneficiarie) {
        itemList.add(beneficiarie);
        this.notifyDataSetChanged();
    }

    /**
     * Assign the layout correspondent
     */
    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_liste_beneficiaire, parent, false);
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        // A new holder is built on each fill, and ButterKnife looks up the annotated ids inside
        // convertView.
        ListeBeneficaireAdapterViewHolder holder = new ListeBeneficaireAdapterViewHolder(convertView);
        holder.textNomBenificaire.setText(itemList.get(position).getNom());
        holder.textRibBenificaire.setText("Rib Bénéficiaire : " + itemList.get(position).getRib());
        // The listeners capture the position given at fill time. They are replaced on each refill,
        // so after notifyDataSetChanged they match the row's current position.
        holder.actionDeleteRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (benificiaresListenerActionListener != null)
                    benificiaresListenerActionListener.onDeleteClicked(itemList.get(position), position);
            }
        });
        holder.actionUpdateRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (benificiaresListenerActionListener != null)
                    benificiaresListenerActionListener.onUpdateClicked(originalData.get(position), position);
            }
        });
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }


    /**
     * Removes from itemList only and leaves originalData untouched.
     */
    public void removeAtPosition(int position){
        itemList.remove(position);
        notifyDataSetChanged();
    }

    public List<Beneficiary> getData() {
        return itemList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row layout must contain a view with id swipe for the base class to attach swiping to it.
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }

    static class ListeBeneficaireAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_nom_beneficiare)
        TextView textNomBenificaire;
        @BindView(R.id.text_rib_beneficiare)
        TextView textRibBenificaire;
        @BindView(R.id.myDeleteRelativeLayout)
        RelativeLayout actionDeleteRelativeLayout;
        @BindView(R.id.myUpdateRelativeLayout)
        RelativeLayout actionUpdateRelativeLayout;

        public ListeBeneficaireAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
