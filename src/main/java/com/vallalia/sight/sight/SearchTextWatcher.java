package com.vallalia.sight.sight;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.vallalia.sight.model.param.sight.SightSuggestParam;
import com.vallalia.sight.model.response.sight.SightSuggestListResult.SuggestItem;
import com.vallalia.sight.utils.cache.CacheHelper;

import java.util.ArrayList;

/**
 * Keyword box of the suggestion screen. Empty text shows the history; other text shows the
 * suggestions, from the cache when this keyword was asked before, otherwise from a request sent
 * once typing pauses.
 */
class SearchTextWatcher implements TextWatcher
{
    /**
     * Typing within this many milliseconds replaces the pending request instead of adding one.
     */
    private static final int SUGGEST_DELAY_MILLIS = 300;

    final SightSuggestionActivity activity;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString().trim();
        activity.mHandler.removeMessages(SightSuggestionActivity.MSG_SUGGEST);
        if (activity.ivDelete != null) {
            activity.ivDelete.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
        }
        if (TextUtils.isEmpty(key)) {
            activity.historyAdapter.notifyDataSetChanged();
            activity.toggle(true);
            return;
        }
        activity.toggle(false);
        ArrayList<SuggestItem> cached = CacheHelper.SIGHT_SUGGEST_CACHE.get(key);
        if (cached != null) {
            activity.suggestAdapter.setData(cached);
        } else {
            // SuggestionHandler sends this param when the delayed message arrives.
            SightSuggestParam param = new SightSuggestParam();
            param.key = key;
            activity.suggestParam = param;
            activity.mHandler.sendEmptyMessageDelayed(SightSuggestionActivity.MSG_SUGGEST, SUGGEST_DELAY_MILLIS);
        }
    }

    SearchTextWatcher(SightSuggestionActivity activity) {
        super();
        this.activity = activity;
    }
}
