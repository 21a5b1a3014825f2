/*
 * Builds a list of Price entries from item-based parse callbacks. startElement("item") creates a
 * fresh Price, appends it and makes it current, and setValue fills its Id or Montant as raw
 * strings.
 */
package com.welrador.stb.results;

import com.welrador.stb.manager.GenericComplexType;
import com.welrador.stb.models.Price;

import java.util.ArrayList;

public class ListPriceResults implements GenericComplexType {
    private boolean success;
    private ArrayList<Price> mListePrice = new ArrayList<>();
    private Price currentPrice;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Price> getmListePrice() {
        return mListePrice;
    }

    public void setmListePrice(ArrayList<Price> mListePrice) {
        this.mListePrice = mListePrice;
    }

    public Price getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(Price currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * Only the exact keys "Id" and "Montant" are used, and any other key, or any value that
     * arrives before the first item, is dropped. For example, item, Id=7, Montant=12, item,
     * Montant=3 yields two prices, and the second has no Id set.
     */
    @Override
    public void setValue(String key, String value) {
        //parse
        if (key.equals("Id")) {
            if (currentPrice != null)
                currentPrice.setId(value);
        }

        if (key.equals("Montant")) {
            if (currentPrice != null)
                currentPrice.setMontant(value);
        }
    }

    @Override
    public void startElement(String name) {
        if (name.equals("item")) {
            currentPrice = new Price();
            mListePrice.add(currentPrice);
        }
    }
}
