/*
 * Response whose data holds a ChecksumModel, with nothing added to DataResponse.
 */
package com.selrobex.riderapp.networking.response;

import com.selrobex.riderapp.networking.model.ChecksumModel;

public class ChecksumResponse extends DataResponse<ChecksumModel> {
}
