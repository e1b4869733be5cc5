/*
 * Keeps the most recent search suggestions as a saved history. One shared instance is created on
 * first use by loading through QHistory. addHistory and clearHistory save the whole object back
 * after each change.
 */
package com.vallalia.sight.model.response.sight;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.sight.model.IHistory;
import com.vallalia.sight.model.QHistory;

import java.util.LinkedList;

public class SightSearchHistory implements IHistory<SightSuggestListResult.SuggestItem> {

    public static SightSearchHistory instance;

    /**
     * The first call sets instance, and later calls reuse it. If loading throws, it falls back to
     * an empty history, so the exception does not reach the caller.
     */
    public static SightSearchHistory getInstance() {
        if (instance == null) {
            try {
                instance = QHistory.loadHistory(SightSearchHistory.class);
            } catch (Exception e) {
                instance = new SightSearchHistory();
            }
        }
        return instance;
    }

    public final LinkedList<SightSuggestListResult.SuggestItem> histories = new LinkedList<SightSuggestListResult.SuggestItem>();

    /**
     * Both getters are excluded from JSON in both directions, so the name and version are not
     * stored as history data.
     */
    @Override
    @JSONField(deserialize = false, serialize = false)
    public String getHistoryName() {
        return "SightSearchHistory";
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public int getHistoryVersion() {
        return 1;
    }

    @Override
    public void addHistory(SightSuggestListResult.SuggestItem history) {
        // Matching uses SuggestItem.equals, which compares names only, so re-adding a name moves
        // that entry to the front.
        if (histories.contains(history)) {
            histories.remove(history);
        }
        // Trims the list to eight before adding, so it never holds more than nine. With nine
        // stored, the oldest is dropped and the new item brings the count back to nine.
        while (histories.size() >= 9) {
            histories.removeLast();
        }
        histories.addFirst(history);
        QHistory.saveHistory(this);
    }

    public void clearHistory() {
        histories.clear();
        QHistory.saveHistory(this);
    }

    /**
     * Returns the live list, not a copy.
     */
    public LinkedList<SightSuggestListResult.SuggestItem> getHistories() {
        return histories;
    }

}
