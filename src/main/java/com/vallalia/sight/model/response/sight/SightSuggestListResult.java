/*
 * Response model for search suggestions. The data's suggestList holds SuggestItem entries with id,
 * name, pinyin, py and belongCity. SuggestItem equality uses the name alone, which
 * SightSearchHistory relies on to drop repeated entries.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;
import java.util.ArrayList;

public class SightSuggestListResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightSuggestListResult";

    public SightSuggestListResult.SightSuggestionListData data;

    public static class SuggestItem implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;
        public String pinyin;
        public String py;
        public String belongCity;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Comparing exact classes means a subclass instance never equals a plain SuggestItem.
            if (getClass() != obj.getClass())
                return false;
            SightSuggestListResult.SuggestItem other = (SightSuggestListResult.SuggestItem) obj;
            if (name == null) {
                if (other.name != null)
                    return false;
            } else if (!name.equals(other.name))
                return false;
            return true;
        }

    }

    public static class SightSuggestionListData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;
        /**
         * Starts as an empty list rather than null.
         */
        public ArrayList<SightSuggestListResult.SuggestItem> suggestList = new ArrayList<SightSuggestListResult.SuggestItem>();
    }
}
