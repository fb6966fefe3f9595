/*
 * Response holding a status, an error message and two icon URLs.
 */
package com.selnomex.bean;

public class IconResponse {

    public int status;
    public String errorMsg;
    public Data data;

    public class Data {
        public String iconUrl;
        public String largeIconUrl;
    }

}
