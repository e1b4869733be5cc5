/*
 * Search input screen that hands a SightListParam back to the screen that opened it. Two lists
 * share the space, local history and server suggestions, and toggle shows one or the other. Text
 * changes go to a SearchTextWatcher. Suggestion replies arrive in onMsgSearchComplete through the
 * callback from genCallback, and they fill the suggestion adapter and the suggestion cache. The
 * search button, a history row, the nearby row and a suggestion all end with qBackForResult,
 * carrying the param under the key "SightListParam".
 */
package com.vallalia.sight.sight;

import com.vallalia.sight.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.vallalia.sight.model.param.sight.SightListParam;
import com.vallalia.sight.model.param.sight.SightSuggestParam;
import com.vallalia.sight.model.response.sight.SightSearchHistory;
import com.vallalia.sight.model.response.sight.SightSuggestListResult;
import com.vallalia.sight.model.response.sight.SightSuggestListResult.SuggestItem;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.utils.BaseFlipActivity;
import com.vallalia.sight.utils.IBaseActFrag;
import com.vallalia.sight.utils.cache.CacheHelper;
import com.vallalia.sight.utils.dlg.AlertDialog;
import com.vallalia.sight.utils.inject.From;

import java.util.ArrayList;

/**
 * 景点搜索-输入界面
 */
public class SightSuggestionActivity extends BaseFlipActivity {

    /**
     * Starts this screen through the caller's qStartActivity wrapper with no extras.
     */
    public static void startActivity(IBaseActFrag actFrag) {
        actFrag.qStartActivity(SightSuggestionActivity.class);
    }

    @From(R.id.lv_sight_search_history)
    private ListView lvHistory;
    @From(R.id.lv_sight_search_suggest)
    ListView lvSuggest;
    private EditText etSearch;
    ImageView ivDelete;
    @From(R.id.btn_search_go)
    Button btnSearch;

    SightSearchHistoryListAdapter historyAdapter;
    SightSuggestListAdapter suggestAdapter;

    SightSuggestParam suggestParam;

    public static final int MSG_SUGGEST = 1;

    /**
     * Exactly one of the two lists is visible at a time: true shows history, false shows
     * suggestions.
     */
    final void toggle(boolean showHistory) {
        if (showHistory) {
            lvHistory.setVisibility(View.VISIBLE);
            lvSuggest.setVisibility(View.GONE);
        } else {
            lvHistory.setVisibility(View.GONE);
            lvSuggest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected android.os.Handler.Callback genCallback() {
        return new SuggestionHandler(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideSoftInput();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title bar's back button acts like system back, including hiding the keyboard.
        if (v.getId() == R.id.sight_search_go_back_btn) {
            onBackPressed();
        } else if (v.getId() == ivDelete.getId()) {
            etSearch.setText("");
            hideSoftInput();
        } else if (v.getId() == btnSearch.getId()) {
            // Input is trimmed, so a field holding only spaces does nothing.
            String content = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                SuggestItem item = new SuggestItem();
                item.name = content;
                // A typed search is saved as a history entry with only a name and no id.
                SightSearchHistory.getInstance().addHistory(item);
                SightListParam listParam = new SightListParam();
                // The name is the "keyword" string from the incoming bundle, a space, then the
                // trimmed input. Example: keyword "X" and input "Y" give "X Y"; the search home
                // sends no keyword, so the name is the trimmed input alone.
                String keyword = myBundle.getString("keyword", "");
                listParam.name = TextUtils.isEmpty(keyword) ? content : keyword + " " + content;
                Bundle bundle = new Bundle();
                bundle.putSerializable("SightListParam", listParam);
                // The param goes back to the opener as RESULT_OK under the key "SightListParam",
                // the same key every other return path uses.
                qBackForResult(Activity.RESULT_OK, bundle);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sight_suggestion);
        // setTitleBarForSearch comes first because the next lines read the search field and delete
        // button from mTitleBar.
        setTitleBarForSearch(this,true,false);
        etSearch = mTitleBar.getSearchEditText();
        ivDelete = mTitleBar.getDeleteButton();
        etSearch.setHint(R.string.hint_sight_search_suggest);

        historyAdapter = new SightSearchHistoryListAdapter(this);
        lvHistory.setAdapter(historyAdapter);
        // Both lists send clicks to this activity's onItemClick, which tells them apart by the
        // parent view.
        lvHistory.setOnItemClickListener(this);

        suggestAdapter = new SightSuggestListAdapter(this);
        lvSuggest.setAdapter(suggestAdapter);
        lvSuggest.setOnItemClickListener(this);

        etSearch.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The keyboard is hidden for any row tap before the result is returned.
        hideSoftInput();
        if (parent.equals(lvHistory)) {
            switch (historyAdapter.getItemViewType(position)) {
            case SightSearchHistoryListAdapter.VIEW_TYPE_NEARBY: {
                Bundle bundle = new Bundle();
                // The nearby row returns a SightListParam with no fields set.
                bundle.putSerializable("SightListParam", new SightListParam());
                qBackForResult(Activity.RESULT_OK, bundle);
                break;
            }
            case SightSearchHistoryListAdapter.VIEW_TYPE_HISTORY_ITEM: {
                Bundle bundle = new Bundle();
                SightListParam listParam = new SightListParam();
                // The id and name are copied from the entry. History entries saved from typed text
                // carry no id.
                listParam.id = historyAdapter.getItem(position).id;
                listParam.name = historyAdapter.getItem(position).name;
                bundle.putSerializable("SightListParam", listParam);
                // The picked entry is passed to addHistory again before returning.
                SightSearchHistory.getInstance().addHistory(historyAdapter.getItem(position));
                this.qBackForResult(RESULT_OK, bundle);
                break;
            }
            case SightSearchHistoryListAdapter.VIEW_TYPE_HISTORY_CLEAR: {
                // Clearing asks for confirmation. Only the positive button has a listener
                // (SuggestionClearDialogListener); cancel just closes the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.dialog_comfirm_title).setMessage(R.string.dialog_sight_clear_search_history_text).setPositiveButton(R.string.dialog_confirm, new SuggestionClearDialogListener(this)).setNegativeButton(R.string.dialog_cancel, null).show();
                break;
            }
            default:
                // The no-history row is disabled by the adapter, and nothing handles it here
                // either.
                break;
            }
        } else if (parent.equals(lvSuggest)) {
            // A suggestion pick is saved to history with its id and name, then returned the same
            // way as a history pick.
            SightSearchHistory.getInstance().addHistory(suggestAdapter.getItem(position));
            Bundle bundle = new Bundle();
            SightListParam listParam = new SightListParam();
            listParam.id = suggestAdapter.getItem(position).id;
            listParam.name = suggestAdapter.getItem(position).name;
            bundle.putSerializable("SightListParam", listParam);
            qBackForResult(RESULT_OK, bundle);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
        case SIGHT_SUGGESTION: {
            SightSuggestListResult result = (SightSuggestListResult) param.result;
            // Code 0 is success; any other code empties the suggestion list.
            if (result.bstatus.code == 0) {
                // A success without data leaves both the shown suggestions and the cache
                // unchanged.
                if (result.data != null) {
                    ArrayList<SuggestItem> suggestList = result.data.suggestList;
                    suggestAdapter.setData(suggestList);
                    // The list is cached under the request's key, so SIGHT_SUGGEST_CACHE maps that
                    // key to the suggestions just shown.
                    CacheHelper.SIGHT_SUGGEST_CACHE.put(((SightSuggestParam) param.param).key, suggestList);
                }
            } else {
                suggestAdapter.setData(null);
            }
            break;
        }
        default:
            break;
        }
    }
}
