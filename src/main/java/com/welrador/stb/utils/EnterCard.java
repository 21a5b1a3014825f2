/*
 * Screen that takes a scanned card from the launching intent's "card" extra and pre-fills a Stripe
 * CardInputWidget with its number and expiry. It also shows the raw number in a text view, and it
 * moves focus to the widget each time the screen resumes.
 */
package com.welrador.stb.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getbouncer.cardscan.CreditCard;
import com.welrador.stb.R;
import com.stripe.android.view.CardInputWidget;

public class EnterCard extends AppCompatActivity {

    private CardInputWidget cardInputWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter_card);

        // Apply card number to the CardInputWidget and update display
        final CreditCard card = getIntent().getParcelableExtra("card");
        // The launching intent must carry a "card" extra, since the card is used here without a
        // check.
        String cardNumber = card.getNumber();
        // -1 marks an expiry part that is absent, so the expiry is only applied when both month
        // and year were parsed as positive values.
        int mExpiryMonth = -1;
        int mExpiryYear = -1;
        if (!TextUtils.isEmpty(card.getExpiryMonth())) {
            // Integer.parseInt throws NumberFormatException if the month text is not a plain
            // decimal number.
            mExpiryMonth = Integer.parseInt(card.getExpiryMonth());

        }

        if (!TextUtils.isEmpty(card.getExpiryYear())) {
            mExpiryYear = Integer.parseInt(card.getExpiryYear());
        }
        cardInputWidget = (CardInputWidget)findViewById(R.id.card_input_widget);
        cardInputWidget.setCardNumber(cardNumber);
        if (mExpiryMonth > 0 && mExpiryYear > 0) {
            cardInputWidget.setExpiryDate(mExpiryMonth, mExpiryYear);
        }

        final TextView cardNumberForTesting = (TextView) findViewById(R.id.cardNumberForTesting);
        cardNumberForTesting.setText(cardNumber);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume always runs after onCreate, so the widget has been looked up by the time focus
        // is requested here.
        cardInputWidget.requestFocus();
    }

}
