package com.garvotia.base.view.swipeview;

import java.util.ArrayList;
import java.util.List;

// the items a SwipeMenuCreator puts behind one row
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
