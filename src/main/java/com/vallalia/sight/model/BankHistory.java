/*
 * Keeps a short, most-recent-first list of bank entries in a lazily created singleton, which
 * QHistory saves to a file named by getHistoryName.
 */
package com.vallalia.sight.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.sight.model.response.pay.TTSBankListResult.BankInfo;

import java.util.LinkedList;

public class BankHistory implements IHistory<BankInfo> {

    private static BankHistory instance;

    private final LinkedList<BankInfo> banks;

    /**
     * The first call restores the saved list, and any exception during loading falls back to an
     * empty history, so callers always get a non-null instance.
     */
    public static BankHistory getInstance() {
        if (instance == null) {
            try {
                instance = QHistory.loadHistory(BankHistory.class);
            } catch (Exception e) {
                instance = new BankHistory();
            }
        }
        return instance;
    }

    public BankHistory() {
        banks = new LinkedList<BankInfo>();
    }

    @Override
    public void addHistory(BankInfo item) {
        if (banks.contains(item)) {
            banks.remove(item);
        }
        // The list is trimmed to two entries before the add, so it never exceeds three: with three
        // stored and a new item, one is dropped and the new item makes three again.
        while (banks.size() > 2) {
            banks.removeLast();
        }
        banks.addFirst(item);
        QHistory.saveHistory(this);
    }

    public void clear() {
        banks.clear();
        QHistory.saveHistory(this);
    }

    public LinkedList<BankInfo> getBanks() {
        return banks;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getHistoryVersion() {
        return 1;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getHistoryName() {
        return "BankHistory";
    }

}
