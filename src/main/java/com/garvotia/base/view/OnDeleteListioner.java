package com.garvotia.base.view;

public interface OnDeleteListioner {
    void onDelete(int position);
}
