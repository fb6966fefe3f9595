package com.selnomex.bean;

import java.util.List;

public class PraisePersonOfVideoResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private List<PersonBean> users;

        public List<PersonBean> getUsers() {
            return users;
        }

        public void setUsers(List<PersonBean> users) {
            this.users = users;
        }
    }
}
