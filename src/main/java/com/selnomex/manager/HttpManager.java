/*
 * Routes app requests through one shared AfinalHttp client and builds the AjaxParams each endpoint
 * needs. getInstance creates the manager on first use and keeps that first context for every later
 * request. loadData picks GET or POST and hands the listener and target class to the client. The
 * get…Params helpers only assemble key-value pairs; most skip a key whose argument is null, while
 * some always put the user token or ids. Callers pair one of these builders with a URL when they
 * call loadData.
 */
package com.selnomex.manager;

import android.content.Context;

import com.selnomex.network.AfinalHttp;
import com.selnomex.network.OnRequestListener;

import net.tsz.afinal.http.AjaxParams;

/**
 * 负责网络配置请求
 *
 */
public class HttpManager {
    /**
     * Only this exact lowercase string selects GET in loadData; any other value, including "GET",
     * sends a POST.
     */
    public static final String METHOD_GET = "get";

    public static final String METHOD_POST = "post";

    private AfinalHttp http;

    /**
     * Shared instance, created by the synchronized getInstance and reset to null by clearCookie.
     */
    private static HttpManager INSTANCE;

    private Context ctx;

    /**
     * Private, so instances come only from getInstance; the client is built with the same context
     * that is later passed to each request.
     */
    private HttpManager(Context ctx) {
        http = new AfinalHttp(ctx);
        this.ctx = ctx;
    }

    /**
     * The context from the first call wins; later contexts are ignored until clearCookie nulls the
     * instance.
     */
    public static synchronized HttpManager getInstance(Context ctx) {
        if (INSTANCE == null) {
            INSTANCE = new HttpManager(ctx);

        }
        return INSTANCE;
    }

    /**
     * Drops the shared instance first, so the next getInstance builds a new manager and client,
     * then clears cookies on this manager's client. Callers still holding this object can keep
     * using it.
     */
    public void clearCookie() {
        INSTANCE = null;
        http.clearCookie();
    }

    /**
     * 不缓存的请求；
     * http get, post;
     *
     * @param method HTTP请求类型
     * @param url    HTTP url
     * @param params HTTP请求参数
     */

    public void loadData(String method, String url, AjaxParams params, OnRequestListener listener, Class clazz) {
        // Uses equals on method, so a null method throws NullPointerException before any request
        // is sent. For example, "get" calls requestNetworkGet, while "post" or "put" calls
        // requestNetworkPost.
        if (method.equals(METHOD_GET)) {
            http.requestNetworkGet(ctx, url, params, listener, clazz);
        } else {
            http.requestNetworkPost(ctx, url, params, listener, clazz);
        }
    }

    /**
     * Each non-null argument becomes one param under its own name and null ones are left out, so
     * calling with only page "1" and count "20" yields exactly those two keys. The "" + prefix
     * leaves String input unchanged.
     */
    public AjaxParams getVideoListParams(String page,
                                         String count,
                                         String maxcreateTime,
                                         String ownerId,
                                         String sortBy,
                                         String gameId,
                                         String ut,
                                         String attention) {

        AjaxParams videoParams = new AjaxParams();
        if (page != null) {
            videoParams.put("page", "" + page);
        }
        if (count != null) {
            videoParams.put("count", "" + count);
        }
        if (maxcreateTime != null) {
            videoParams.put("maxcreateTime", "" + maxcreateTime);
        }
        if (ownerId != null) {
            videoParams.put("ownerId", ""
                    + ownerId);
        }
        if (sortBy != null) {
            videoParams.put("sortBy", sortBy);
        }
        if (gameId != null) {
            videoParams.put("gameId", gameId);
        }
        if (ut != null) {
            videoParams.put("ut", ut);
        }
        if (attention != null) {
            videoParams.put("attention", attention);
        }
        return videoParams;
    }

    /**
     * videoId is an int converted to its decimal text, so 42 becomes "42"; ut is passed to put
     * without a null check.
     */
    public AjaxParams getSubmitFavourParams(String ut, int videoId) {

        AjaxParams params = new AjaxParams();
        params.put("ut", ut);
        params.put("videoId", ""
                + videoId);
        return params;

    }

    /**
     * "" + videoId turns a null argument into the text "null" instead of skipping the key.
     */
    public AjaxParams getReportPlayedParams(String videoId) {

        AjaxParams params = new AjaxParams();
        params.put("videoId", "" + videoId);

        return params;

    }

    /**
     * All three keys are put unconditionally, with videoId formatted from an int as in
     * getSubmitFavourParams.
     */
    public AjaxParams getSubmitCommentParams(String ut, int videoId,
                                             String content) {

        AjaxParams params = new AjaxParams();
        params.put("ut", ut);
        params.put("videoId", "" + videoId);
        params.put("content", content);
        return params;

    }

    /**
     * videoId is put without a null check, while page, count, maxcreateTime and ut are optional.
     */
    public AjaxParams getCommentParams(String page, String count,
                                       String videoId, String maxcreateTime, String ut) {

        AjaxParams params = new AjaxParams();
        if (page != null) {
            params.put("page", page);
        }
        if (count != null) {
            params.put("count", count);
        }
        params.put("videoId", videoId);
        if (maxcreateTime != null) {
            params.put("maxcreateTime", maxcreateTime);
        }

        if (ut != null) {
            params.put("ut", ut);
        }
        return params;
    }

    /**
     * Builds the same two keys as getLoveCommentParams, so only the URL given to loadData
     * separates the two requests.
     */
    public AjaxParams getDeleteCommentParams(String ut, String commentId) {

        AjaxParams params = new AjaxParams();

        params.put("ut", ut);
        params.put("commentId", commentId);

        return params;

    }

    public AjaxParams getLoveCommentParams(String ut, String commentId) {

        AjaxParams params = new AjaxParams();

        params.put("ut", ut);
        params.put("commentId", commentId);

        return params;

    }

    public AjaxParams getDeleteVideoParams(String ut, String videoId) {
        AjaxParams params = new AjaxParams();

        params.put("ut", ut);
        params.put("videoId", videoId);
        return params;
    }

    public AjaxParams getGameAttentionParams(String ut, String gameId) {
        AjaxParams params = new AjaxParams();

        params.put("ut", ut);
        params.put("gameId", gameId);
        return params;
    }

    /**
     * Only ut goes through "" +, which changes nothing here because the null case is already
     * skipped.
     */
    public AjaxParams getGameListParams(String page, String count, String ut) {

        AjaxParams params = new AjaxParams();

        if (page != null) {
            params.put("page", page);
        }
        if (count != null) {
            params.put("count", count);
        }
        if (ut != null) {
            params.put("ut", "" + ut);
        }

        return params;

    }

    public AjaxParams getStrategyListParams(String gameId, String ut,
                                            String page, String count) {

        AjaxParams params = new AjaxParams();
        if (gameId != null) {
            params.put("gameId", "" + gameId);
        }
        if (ut != null) {
            params.put("ut", "" + ut);
        }

        if (page != null) {
            params.put("page", page);
        }
        if (count != null) {
            params.put("count", count);
        }
        return params;

    }

    /**
     * ut is put unconditionally; the other four keys appear only when non-null.
     */
    public AjaxParams getFavourVideoListParams(String ut, String page,
                                               String count, String userId, String gameKey) {

        AjaxParams params = new AjaxParams();

        params.put("ut", ut);

        if (page != null) {
            params.put("page", page);
        }
        if (count != null) {
            params.put("count", count);
        }

        if (userId != null) {
            params.put("userId", "" + userId);
        }
        if (gameKey != null) {
            params.put("gameKey", gameKey);
        }
        return params;

    }

    /**
     * Same keys as getFavourVideoListParams, except that ut is optional here too.
     */
    public AjaxParams getCollectVideoListParams(String ut, String page,
                                                String count, String userId, String gameKey) {
        AjaxParams params = new AjaxParams();
        if (ut != null) {
            params.put("ut", "" + ut);
        }
        if (page != null) {
            params.put("page", page);
        }
        if (count != null) {
            params.put("count", count);
        }

        if (userId != null) {
            params.put("userId", "" + userId);
        }

        if (gameKey != null) {
            params.put("gameKey", gameKey);
        }

        return params;

    }

    /**
     * Every key is optional, so all-null arguments give empty params.
     */
    public AjaxParams getUserAttentionGamesListParams(String ut, String page,
                                                      String count, String userId) {
        AjaxParams params = new AjaxParams();
        if (ut != null) {
            params.put("ut", "" + ut);
        }
        if (page != null) {
            params.put("page", page);
        }
        if (count != null) {
            params.put("count", count);
        }

        if (userId != null) {
            params.put("userId", "" + userId);
        }
        return params;
    }

    /**
     * ut and videoId are always put; gameId and gameKey are optional.
     */
    public AjaxParams getCollectSubmitVideoParams(String ut, String videoId,
                                                  String gameId, String gameKey) {

        AjaxParams params = new AjaxParams();

        params.put("ut", ut);
        params.put("videoId", videoId);
        if (gameId != null) {
            params.put("gameId", "" + gameId);
        }
        if (gameKey != null) {
            params.put("gameKey", gameKey);
        }
        return params;

    }

    public AjaxParams getCollectDeleteVideoParams(String ut, String videoId) {

        AjaxParams params = new AjaxParams();

        params.put("ut", ut);
        params.put("videoId", videoId);
        return params;

    }

    public AjaxParams getFollowParams(String ut, String userId) {
        AjaxParams params = new AjaxParams();
        params.put("ut", ut);
        params.put("userId", userId);
        return params;

    }

    /**
     * follow is sent as the caller's string unchanged, and each key is skipped when its argument
     * is null.
     */
    public AjaxParams getFollowListParams(String ut, String page,
                                          String count, String follow, String userId) {

        AjaxParams params = new AjaxParams();
        if (ut != null) {
            params.put("ut", "" + ut);
        }
        if (page != null) {
            params.put("page", page);
        }
        if (count != null) {
            params.put("count", count);
        }

        if (follow != null) {
            params.put("follow", "" + follow);
        }

        if (userId != null) {
            params.put("userId", "" + userId);
        }

        return params;

    }

    public AjaxParams getPraiseUserOfVideoParams(String ut,
                                                 String videoId) {

        AjaxParams params = new AjaxParams();
        if (ut != null) {
            params.put("ut", ut);
        }
        if (videoId != null) {
            params.put("videoId", videoId);
        }

        return params;
    }

    /**
     * The key is written in lowercase as "gameid", unlike "gameId" in the other builders; renaming
     * it changes the request that is sent.
     */
    public AjaxParams getRecommendUserListParams(String ut, String count,
                                                 String gameid) {

        AjaxParams params = new AjaxParams();

        if (ut != null) {
            params.put("ut", ut);
        }
        if (count != null) {
            params.put("count", count);
        }

        if (gameid != null) {
            params.put("gameid", gameid);
        }

        return params;
    }

    /**
     * Every key is optional; with no arguments set, the request carries no params.
     */
    public AjaxParams getGameAttentionersListParams(String gameId, String page,
                                                    String count) {
        AjaxParams params = new AjaxParams();
        if (gameId != null) {
            params.put("gameId", gameId);
        }
        if (page != null) {
            params.put("page", page);
        }
        if (count != null) {
            params.put("count", count);
        }
        return params;
    }
}
