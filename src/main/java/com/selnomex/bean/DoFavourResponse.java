/*
 * Response to a favour request; its data holds the favours count as an int.
 */
package com.selnomex.bean;

public class DoFavourResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private int favours;

        public int getFavours() {
            return favours;
        }
    }
}
