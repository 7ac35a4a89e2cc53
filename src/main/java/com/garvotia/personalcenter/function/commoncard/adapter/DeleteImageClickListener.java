/*
 * Click listener for a row's delete image in CommonCardAdapter: it keeps the row position captured
 * at bind time and asks the adapter's bankListView to smoothly open that row's swipe menu.
 */
package com.garvotia.personalcenter.function.commoncard.adapter;

import android.view.View;

class DeleteImageClickListener implements View.OnClickListener
{
    final CommonCardAdapter adapter;
    private final int position;

    DeleteImageClickListener(final CommonCardAdapter commoncardadapter, final int i)
    {
        adapter = commoncardadapter;
        position = i;
    }

    @Override
    public void onClick(View v)
    {
        adapter.bankListView.smoothOpenMenu(position);
    }
}
