/*
 * Response whose data holds a users list of PersonBean; the video likers response reuses it
 * unchanged.
 */
package com.selnomex.bean;

import java.util.List;

public class PersonFollowResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<PersonBean> users;

        public List<PersonBean> getUsers() {
            return users;
        }
    }
}
