// Stand-in for com.xwray.groupie.ViewHolder of Groupie (no registry serves it): the RecyclerView holder of
// one item's view; a click on it goes to the adapter's listener while its item is clickable.
package com.xwray.groupie;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    private Item item;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(item, v);
            }
        }
    };

    public ViewHolder(View rootView) {
        super(rootView);
    }

    public Item getItem() {
        return item;
    }

    void bind(Item item, OnItemClickListener onItemClickListener) {
        this.item = item;
        if (onItemClickListener != null && item.isClickable()) {
            itemView.setOnClickListener(onClickListener);
            this.onItemClickListener = onItemClickListener;
        } else {
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
            this.onItemClickListener = null;
        }
    }
}
