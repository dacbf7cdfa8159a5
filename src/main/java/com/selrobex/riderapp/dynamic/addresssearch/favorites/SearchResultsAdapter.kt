/*
 * Shows a list of address rows in a RecyclerView. Each item's concrete class picks a view type,
 * and the view type picks a binding layout and holder class. Every holder wraps one
 * AddressItemViewModel, which binding fills with the item at that position. A click flows from the
 * layout through the view model to the item, which calls the shared listener. Assigning a new list
 * redraws every row.
 */
package com.selrobex.riderapp.dynamic.addresssearch.favorites

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.selrobex.riderapp.binding.FavoriteAddItemBinding
import com.selrobex.riderapp.binding.FavoriteCurrentItemBinding
import com.selrobex.riderapp.binding.FavoriteHomeItemBinding
import com.selrobex.riderapp.binding.FavoriteItemBinding
import com.selrobex.riderapp.binding.FavoriteWorkItemBinding
import com.selrobex.riderapp.dynamic.addresssearch.SearchItemSelectedListener
import com.selrobex.riderapp.dynamic.enums.getLayoutInflater

class SearchResultsAdapter(
        private val listener : SearchItemSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only assigning a new list runs this setter and its full refresh, so the whole list is
     * replaced rather than edited in place.
     */
    var items : List<AddressItem> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when covers every subclass of the sealed AddressItem, so it needs no else branch,
        // and a new subclass will not compile until it is mapped here. For example, a
        // FavoriteHomeItem at position 0 gives view type 5.
        return when(items[position]) {
            is FavoriteLocationItem -> LOCATION
            is FavoriteCurrentItem -> CURRENT_LOCATION
            is FavoriteAddHomeItem -> ADD_HOME
            is FavoriteAddWorkItem -> ADD_WORK
            is FavoriteHomeItem -> HOME
            is FavoriteWorkItem -> WORK
        }
    }

    // Both "add" item types fall through to the add item layout
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when(viewType) {
        LOCATION -> {
            LocationViewHolder(FavoriteItemBinding.inflate(parent.context.getLayoutInflater(), parent, false), listener)
        }
        CURRENT_LOCATION -> {
            CurrentViewHolder(FavoriteCurrentItemBinding.inflate(parent.context.getLayoutInflater(), parent, false), listener)
        }
        WORK -> {
            WorkViewHolder(FavoriteWorkItemBinding.inflate(parent.context.getLayoutInflater(),parent,false),listener)
        }
        HOME -> {
            HomeViewHolder(FavoriteHomeItemBinding.inflate(parent.context.getLayoutInflater(),parent,false),listener)
        }
        else -> {
            // View types 3 and 4 are the only codes from getItemViewType that reach this branch.
            AddHomeViewHolder(FavoriteAddItemBinding.inflate(parent.context.getLayoutInflater(),parent, false), listener)
        }
    }

    /**
     * The holder was created for this same item's view type, so its layout matches the item class.
     */
    fun bindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder only returns BaseViewHolder subclasses.
        bindViewHolder(holder as BaseViewHolder, position)
    }

    /**
     * Every row holder derives from this base and owns one view model built with the adapter's
     * listener. That view model lasts as long as the holder and is refilled on each bind when the
     * holder is recycled.
     */
    abstract class BaseViewHolder(root : View,
                                  private val listener : SearchItemSelectedListener
    ) : RecyclerView.ViewHolder(root) {

        /**
         * The field is protected so each subclass init block can hand it to its binding. It
         * already exists there, because the base constructor finishes before the subclass init
         * runs.
         */
        protected val itemViewModel = AddressItemViewModel(listener)

        fun bind(item : AddressItem) {
            itemViewModel.setItem(item)
        }
    }

    class LocationViewHolder(
            binding : FavoriteItemBinding,
            listener : SearchItemSelectedListener
    ) : BaseViewHolder(binding.root, listener) {

        init {
            // The layout is tied to the view model once here; later binds change only the model's
            // item.
            binding.favoriteItem = itemViewModel
        }

    }

    class CurrentViewHolder(
            binding : FavoriteCurrentItemBinding,
            listener : SearchItemSelectedListener
    ) : BaseViewHolder(binding.root, listener) {

        init {
            binding.favoriteItem = itemViewModel
        }

    }

    class HomeViewHolder(
            binding : FavoriteHomeItemBinding,
            listener: SearchItemSelectedListener
    ) : BaseViewHolder(binding.root, listener) {

        init {
            // Unlike the other layouts, this one names its variable item.
            binding.item = itemViewModel
        }

    }

    class WorkViewHolder(
            binding : FavoriteWorkItemBinding,
            listener: SearchItemSelectedListener
    ) : BaseViewHolder(binding.root, listener) {

        init {
            binding.item = itemViewModel
        }

    }

    class AddHomeViewHolder(
            binding : FavoriteAddItemBinding,
            listener : SearchItemSelectedListener
    ) : BaseViewHolder(binding.root, listener) {

        init {
            // This one layout serves both the add-home and add-work rows, which differ only in the
            // item bound to it.
            binding.favoriteItem = itemViewModel
        }

    }

    /**
     * These view-type codes are private to this adapter, so their values only need to differ from
     * each other.
     */
    companion object {
        private const val LOCATION = 1
        private const val CURRENT_LOCATION = 2
        private const val ADD_HOME = 3
        private const val ADD_WORK = 4
        private const val HOME = 5
        private const val WORK = 6
    }
}
