/*
 * Callback that receives a confirmed value along with a string naming its input context.
 */
package com.selrobex.riderapp.dynamic.signup

interface InputConfirmationCallback {

    fun onInputConfirmed(inputContext: String, value: String)

}
