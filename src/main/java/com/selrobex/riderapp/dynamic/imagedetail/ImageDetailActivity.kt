/*
 * Shows a full-screen pager of image details, opened through an intent built by createIntent.
 * onCreate reads the item list from that intent and gives it to an ImageDetailViewModel scoped to
 * this activity, which each page fragment also uses. It then binds the pager and page indicator.
 * The starting page, and the analytics enter hook for it, are applied only on first creation.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.binding.ImageDetailBaseBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory

import javax.inject.Inject

class ImageDetailActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: MultiViewModelFactory

    lateinit var analytics: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory is set before the view model
        // lookup below uses it.
        getAppComponent(this).inject(this)
        super.onCreate(savedInstanceState)

        val intent = intent
        val imageDetails = intent.getImageDetails()
        // Scoped to this activity, so ImageDetailFragment pages get this same instance with the
        // images already set.
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(ImageDetailViewModel::class.java)
        viewModel.setImages(imageDetails)
        val binding = DataBindingUtil.setContentView<ImageDetailBaseBinding>(this, R.layout.activity_image_detail).apply {
            this.viewModel = viewModel
            clickHandler = View.OnClickListener {
                supportFinishAfterTransition()
            }
            imagePager.adapter = ImageDetailPagerAdapter(imageDetails, supportFragmentManager)
            pageIndicator.setViewPager(imagePager)
        }

        // Skipped after recreation: the pager restores its own page and the retained view model
        // still holds the current handler, so onEnter is not sent twice.
        if (savedInstanceState == null) {
            val index = intent.getSelectedIndex()
            binding.imagePager.currentItem = index
            // The index is not range-checked here; an index past the list throws in selectImage.
            viewModel.selectImage(index)
        }
    }


    companion object {
        fun createIntent(
            context: Context,
            records: Array<ImageDetailItem>,
            index: Int = 0
        ): Intent {
            // Fails fast, since an empty pager would have no page to select.
            if (records.isEmpty())
                throw IllegalArgumentException("records should not be empty ")

            val intent = Intent(context, ImageDetailActivity::class.java)
            records.toList().also {
                intent.putImageDetails(it)
            }

            intent.putSelectedIndex(index)

            return intent
        }
    }


}
