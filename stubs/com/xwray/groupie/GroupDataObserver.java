// Stand-in for com.xwray.groupie.GroupDataObserver of Groupie (no registry serves it): what a group
// tells its parent when its items change.
package com.xwray.groupie;

public interface GroupDataObserver {

    void onChanged(Group group);
}
