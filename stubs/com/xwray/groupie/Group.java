// Stand-in for com.xwray.groupie.Group of Groupie (no registry serves it): a run of adapter items (one
// item, or a section of groups) that tells its parent when its items change.
package com.xwray.groupie;

public interface Group {

    int getItemCount();

    Item getItem(int position);

    /** The parent (a section or the adapter) to tell of changes; null to detach. */
    void setGroupDataObserver(GroupDataObserver groupDataObserver);
}
