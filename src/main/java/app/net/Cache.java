package app.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface Cache {

    /**
     * One cached response. responseHeaders defaults to an empty map rather than null, while
     * allHeaders has no default and stays null until it is set.
     */
    public static class Entry {
        /**
         * The data returned from cache.
         */
        public byte[] data;

        /**
         * ETag value.
         */
        public String etag;

        /**
         * Response headers.
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public List<Header> allHeaders;

        /**
         * Time of response.
         */
        public long serverDate;

        /**
         * TTL for this record.
         */
        public long ttl;

        /**
         * Soft TTL for this record.
         */
        public long softTtl;

        /**
         * Time this cache entry expires.
         */
        public long expiry;


    }
}
