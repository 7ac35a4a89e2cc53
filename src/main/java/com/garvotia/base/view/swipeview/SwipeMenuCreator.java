package com.garvotia.base.view.swipeview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
