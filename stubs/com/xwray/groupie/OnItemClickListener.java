// Stand-in for com.xwray.groupie.OnItemClickListener of Groupie (no registry serves it).
package com.xwray.groupie;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(Item item, View view);
}
