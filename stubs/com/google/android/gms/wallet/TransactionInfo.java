// Stand-in for Google Play services wallet's TransactionInfo (com.google.android.gms.wallet.TransactionInfo;
// play-services-wallet is served by no registry): a Google Pay payment's price, price status and
// currency, given to its Builder; nothing reads them back.
package com.google.android.gms.wallet;

public final class TransactionInfo {

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public final class Builder {

        private Builder() {
        }

        public Builder setTotalPrice(String totalPrice) {
            return this;
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public TransactionInfo build() {
            return TransactionInfo.this;
        }
    }
}
