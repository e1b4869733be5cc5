/*
 * Groups a bank list into titled sections for a sectioned list with a pinned header. setData
 * rebuilds data as pairs of section title and banks. It adds a 历史 section of banks whose ids
 * appear in the saved bank history, then a 热门 section of popular banks, then one section per
 * pinyin initial in sorted key order. Every other method treats that list as one flat sequence in
 * which positions run across sections in order. A bank can therefore appear in more than one
 * section and is counted each time.
 */
package com.vallalia.sight.pay;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.R;
import com.vallalia.sight.model.BankHistory;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.model.response.pay.TTSBankListResult.BankInfo;
import com.vallalia.sight.utils.Pair;
import com.vallalia.sight.utils.QArrays;
import com.vallalia.sight.utils.suggestion.AmazingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class BankListAdapter extends AmazingAdapter<TTSBankListResult.BankInfo> {

    private final LayoutInflater inflater;
    /**
     * Each pair is a section title and its banks; this order defines both the flat positions and
     * the section indexes.
     */
    private final List<Pair<String, List<TTSBankListResult.BankInfo>>> data;

    public BankListAdapter() {
        inflater = LayoutInflater.from(QunarApp.getContext());
        data = new ArrayList<Pair<String, List<TTSBankListResult.BankInfo>>>();
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        if (displaySectionHeader) {
            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
            TextView t = (TextView) view.findViewById(R.id.header_text);
            // Section keys are mapped to display titles: 历史 and 热门 get longer labels, a ~ key is
            // shown as 其它, and any other key, including 其它 itself, is shown unchanged.
            String s = getSections()[getSectionForPosition(position)];
            if ("热门".equals(s)) {
                t.setText("热门银行");
            } else if ("历史".equals(s)) {
                t.setText("历史银行");
            } else if (String.valueOf('~').equals(s)) {
                t.setText("其它");
            } else {
                t.setText(s);
            }
        } else {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView t = (TextView) header.findViewById(R.id.header_text);
        String s = getSections()[getSectionForPosition(position)];
        if ("热门".equals(s)) {
            t.setText("热门银行");
        } else if ("历史".equals(s)) {
            t.setText("历史银行");
        } else if (String.valueOf('~').equals(s)) {
            t.setText("其它");
        } else {
            t.setText(s);
        }
        // alpha is shifted into the top byte over a fixed gray, so alpha 255 gives opaque
        // 0xFFEEEEEE and alpha 128 gives 0x80EEEEEE. The header's transparency therefore follows
        // alpha.
        t.setBackgroundColor(alpha << 24 | (0x00eeeeee));
        t.setTextColor(alpha << 24 | (0x00999999));
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {

        View res = convertView;
        // Recycled views are reused as they are; only the name text is rebound.
        if (res == null) res = inflater.inflate(R.layout.bank_item, null);

        TextView name = (TextView) res.findViewById(R.id.text1);
        name.setText(getItem(position).name);

        return res;
    }

    @Override
    public int getCount() {
        // Sums all section sizes, so a bank listed in several sections counts once per section.
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            count += data.get(i).second.size();
        }
        return count;
    }

    @Override
    public List<Pair<String, List<TTSBankListResult.BankInfo>>> getData() {
        return data;
    }

    @Override
    public TTSBankListResult.BankInfo getItem(int position) {
        // Walks the sections, keeping prev as the first flat position of the current one. With
        // sections of 2, 3 and 4 banks, position 6 fails [0,2) and [2,5), matches [5,9) and
        // returns item 1 of the third section. Positions past the end return null.
        int prev = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= prev && position < prev + data.get(i).second.size()) {
                return data.get(i).second.get(position - prev);
            }
            prev += data.get(i).second.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped: with sizes 2, 3 and 4, section 7 is treated as 2 and
        // returns 5. With no sections the loop is skipped and 0 is returned.
        if (section < 0) section = 0;
        if (section >= data.size()) section = data.size() - 1;
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            if (section == i) return position;
            position += data.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Same walk as getItem, but returns the section index, or -1 for a position past the end.
        int prev = 0;
        for (int i = 0; i < data.size(); i++) {
            if (position >= prev && position < prev + data.get(i).second.size()) {
                return i;
            }
            prev += data.get(i).second.size();
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        String[] sections = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            sections[i] = data.get(i).first;
        }
        return sections;
    }

    public void setData(List<TTSBankListResult.BankInfo> bankInfos) {
        // On null input the sections are cleared, but notifyDataSetChanged is not called.
        data.clear();

        if (bankInfos != null) {

            //历史银行
            List<BankInfo> historyBanks = BankHistory.getInstance().getBanks();
            if (!QArrays.isEmpty(historyBanks)) {
                List<BankInfo> matchBanks = null;
                // For each history bank, in history order, the first input bank with the same
                // bankId is taken. The section thus keeps history order and holds the input's
                // objects; if nothing matches, no 历史 section is added.
                for (BankInfo historyBank : historyBanks) {
                    for (BankInfo e : bankInfos) {
                        if (historyBank.bankId.equals(e.bankId)) {
                            if (matchBanks == null) {
                                matchBanks = new ArrayList<BankInfo>();
                            }
                            matchBanks.add(e);
                            break;
                        }
                    }
                }
                if (!QArrays.isEmpty(matchBanks)) {
                    data.add(new Pair<String, List<TTSBankListResult.BankInfo>>("历史", matchBanks));
                }
            }

            ArrayList<TTSBankListResult.BankInfo> list = new ArrayList<TTSBankListResult.BankInfo>();
            TreeMap<String, List<TTSBankListResult.BankInfo>> sortedBank =
                    new TreeMap<String, List<TTSBankListResult.BankInfo>>();
            for (int i = 0; i < bankInfos.size(); i++) {
                TTSBankListResult.BankInfo e = bankInfos.get(i);
                if (e != null) {
                    // Popular banks are also filed under their initial below, so they appear in
                    // both sections.
                    if (e.isPopular) {
                        list.add(e);
                    }

                    String initialLetter;
                    try {
                        // The initial is the first character, upper-cased with Locale.US, of the
                        // first non-blank value among pinyin1, pinyin2 and pinyin3; for example,
                        // abc gives A. If all are blank, or any lookup throws (as with a missing
                        // mapping), the bank goes under 其它.
                        if (!TextUtils.isEmpty(e.suggestionMapping.pinyin1.trim())) {
                            initialLetter = String.valueOf(
                                    e.suggestionMapping.pinyin1.toUpperCase(Locale.US).charAt(0));
                        } else if (!TextUtils.isEmpty(e.suggestionMapping.pinyin2.trim())) {
                            initialLetter = String.valueOf(
                                    e.suggestionMapping.pinyin2.toUpperCase(Locale.US).charAt(0));
                        } else if (!TextUtils.isEmpty(e.suggestionMapping.pinyin3.trim())) {
                            initialLetter = String.valueOf(
                                    e.suggestionMapping.pinyin3.toUpperCase(Locale.US).charAt(0));
                        } else {
                            initialLetter = "其它";
                        }
                    } catch (Exception epin) {
                        initialLetter = "其它";
                    }
                    List<TTSBankListResult.BankInfo> initialBankList = sortedBank.get(initialLetter);

                    if (initialBankList == null) {
                        initialBankList = new ArrayList<TTSBankListResult.BankInfo>();
                        sortedBank.put(initialLetter, initialBankList);
                    }
                    initialBankList.add(e);
                }
            }

            // 热门 is added after 历史 and before the letter sections, and only when it is non-empty.
            if (list.size() != 0) {
                data.add(new Pair<String, List<TTSBankListResult.BankInfo>>("热门", list));
            }

            // TreeMap iterates keys in String order, so upper-case Latin initials come before 其它.
            for (Map.Entry<String, List<TTSBankListResult.BankInfo>> item : sortedBank
                    .entrySet()) {
                data.add(new Pair<String, List<TTSBankListResult.BankInfo>>(String.valueOf(item.getKey()), item.getValue()));
            }

            notifyDataSetChanged();
        }
    }

}
