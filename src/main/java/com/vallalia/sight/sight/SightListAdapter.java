/*
 * Binds each Sight to a list row made of an image, name, level with promotion badges, address,
 * discount and a price area. Rows are inflated once in newView with their child views cached in a
 * holder tag, then refilled by bindView on every reuse. Because rows are reused, bindView sets or
 * clears every optional view each time, so no text, badge or style from a previous item remains.
 */
package com.vallalia.sight.sight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.sight.R;
import com.vallalia.sight.model.response.sight.SightListResult.Activity;
import com.vallalia.sight.model.response.sight.SightListResult.Sight;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.QSimpleAdapter;
import com.vallalia.sight.utils.cache.ImageFetcher;
import com.vallalia.sight.view.ConnectorDrawable;
import com.vallalia.sight.view.RoundCornerImageView;
import com.vallalia.sight.view.TextDrawable;

import java.util.ArrayList;
import java.util.List;

public class SightListAdapter extends QSimpleAdapter<Sight> {

    /**
     * Badge colours are indexed by activity type; types at or above the array length (6) use index
     * 0.
     */
    private static final int[] PROMOTION_COLOR = new int[] { R.color.promotion_default, R.color.promotion_green, R.color.promotion_yellow,
            R.color.red, R.color.promotion_blue, R.color.promotion_new_user };
    private final ImageFetcher mImageFetcher;

    public SightListAdapter(Context context, ImageFetcher mImageFetcher, List<Sight> list) {
        super(context, list);
        this.mImageFetcher = mImageFetcher;
    }

    @Override
    protected void bindView(View view, Context context, Sight sight, int position) {
        // Relies on the holder stored by newView.
        final SightListItemHolder holder = (SightListItemHolder) view.getTag();

        mImageFetcher.loadImage(sight.imgURL, holder.image);
        holder.title.setText(sight.name);
        holder.subtitle.setText(sight.level);

        if (QArrays.isEmpty(sight.activitys) == false) {
            final ArrayList<Drawable> drawables = new ArrayList<>(sight.activitys.size());

            for (Activity activity : sight.activitys) {
                // E.g. type 3 uses R.color.red, while type 9 is out of range and uses the default
                // colour.
                final int index = activity.type >= PROMOTION_COLOR.length ? 0 : activity.type;
                drawables.add(new TextDrawable(context.getResources().getColor(PROMOTION_COLOR[index]), activity.label));
            }

            // All badges are joined into one drawable shown to the right of the level text; rows
            // without activities clear it so badges from a reused row do not remain.
            ConnectorDrawable compoundDrawables = new ConnectorDrawable(drawables);
            holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, compoundDrawables, null);
        } else {
            holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (TextUtils.isEmpty(sight.address)) {
            holder.distance.setVisibility(View.GONE);
        } else {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(sight.address);
        }

        if (TextUtils.isEmpty(sight.discount)) {
            holder.extra.setVisibility(View.GONE);
        } else {
            holder.extra.setVisibility(View.VISIBLE);
            // Discount is shown with "折" appended, e.g. "8.5" becomes "8.5折".
            holder.extra.setText(sight.discount + "折");
        }

        /*
         * 0:未知; 1:平台价; 2:市场价; 3:免费; 4:暂无报价;
         */
        holder.price.setVisibility(View.GONE);
        // The price area is reset to its default visibility, bold red 20dip before the type
        // switch, so styling from a reused row never carries over.
        holder.tag.setVisibility(View.GONE);
        holder.rating.setVisibility(View.VISIBLE);
        holder.rating.setTextColor(context.getResources().getColor(R.color.red));
        holder.rating.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        holder.rating.setTypeface(null, Typeface.BOLD);
        switch (sight.type) {
            case 1:
                holder.rating.setText("￥" + sight.qunarPrice);
                holder.tag.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Market-price items also show the separate price view beside the amount.
                holder.price.setVisibility(View.VISIBLE);
                holder.rating.setText("￥" + sight.marketPrice);
                holder.tag.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.rating.setText("免费");
                holder.rating.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
            case 4:
                holder.rating.setTypeface(null, Typeface.NORMAL);
                holder.rating.setText("暂无报价");
                holder.rating.setTextColor(Color.GRAY);
                holder.rating.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                break;
            default:
                // Unknown or unlisted types hide the price entirely.
                holder.rating.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        SightListItemHolder holder = new SightListItemHolder();
        View view = inflate(R.layout.sight_list_item, null, false);

        holder.image = (RoundCornerImageView) view.findViewById(R.id.iv);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
        holder.price = (TextView) view.findViewById(R.id.price);
        // The rating field holds the actualPrice view, where bindView writes the price text.
        holder.rating = (TextView) view.findViewById(R.id.actualPrice);
        holder.tag = (TextView) view.findViewById(R.id.tag);
        holder.distance = (TextView) view.findViewById(R.id.distance);
        holder.extra = (TextView) view.findViewById(R.id.extra);
        view.setTag(holder);

        return view;
    }
}
