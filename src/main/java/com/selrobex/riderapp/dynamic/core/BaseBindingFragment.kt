/*
 * Inflates a subclass's data-binding layout as the fragment's view. onCreateView fills binding, so
 * a subclass may read it only from then on, e.g. in onViewCreated.
 */
package com.selrobex.riderapp.dynamic.core

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A fragment whose view is the data-binding layout [layoutId]; [binding] holds it once created. */
abstract class BaseBindingFragment<B : ViewDataBinding> : Fragment() {

    abstract val layoutId: Int

    lateinit var binding: B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached to container here, because the fragment manager adds the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.setLifecycleOwner(this)
        return binding.root
    }
}
