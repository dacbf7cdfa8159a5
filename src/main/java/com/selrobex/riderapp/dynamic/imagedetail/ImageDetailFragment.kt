/*
 * Shows one page of the image pager. newInstance packs an item into the fragment arguments.
 * onViewCreated binds that item and the activity's shared view model to the layout.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View

import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.ImageDetailBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.BaseBindingFragment
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory

import javax.inject.Inject

class ImageDetailFragment : BaseBindingFragment<ImageDetailBinding>() {

    @Inject
    lateinit var viewModelFactory: MultiViewModelFactory

    override fun onAttach(context: Context) {
        // Injects before super.onAttach, so viewModelFactory is ready by onViewCreated.
        getAppComponent(context).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Arguments are only set by newInstance; a fragment created any other way throws here.
            // The item itself is bound as the listener.
            listener = arguments!!.getImageDetail()
            // Uses the activity as scope, so every page shares the one instance holding the image
            // list and chrome visibility.
            viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ImageDetailViewModel::class.java)
        }
    }

    override val layoutId: Int
        get() = R.layout.image_detail_fragment

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        fun newInstance(
            record: ImageDetailItem
        ) = ImageDetailFragment().also { fragment ->
            fragment.arguments = Bundle().also {
                it.putImageDetail(record)
            }
        }
    }
}
