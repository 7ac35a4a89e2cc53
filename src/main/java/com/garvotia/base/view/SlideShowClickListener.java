/*
 * Opens BaseWebView for a tapped slide whose tag is a non-blank URL string, passing that URL as
 * WEBVIEW_BASE_URL and a title from the adList entry found at the view's id; a blank tag does
 * nothing.
 */
package com.garvotia.base.view;

import android.content.Intent;
import android.view.View;

import com.garvotia.base.activity.BaseWebView;
import com.garvotia.tools.encrypt.StringUtil;

class SlideShowClickListener implements View.OnClickListener {
    final SlideShowAdapter adapter;

    SlideShowClickListener(SlideShowAdapter paramSlideShowAdapter) {
        this.adapter = paramSlideShowAdapter;
    }

    public void onClick(View paramView) {
        if (!StringUtil.isBlank((String) paramView
                .getTag())) {
            Intent localIntent = new Intent(adapter.slideShow.context, BaseWebView.class);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The view's id serves as the adList index, so each slide view needs its position as
            // its id.
            localIntent.putExtra("title",
                    this.adapter.slideShow.adList.get(paramView.getId()).getMenuName());
            localIntent.putExtra("WEBVIEW_BASE_URL",
                    (String) paramView.getTag());
            this.adapter.slideShow.context.startActivity(localIntent);
        }
    }
}
