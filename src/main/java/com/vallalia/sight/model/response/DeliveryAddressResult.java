/*
 * Response carrying two lists of address entries, root and second, plus a hasNext flag; each entry
 * is a code and name pair.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.utils.JsonParseable;

import java.util.List;

public class DeliveryAddressResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public DeliveryAddressResult.AddressData data;

    public static class AddressData implements JsonParseable {

        private static final long serialVersionUID = 1L;
        /**
         * Defaults to true, so it stays true unless the parsed data sets it.
         */
        public boolean hasNext = true;
        public List<DeliveryAddressResult.AddressContent> root = null;
        public List<DeliveryAddressResult.AddressContent> second = null;
    }

    public static class AddressContent {
        /**
         * Empty-string defaults keep code and name non-null until assigned.
         */
        public String code = "";
        public String name = "";
    }
}
