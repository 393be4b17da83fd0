// Stand-in for SwipeDragTreeRecyclerView's TypeData: a row's data with its view type.
package com.goweii.swipedragtreerecyclerviewlibrary.entity;

public class TypeData {
    private Object data;
    private int type;

    public TypeData(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }
}
