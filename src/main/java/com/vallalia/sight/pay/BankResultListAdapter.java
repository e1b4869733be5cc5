/*
 * Shows bank search results as one plain text row per bank. setData replaces the rows; when the
 * list is null or empty, it puts in a single 暂未收录 placeholder, which isEnabled then reports as not
 * selectable.
 */
package com.vallalia.sight.pay;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vallalia.sight.compat.BitmapHelper;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult.BankInfo;
import com.vallalia.sight.utils.QSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankResultListAdapter extends QSimpleAdapter<TTSBankListResult.BankInfo> {

    public BankResultListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected void bindView(View view, Context ctx, TTSBankListResult.BankInfo object, int position) {
        TextView textView = ((TextView) view);
        textView.setText(object.name);
    }

    @Override
    public boolean isEnabled(int position) {
        if (mObjects != null) {
            // Rows are disabled by name, so any row whose name matches the placeholder text can't
            // be selected.
            return !"暂未收录".equals(mObjects.get(position).name);
        }
        return super.isEnabled(position);
    }

    @Override
    protected View newView(Context ctx, ViewGroup parent) {
        // Rows are built in code as a bare TextView, which bindView casts back to set the name.
        TextView textView = new TextView(ctx);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        textView.setTextColor(0xFF000000);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        int padH, padV;
        padH = BitmapHelper.px(12.0F);
        padV = BitmapHelper.px(7.0F);
        textView.setPadding(padH, padV, padH, padV);

        return textView;
    }

    public void setData(List<TTSBankListResult.BankInfo> data) {
        clear();
        // null is first swapped for a new list. An empty list passed in gets the placeholder added
        // to it, so the caller's own list changes too.
        if (data == null) {
            data = new ArrayList<TTSBankListResult.BankInfo>();
        }
        if (data.size() == 0) {
            BankInfo bankInfo = new BankInfo();
            bankInfo.name = "暂未收录";
            data.add(bankInfo);
        }
        addAll(data);
    }
}
