/*
 * Adapts a list of price groups (SightPriceItem) and their tickets to an ExpandableListView. Each
 * group's children are a dotted-line row at position 0, one row per shown ticket, and a bottom
 * border row last. Group 0 alone folds to FOLD_COUNT tickets plus a show-more row when it has more
 * than FOLD_COUNT tickets and isShowAll is false. getChildrenCount, getChildType and
 * getChildRealPosition must agree on this layout, because getChild maps list positions to ticket
 * indexes through them and newChildView and bindChildView build and fill rows by type.
 * setPriceItem resets isShowAll, so a new list starts folded.
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.listener.DebouncedClickListener;
import com.vallalia.sight.model.response.sight.SightTicketPriceListResult;
import com.vallalia.sight.utils.QExpandableAdapter;

import java.util.ArrayList;

public class SightPriceListAdapter
        extends
            QExpandableAdapter<SightTicketPriceListResult.SightPriceItem, SightTicketPriceListResult.SightTicket> {
    /**
     * These are ticketType values that SightPriceListChildItemView maps to pay icons.
     */
    public static final int TYPE_PREPAY = 1;
    public static final int TYPE_ARRIVEPAY = 2;

    /**
     * Child view types: the values 0 to 3 stay inside the range from 0 to getChildTypeCount()
     * minus 1 that ExpandableListView requires.
     */
    private static final int CHILD_TYPE_SHOWMORE = 0;
    private static final int CHILD_TYPE_OTA = 1;
    private static final int CHILD_TYPE_POP = 2;
    private static final int CHILD_TYPE_BOTTOM = 3;

    private static final int FOLD_COUNT = 5;

    /**
     * While this is false, group 0 stays folded. Once it is true, showMore returns false and all
     * tickets are counted.
     */
    public boolean isShowAll;

    /**
     * Cached show-more row, created on first use.
     */
    private View mShowMoreView;
    private ArrayList<SightTicketPriceListResult.SightPriceItem> sightPriceItems;

    public SightPriceListAdapter(Context context) {
        super(context);
    }

    public void setPriceItem(ArrayList<SightTicketPriceListResult.SightPriceItem> sightPriceItems) {
        this.sightPriceItems = sightPriceItems;
        isShowAll = false;
        notifyDataSetChanged();
    }

    @Override
    public SightTicketPriceListResult.SightTicket getChild(int groupPosition,
            int childPosition) {
        SightTicketPriceListResult.SightTicket ticket = null;
        // The dotted-line, show-more and bottom rows are not tickets, so null is returned for them.
        if (getChildType(groupPosition, childPosition) != CHILD_TYPE_OTA) {
            return null;
        }
        try {
            // Any exception here, such as an index past the end of the list, leaves ticket null.
            ticket = sightPriceItems.get(groupPosition).tickets
                    .get(getChildRealPosition(groupPosition, childPosition));
        } catch (Exception e) {
        }
        return ticket;
    }

    /**
     * Subtracts the dotted-line row at position 0, so for example child 3 maps to ticket 2.
     */
    public int getChildRealPosition(int groupPosition, int childPosition) {
        return childPosition - 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int childType;
        // Checked before the position-0 test so that the second-to-last row of a folded group 0
        // becomes show-more. Example: 8 tickets give 8 children, where 0 is the dotted line, 1 to
        // 5 are tickets 0 to 4, 6 is show-more and 7 is the bottom row.
        if (groupPosition == 0 && childPosition == getChildrenCount(groupPosition) - 2 && !isShowAll && showMore(groupPosition)) {
            childType = CHILD_TYPE_SHOWMORE;
        } else if (childPosition == 0) {
            childType = CHILD_TYPE_POP;
        } else if (childPosition == getChildrenCount(groupPosition) - 1) {
            childType = CHILD_TYPE_BOTTOM;
        } else {
            childType = CHILD_TYPE_OTA;
        }
        return childType;
    }

    @Override
    public int getChildTypeCount() {
        return 4;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count;
        // With no list, or with null tickets, a group reports no children, not even the dotted and
        // bottom rows.
        if (sightPriceItems != null && sightPriceItems.get(groupPosition).tickets != null) {
            count = sightPriceItems.get(groupPosition).tickets.size();
            if (showMore(groupPosition)) {
                // When folded, FOLD_COUNT tickets plus one show-more row replace the full ticket
                // count.
                count = FOLD_COUNT + 1;
            }
            count += 2; // 加上顶部虚线和底部视图
        } else {
            count = 0;
        }

        return count;
    }

    @Override
    public SightTicketPriceListResult.SightPriceItem getGroup(int groupPosition) {
        return sightPriceItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return sightPriceItems == null ? 0 : sightPriceItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getCombinedGroupId(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    protected void bindChildView(View view, Context context,
            SightTicketPriceListResult.SightPriceItem group,
            SightTicketPriceListResult.SightTicket child, int childType, int groupPosition,
            int childPosition, boolean isLastChild) {
        // Only ticket rows are filled here. The dotted, show-more and bottom rows are already
        // complete when newChildView builds them.
        switch (childType) {
            case CHILD_TYPE_OTA :
                getChild(groupPosition, childPosition);
                // Child position 1 is the group's first ticket, so only that row gets showTopLine
                // true, and the item view uses the flag for its top divider.
                if (childPosition != 1) {
                    child.showTopLine = false;
                } else {
                    child.showTopLine = true;
                }
                ((SightPriceListChildItemView) view).setDatas(child);
                break;
            default:
                break;
        }
    }

    @Override
    protected Drawable bindGroupView(View view, Context context,
            SightTicketPriceListResult.SightPriceItem group, int groupType,
            int groupPosition, boolean isExpanded) {
        TextView txLowestPrice = (TextView) getViewFromTag(view, R.id.tx_lowest_price);
        View viewBackground = (View) getViewFromTag(view, R.id.view_background);
        TextView txName = (TextView) getViewFromTag(view, R.id.tx_name);
        TextView txDesc = (TextView) getViewFromTag(view, R.id.tx_desc);
        TextView tvDiscount = (TextView) getViewFromTag(view, R.id.tx_ticket_discount);
        View topDivider = (View) getViewFromTag(view, R.id.top_divider);
        View bottomDivider = (View) getViewFromTag(view, R.id.bottom_divider);

        txLowestPrice.setText("￥" + group.lowelPrice);
        viewBackground.setVisibility(View.VISIBLE);
        txName.setText(group.typeName);
        // The dividers are reset on each bind before the first-group and last-group rules apply,
        // since a group view can be bound again at another position.
        topDivider.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.INVISIBLE);
        if (groupPosition == 0) {// 第一个
            topDivider.setVisibility(View.INVISIBLE);
        }
        // The last group shows its bottom divider only while it is collapsed.
        if (groupPosition == getGroupCount() - 1 && !isExpanded) {// 最后一个
            bottomDivider.setVisibility(View.VISIBLE);
        }

        // An empty or null desc, and likewise discount, hides its view with GONE so it takes no
        // space.
        if (TextUtils.isEmpty(group.desc)) {
            txDesc.setVisibility(View.GONE);
        } else {
            txDesc.setVisibility(View.VISIBLE);
            txDesc.setText("(" + group.desc + ")");
        }

        if (TextUtils.isEmpty(group.discount)) {
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(group.discount);
        }
        // The arrow image's drawable is returned to the base class.
        return ((ImageView) getViewFromTag(view, R.id.img_arrow)).getDrawable();
    }

    /**
     * True only for group 0 with more than FOLD_COUNT tickets while isShowAll is false, so 6
     * tickets fold and 5 do not.
     */
    private boolean showMore(int groupPosition) {
        return sightPriceItems != null && groupPosition == 0 && sightPriceItems.get(groupPosition).tickets != null && sightPriceItems.get(groupPosition).tickets
                .size() > FOLD_COUNT && !isShowAll;
    }

    @Override
    protected View newChildView(Context context, ViewGroup parent, int childType) {
        View childView;
        switch (childType) {
            case CHILD_TYPE_OTA :
                childView = new SightPriceListChildItemView(mContext);
                break;
            case CHILD_TYPE_SHOWMORE :
                // Only group 0 can have a show-more row, so one cached view serves every request
                // for this type.
                childView = getShowMoreView();
                break;
            case CHILD_TYPE_POP :
                // The dotted line is wrapped in a FrameLayout with 10 dp side padding to inset it
                // from the edges.
                View view = new View(context);
                view.setBackgroundResource(R.drawable.ic_selector_dotline);
                FrameLayout frame = new FrameLayout(context);
                frame.setPadding((int) BitmapHelper.dip2px(context, 10), 0,
                        (int) BitmapHelper.dip2px(context, 10), 0);
                frame.addView(view);
                childView = frame;
                break;
            case CHILD_TYPE_BOTTOM :
                childView = getBottomView();
                break;
            default :
                childView = null;
                break;
        }
        return childView;
    }

    @Override
    public View newGroupView(Context context, ViewGroup parent, int index) {
        // setIdToTag registers each sub-view id so that bindGroupView can fetch it again with
        // getViewFromTag.
        View view = inflate(R.layout.item_sight_price_type, parent, false);
        setIdToTag(view, R.id.img_arrow);
        setIdToTag(view, R.id.tx_name);
        setIdToTag(view, R.id.tx_lowest_price);
        setIdToTag(view, R.id.top_divider);
        setIdToTag(view, R.id.bottom_divider);
        setIdToTag(view, R.id.tx_desc);
        setIdToTag(view, R.id.tx_ticket_discount);
        setIdToTag(view, R.id.view_background);
        return view;
    }

    private View getShowMoreView() {
        if (mShowMoreView == null) {
            mShowMoreView = mInflater.inflate(R.layout.item_pricelist_more, null);
            // The debounced listener wraps a PriceListShowAllListener that is given this adapter.
            mShowMoreView.setOnClickListener(new DebouncedClickListener(
                    new PriceListShowAllListener(this)));
        }
        return mShowMoreView;
    }

    private View getBottomView() {
        // Each call builds a new bottom row: a white view at least 3 dp tall with a dashed-border
        // foreground filling it, inset 10 dp at the sides and half that below.
        FrameLayout frame = new FrameLayout(mContext);
        int padding = (int) BitmapHelper.dip2px(mContext, 10);
        frame.setPadding(padding, 0, padding, padding / 2);
        FrameLayout view = new FrameLayout(mContext);
        view.setMinimumHeight((int) BitmapHelper.dip2px(mContext, 3));
        Resources resources = mContext.getResources();
        view.setBackgroundColor(resources.getColor(R.color.white));
        view.setForeground(resources.getDrawable(R.drawable.dashed_line_border));
        view.setForegroundGravity(Gravity.FILL);
        frame.addView(view);
        return frame;
    }

}
