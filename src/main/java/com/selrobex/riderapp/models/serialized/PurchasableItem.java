/*
 * Describes one item offered for purchase, with an integer price in hundredths of the currency
 * unit. getPriceAmount turns the price into display text and prettyPrice prefixes it with the
 * currency symbol. canShowOnApp combines three flags to decide whether the item may be shown. The
 * item moves between Android components as a Parcelable: writeToParcel packs four flags into one
 * byte and writes the rest in a fixed order, which CREATOR reads back in the same order.
 */
package com.selrobex.riderapp.models.serialized;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrobex.riderapp.util.AppUtils;

import java.text.DecimalFormat;

public class PurchasableItem implements Parcelable {
	private String currency_code;
	private String currency_symbol;
	
	private boolean active;
	private boolean hidden;
	private boolean visible_app;
	private boolean subsidized;
	
	private String name;
	private String descriptionA;
	private String descriptionB;
	private String type;
	private int id;
	private int price;
	private int quantity;
	private int original_price;
	private int subsidy_percentage;
	
	public void setCurrencyCode(String currencyCode) {
		currency_code = currencyCode;
	}
	
	public String getCurrencyCode() {
		return currency_code;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currency_symbol = currencySymbol;
	}
	      
	public String getCurrencySymbol() {
		// Falls back to "$" when AppUtils.isBlank reports the stored symbol blank.
		return AppUtils.isBlank(currency_symbol) ? "$" : currency_symbol;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean isHidden() {
		return hidden;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescriptionA() {
		return descriptionA;
	}
	
	public String getDescriptionB() {
		return descriptionB;
	}
	
	public String getType() {
		return type;
	}
	
	public int getId() {
		return id;
	}
	
	public int getPrice() {
		return price;
	}
	
	public int getQuantity() {
		return quantity;
	}
	
	public String prettyPrice() {
		return getCurrencySymbol() + getPriceAmount();
	}
	
	public String getPriceAmount() {
		// "#.##" drops trailing zeros, and the separator when it is not needed. So 1250 gives
		// "12.5", 1000 gives "10" and 999 gives "9.99". The decimal separator follows the default
		// locale.
		DecimalFormat df = new DecimalFormat("#.##");
		df.setDecimalSeparatorAlwaysShown(false);

		return df.format(price / 100.0);
	}
	
	public boolean canShowOnApp() {
		// The item is shown only when it is active, not hidden and visible in the app.
		return active && !hidden && visible_app;
	}
	
	public boolean isCredits() {
		String currType = getType();
		// Compares the type with the literal "credits" through AppUtils.safeEquals.
		return AppUtils.safeEquals(currType, "credits");
	}

	public int getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(int original_price) {
		this.original_price = original_price;
	}

	public boolean isSubsidized() {
		return subsidized;
	}

	public void setSubsidized(boolean subsidized) {
		this.subsidized = subsidized;
	}

	public int getSubsidy_percentage() {
		return subsidy_percentage;
	}

	public void setSubsidy_percentage(int subsidy_percentage) {
		this.subsidy_percentage = subsidy_percentage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Bits 1, 2, 4 and 8 hold active, hidden, visible_app and subsidized. For example, an item
		// that is only active and subsidized packs to 9.
		byte bools = (active ? (byte) 1 : (byte) 0);
		bools |= (hidden ? (byte) 2 : (byte) 0);
		bools |= (visible_app ? (byte) 4 : (byte) 0);
		bools |= (subsidized ? (byte) 8 : (byte) 0);

		// The currency code and symbol are not written, so an item rebuilt from the parcel has
		// them unset.
		dest.writeByte(bools);
		dest.writeString(name);
		dest.writeString(descriptionA);
		dest.writeString(descriptionB);
		dest.writeString(type);
		dest.writeInt(id);
		dest.writeInt(price);
		dest.writeInt(quantity);
		dest.writeInt(original_price);
		dest.writeInt(subsidy_percentage);

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding a field means adding it
	 * at the same position on both sides.
	 */
	public static Parcelable.Creator<PurchasableItem> CREATOR = new Parcelable.Creator<PurchasableItem>() {
		public PurchasableItem createFromParcel(Parcel in) {
			PurchasableItem purchasableItem = new PurchasableItem();

			byte bools = in.readByte();
			// Masks recover each flag from the byte. For example, 9 gives active and subsidized
			// true, and hidden and visible_app false.
			purchasableItem.active = (bools & 1) != 0;
			purchasableItem.hidden = (bools & 2) != 0;
			purchasableItem.visible_app = (bools & 4) != 0;
			purchasableItem.subsidized = (bools & 8) != 0;

			purchasableItem.name = in.readString();
			purchasableItem.descriptionA = in.readString();
			purchasableItem.descriptionB = in.readString();
			purchasableItem.type = in.readString();
			purchasableItem.id = in.readInt();
			purchasableItem.price = in.readInt();
			purchasableItem.quantity = in.readInt();
			purchasableItem.original_price = in.readInt();
			purchasableItem.subsidy_percentage = in.readInt();


			return purchasableItem;
		}

		public PurchasableItem[] newArray(int size) {
			return new PurchasableItem[size];
		}
	};
}
