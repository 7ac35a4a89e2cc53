/*
 * Bare holder for one TextView reference, with no constructor logic.
 */
package com.garvotia.wallet.adapter;

import android.widget.TextView;

class TextViewHolder {
    TextView textView;
}
