/*
 * Models a sight's ticket prices as a tree: data holds a total count and a list of price groups,
 * each SightPriceItem has a type name, description, lowest price, discount and its SightTicket
 * entries, and each ticket has two prices, ids, supplier and activity items. Every price is kept
 * as a String, so any arithmetic needs parsing first.
 */
package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.model.response.BaseResult;
import java.util.ArrayList;
import com.vallalia.sight.utils.JsonParseable;

public class SightTicketPriceListResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "SightTicketPriceListResult";
    
    public SightTicketPriceListResult.SightTicketPriceListData data;

    public static class SightTicketPriceListData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;

        public int totalCount;
        public ArrayList<SightTicketPriceListResult.SightPriceItem> priceList;
    }

    public static class SightTicket implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String qunarPrice;
        public String marketPrice;
        public String pid;
        public String extra;
        public String classfiy;
        public int ticketType;
        public String priceId;
        public String supplierName;
        public boolean showTopLine;
        /**
         * SightActivityItem is not imported, so it resolves from this same package.
         */
        public ArrayList<SightActivityItem> activitys;
    }

    public static class SightPriceItem implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String typeName;
        public String desc;
        /**
         * Group-level price, separate from each ticket's own qunarPrice and marketPrice.
         */
        public String lowelPrice;
        public String discount;
        public ArrayList<SightTicketPriceListResult.SightTicket> tickets;
    }
}
