package com.vallalia.sight.sight;

import android.widget.TextView;

/**
 * Holds the views of one order list row for reuse.
 */
class OrderViewHolder
{
    TextView ticketName;
    TextView status;
    TextView dateLabel;
    TextView date;
    TextView price;
    TextView orderTime;

    OrderViewHolder() {
    }
}
