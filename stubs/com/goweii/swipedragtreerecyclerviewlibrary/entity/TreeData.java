// Stand-in for SwipeDragTreeRecyclerView's TreeData: a tree node (data, view type, children) that is expanded or not.
package com.goweii.swipedragtreerecyclerviewlibrary.entity;

import java.util.ArrayList;

public class TreeData extends TypeData {
    private final ArrayList<TreeData> list;
    private boolean expand;

    public TreeData(Object data, int type, ArrayList<TreeData> list) {
        super(data, type);
        this.list = list != null ? list : new ArrayList<TreeData>();
    }

    /** The children of this node. */
    public ArrayList<TreeData> getList() {
        return list;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
