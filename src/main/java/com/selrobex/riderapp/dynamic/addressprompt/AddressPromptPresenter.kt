/*
 * Actions the address prompt view sends to its presenter: choosing locations, swapping them,
 * saving and teardown.
 */
package com.selrobex.riderapp.dynamic.addressprompt

import com.selrobex.riderapp.models.serialized.ChariotLocation

interface AddressPromptPresenter {

  fun onHomeSelected(home: ChariotLocation)

  fun onWorkSelected(work: ChariotLocation)

  fun swapLocations()

  fun save()

  fun destroy()

}
