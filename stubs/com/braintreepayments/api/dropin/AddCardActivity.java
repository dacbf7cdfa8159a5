// Stand-in for Braintree drop-in's AddCardActivity (com.braintreepayments.api.dropin.AddCardActivity):
// a plain card form. Adding a card goes to the card processor, which is billing: so the card is
// declined and the screen finishes cancelled, unless a test's own call has set the nonce that the
// card is given, in which case the card is saved in the processor's vault for the customer of the
// client token (the backend stand-in reads saved cards from there) and the screen finishes
// RESULT_OK with that nonce.
package com.braintreepayments.api.dropin;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AddCardActivity extends BaseActivity {

    /**
     * The result's extra that holds the added card's nonce.
     */
    public static final String EXTRA_PAYMENT_METHOD_NONCE = "com.braintreepayments.api.dropin.EXTRA_PAYMENT_METHOD_NONCE";

    private static String cardNonce;

    private EditText cardNumber;

    /**
     * For tests: the nonce an added card is given; null (the default) declines the card.
     */
    public static void setCardNonce(String nonce) {
        cardNonce = nonce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        cardNumber = field("Card number", InputType.TYPE_CLASS_NUMBER);
        form.addView(cardNumber);
        form.addView(field("MM/YY", InputType.TYPE_CLASS_DATETIME));
        form.addView(field("CVV", InputType.TYPE_CLASS_NUMBER));

        Button addCard = new Button(this);
        addCard.setText("Add card");
        addCard.setOnClickListener(v -> submit());
        form.addView(addCard);

        setContentView(form);
    }

    private EditText field(String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        return field;
    }

    private void submit() {
        if (cardNonce == null) {
            setResult(RESULT_CANCELED);
        } else {
            DropInRequest request = getIntent().getParcelableExtra(DropInRequest.EXTRA_CHECKOUT_REQUEST);
            stubserver.BackendServer.vaultCard(request.getClientToken(), cardNumber.getText().toString());
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAYMENT_METHOD_NONCE, cardNonce));
        }
        finish();
    }
}
