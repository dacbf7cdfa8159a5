package com.selrobex.riderapp.dynamic.core

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A dialog fragment whose view is the data-binding layout [layoutId]; [binding] holds it once created. */
abstract class BindingFragment<B : ViewDataBinding> : DialogFragment() {

    abstract val layoutId: Int

    lateinit var binding: B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.setLifecycleOwner(this)
        return binding.root
    }
}
