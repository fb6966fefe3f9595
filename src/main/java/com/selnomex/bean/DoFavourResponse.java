package com.selnomex.bean;

public class DoFavourResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private int favours;

        public int getFavours() {
            return favours;
        }

        public void setFavours(int favours) {
            this.favours = favours;
        }
    }
}
