// Stand-in for com.xwray.groupie.Section of Groupie (no registry serves it): a list of groups shown one
// after another; a change of its list, or inside one of its groups, goes up to the adapter.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Section implements Group, GroupDataObserver {
    private final List<Group> children = new ArrayList<>();
    private GroupDataObserver parentDataObserver;

    public Section() {
    }

    public void add(Group group) {
        group.setGroupDataObserver(this);
        children.add(group);
        onChanged(this);
    }

    /** Shows {@code newGroups} in place of the groups shown before. */
    public void update(Collection<? extends Group> newGroups) {
        for (Group group : children) {
            group.setGroupDataObserver(null);
        }
        children.clear();
        for (Group group : newGroups) {
            group.setGroupDataObserver(this);
            children.add(group);
        }
        onChanged(this);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : children) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public Item getItem(int position) {
        int start = 0;
        for (Group group : children) {
            int size = group.getItemCount();
            if (position < start + size) {
                return group.getItem(position - start);
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + getItemCount() + " items");
    }

    @Override
    public void setGroupDataObserver(GroupDataObserver groupDataObserver) {
        parentDataObserver = groupDataObserver;
    }

    @Override
    public void onChanged(Group group) {
        if (parentDataObserver != null) {
            parentDataObserver.onChanged(this);
        }
    }
}
