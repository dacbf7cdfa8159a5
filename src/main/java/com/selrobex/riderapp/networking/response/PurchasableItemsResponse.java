/*
 * Response whose data is a list of PurchasableItem objects.
 */
package com.selrobex.riderapp.networking.response;

import com.selrobex.riderapp.models.serialized.PurchasableItem;

import java.util.List;

public class PurchasableItemsResponse extends DataResponse<List<PurchasableItem>> {
}
