package com.garvotia.base.view;

import android.view.View;

// header states: 0 gone, 1 visible, 2 pushed up by the next group
public interface PinnedHeaderExpandableListView$HeaderAdapter {
    int getHeaderState(int groupPosition, int childPosition);

    void configureHeader(View header, int groupPosition, int childPosition, int alpha);

    void setGroupClickStatus(int groupPosition, int status);

    int getGroupClickStatus(int groupPosition);
}
