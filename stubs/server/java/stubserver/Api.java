/*
 * Stand-in API server for the tests and the start (not part of the app): the JSON endpoints.
 * Status "0" is success; any other status carries errorMsg. Keys follow the app's bean classes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubserver.State.Comment;
import stubserver.State.Game;
import stubserver.State.User;
import stubserver.State.Video;

class Api {
    static final String STATIC_HOST = "http://static.app.example";
    private static final Pattern LIST_FAVOURS = Pattern.compile("video/(\\d+)/listFavours");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State st;

    Api(State st) {
        this.st = st;
    }

    /** Answers the call on path (no leading slash) with a JSON text, or null for an unknown path. */
    String call(String path, Map<String, String> p, Map<String, byte[]> files) {
        synchronized (st) {
            User me = st.byToken(p.get("ut"));
            Matcher m = LIST_FAVOURS.matcher(path);
            if (m.matches()) {
                Video v = st.video(m.group(1));
                return v == null ? err("1", "视频不存在") : people(v.favours, p, me, 20);
            }
            return switch (path) {
            case "user/register" -> register(p);
            case "user/login" -> login(p);
            case "user/modify" -> me == null ? notLoggedIn() : modify(me, p);
            case "user/modify/icon" -> me == null ? notLoggedIn() : modifyIcon(me, files);
            case "personal/info" -> info(p, me);
            case "personal/collect/list" -> userVideos(p, me, v -> v.collects);
            case "personal/favour/list" -> userVideos(p, me, v -> v.favours);
            case "personal/collect/submit", "personal/collect/delete" ->
                    me == null ? notLoggedIn() : collect(me, p.get("videoId"), path.endsWith("submit"));
            case "personal/game/attention/list" -> attentionList(p, me);
            case "personal/game/attention/submit", "personal/game/attention/delete" ->
                    me == null ? notLoggedIn() : attention(me, p.get("gameId"), path.endsWith("submit"));
            case "interaction/follow/submit", "interaction/follow/delete" ->
                    me == null ? notLoggedIn() : follow(me, p.get("userId"), path.endsWith("submit"));
            case "interaction/follow/list" -> followList(p, me);
            case "interaction/favour/submit" -> me == null ? notLoggedIn() : favour(me, p.get("videoId"));
            case "interaction/comment/list" -> commentList(p, me);
            case "interaction/comment/submit" -> me == null ? notLoggedIn() : comment(me, p);
            case "interaction/comment/delete", "interaction/comment/favour" ->
                    me == null ? notLoggedIn() : commentAction(me, p.get("commentId"), path.endsWith("delete"));
            case "developer/game/list" -> ok(map("total", st.games.size(),
                    "games", page(st.games, p, 10).stream().map(g -> game(g, me)).collect(Collectors.toList())));
            case "developer/game/members" -> people(st.gameFollows.entrySet().stream()
                    .filter(e -> e.getValue().contains(p.get("gameId"))).map(Map.Entry::getKey)
                    .collect(Collectors.toList()), p, me, 10);
            case "video/list" -> videoList(p, me);
            case "video/strategy/list" ->
                    videos(filter(st.videos, v -> v.strategy && v.gameId.equals(p.get("gameId"))), p, me, null);
            case "video/played" -> played(p.get("videoId"));
            case "video/delete" -> me == null ? notLoggedIn() : deleteVideo(me, p.get("videoId"));
            default -> null;
            };
        }
    }

    /** Stores one encoder/build report sent to /raw. */
    void report(Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[] {"TELLER", "DID", "TAG", "MESSAGE"}) {
            r.put(k, p.get(k));
        }
        synchronized (st) {
            st.reports.add(r);
        }
    }

    // ---- users

    private String register(Map<String, String> p) {
        User u = new User();
        String plain = null;
        if ("1".equals(p.get("auto"))) {
            int n = st.seq + 1;
            u.username = "yy" + n;
            plain = "pw" + Integer.toString(n * 7919 % 1000000, 36);
            u.password = md5(plain);
            u.nickname = "游客" + n;
        } else {
            u.username = p.get("username");
            u.password = p.get("password");
            if (empty(u.username) || empty(u.password)) {
                return err("1", "用户名和密码不能为空");
            }
            if (st.userByName(u.username) != null) {
                return err("1", "用户名已存在");
            }
            u.nickname = u.username;
        }
        u.userId = String.valueOf(++st.seq);
        u.iconUrl = STATIC_HOST + "/icon/" + u.userId + ".png";
        u.largeIconUrl = STATIC_HOST + "/icon/" + u.userId + "_large.png";
        st.users.add(u);
        Map<String, Object> data = userInfo(u, token(u));
        if (plain != null) {
            data.put("password", plain);
        }
        return ok(data);
    }

    private String login(Map<String, String> p) {
        User u = st.userByName(String.valueOf(p.get("username")));
        if (u == null || !u.password.equalsIgnoreCase(String.valueOf(p.get("password")))) {
            return err("1", "用户名或密码错误");
        }
        return ok(userInfo(u, token(u)));
    }

    private String modify(User me, Map<String, String> p) {
        if (!me.password.equalsIgnoreCase(String.valueOf(p.get("oldPassword")))) {
            return err("1", "原密码错误");
        }
        if (!empty(p.get("password"))) {
            me.password = p.get("password");
        } else if (!empty(p.get("username"))) {
            User other = st.userByName(p.get("username"));
            if (other != null && other != me) {
                return err("1", "用户名已存在");
            }
            me.username = p.get("username");
        } else if (!empty(p.get("nickname"))) {
            me.nickname = p.get("nickname");
        } else if (!empty(p.get("gender"))) {
            me.gender = (int) num(p.get("gender"), 0);
        } else {
            return err("1", "没有要修改的内容");
        }
        return ok(userInfo(me, p.get("ut")));
    }

    private String modifyIcon(User me, Map<String, byte[]> files) {
        if (files.get("icon") == null || files.get("largeIcon") == null) {
            return err("1", "头像不能为空");
        }
        String base = "/upload/icon/" + me.userId + "-" + (++st.seq);
        st.uploads.put(base + ".png", files.get("icon"));
        st.uploads.put(base + "_large.png", files.get("largeIcon"));
        me.iconUrl = STATIC_HOST + base + ".png";
        me.largeIconUrl = STATIC_HOST + base + "_large.png";
        return ok(map("iconUrl", me.iconUrl, "largeIconUrl", me.largeIconUrl));
    }

    private String info(Map<String, String> p, User me) {
        User u = p.get("userId") != null ? st.user(p.get("userId")) : me;
        return u == null ? err("1", "用户不存在") : ok(person(u, me));
    }

    // ---- personal lists and relations

    /** The videos whose set (favours or collects) holds the userId given, or the caller. */
    private String userVideos(Map<String, String> p, User me, Function<Video, Set<String>> set) {
        String owner = owner(p, me);
        if (owner == null) {
            return notLoggedIn();
        }
        return videos(filter(st.videos, v -> set.apply(v).contains(owner)), p, me, null);
    }

    private String collect(User me, String videoId, boolean add) {
        Video v = st.video(videoId);
        if (v == null) {
            return err("1", "视频不存在");
        }
        if (add ? !v.collects.add(me.userId) : !v.collects.remove(me.userId)) {
            return err("1", add ? "重复收藏" : "没有收藏该视频");
        }
        return ok(null);
    }

    private String attentionList(Map<String, String> p, User me) {
        String owner = owner(p, me);
        if (owner == null) {
            return notLoggedIn();
        }
        List<Game> games = st.gamesOf(owner).stream().map(st::game).filter(g -> g != null).collect(Collectors.toList());
        return ok(map("total", games.size(), "games",
                page(games, p, 10).stream().map(g -> game(g, me)).collect(Collectors.toList())));
    }

    private String attention(User me, String gameId, boolean add) {
        if (st.game(gameId) == null) {
            return err("1", "游戏不存在");
        }
        if (add ? !st.gamesOf(me.userId).add(gameId) : !st.gamesOf(me.userId).remove(gameId)) {
            return err("1", add ? "重复关注游戏" : "没有关注该游戏");
        }
        return ok(null);
    }

    private String follow(User me, String userId, boolean add) {
        if (st.user(userId) == null || me.userId.equals(userId)) {
            return err("1", "不能关注该用户");
        }
        if (add ? !st.idolsOf(me.userId).add(userId) : !st.idolsOf(me.userId).remove(userId)) {
            return err("1", add ? "重复关注" : "没有关注该用户");
        }
        return ok(null);
    }

    /** follow=1: the user's fans; otherwise the users it follows. */
    private String followList(Map<String, String> p, User me) {
        String owner = owner(p, me);
        if (owner == null) {
            return notLoggedIn();
        }
        List<String> ids = "1".equals(p.get("follow"))
                ? st.follows.entrySet().stream().filter(e -> e.getValue().contains(owner)).map(Map.Entry::getKey)
                        .collect(Collectors.toList())
                : new ArrayList<>(st.idolsOf(owner));
        return people(ids, p, me, 10);
    }

    // ---- interaction

    private String favour(User me, String videoId) {
        Video v = st.video(videoId);
        if (v == null) {
            return err("1", "视频不存在");
        }
        v.favours.add(me.userId);
        return ok(map("favours", v.favours.size()));
    }

    private String commentList(Map<String, String> p, User me) {
        List<Comment> list = filter(st.comments, c -> c.videoId.equals(p.get("videoId")));
        list.sort(Comparator.comparingLong((Comment c) -> c.createdTime).reversed());
        long snapshot = num(p.get("maxcreateTime"), 0);
        if (num(p.get("page"), 1) > 1 && snapshot > 0) {
            list = filter(list, c -> c.createdTime <= snapshot);
        }
        return ok(map("maxCreatedTime", String.valueOf(list.isEmpty() ? 0 : list.get(0).createdTime),
                "total", String.valueOf(list.size()),
                "comments", page(list, p, 10).stream().map(c -> comment(c, me)).collect(Collectors.toList())));
    }

    private String comment(User me, Map<String, String> p) {
        if (st.video(p.get("videoId")) == null) {
            return err("1", "视频不存在");
        }
        if (p.getOrDefault("content", "").isBlank()) {
            return err("1", "评论内容不能为空");
        }
        Comment c = new Comment();
        c.commentId = String.valueOf(++st.seq);
        c.videoId = p.get("videoId");
        c.ownerId = me.userId;
        c.content = p.get("content");
        long last = st.comments.stream().mapToLong(x -> x.createdTime).max().orElse(0);
        c.createdTime = Math.max(System.currentTimeMillis() / 1000, last + 1);
        st.comments.add(c);
        return ok(map("commentId", c.commentId));
    }

    private String commentAction(User me, String commentId, boolean delete) {
        Comment c = st.comment(commentId);
        if (c == null) {
            return err("1", "评论不存在");
        }
        if (delete) {
            if (!c.ownerId.equals(me.userId)) {
                return err("1", "只能删除自己的评论");
            }
            st.comments.remove(c);
        } else if (!c.favours.add(me.userId)) {
            return err("1", "已经赞过了");
        }
        return ok(null);
    }

    // ---- videos

    private String videoList(Map<String, String> p, User me) {
        String owner = p.get("ownerId");
        String gameId = p.get("gameId");
        List<Video> list = filter(st.videos, v -> (owner == null || v.ownerId.equals(owner))
                && (gameId == null || v.gameId.equals(gameId)));
        if (owner == null && me != null && "1".equals(p.get("attention"))) {
            if (st.gamesOf(me.userId).isEmpty()) {
                return err("131842", "您还没有关注的游戏");
            }
            list = filter(list, v -> st.gamesOf(me.userId).contains(v.gameId));
        }
        return videos(list, p, me, p.get("sortBy"));
    }

    /** One page of the videos, sorted (featured: most liked, popular: most played, else newest). */
    private String videos(List<Video> list, Map<String, String> p, User me, String sortBy) {
        Comparator<Video> newest = Comparator.comparingLong((Video v) -> v.createdTime).reversed();
        if ("featured".equals(sortBy)) {
            list.sort(Comparator.comparingInt((Video v) -> -v.favours.size()).thenComparing(newest));
        } else if ("popular".equals(sortBy)) {
            list.sort(Comparator.comparingInt((Video v) -> -v.playTimes).thenComparing(newest));
        } else {
            list.sort(newest);
        }
        long snapshot = num(p.get("maxcreateTime"), 0);
        if (num(p.get("page"), 1) > 1 && snapshot > 0) {
            list = filter(list, v -> v.createdTime <= snapshot);
        }
        return ok(map("maxCreatedTime", String.valueOf(list.stream().mapToLong(v -> v.createdTime).max().orElse(0)),
                "total", list.size(),
                "videos", page(list, p, 10).stream().map(v -> video(v, me)).collect(Collectors.toList())));
    }

    private String played(String videoId) {
        Video v = st.video(videoId);
        if (v == null) {
            return err("1", "视频不存在");
        }
        v.playTimes++;
        return ok(map("playTimes", v.playTimes));
    }

    private String deleteVideo(User me, String videoId) {
        Video v = st.video(videoId);
        if (v == null) {
            return err("1", "视频不存在");
        }
        if (!v.ownerId.equals(me.userId)) {
            return err("1", "只能删除自己的视频");
        }
        st.videos.remove(v);
        st.comments.removeIf(c -> c.videoId.equals(videoId));
        return ok(null);
    }

    // ---- JSON shapes (keys = bean field names)

    private Map<String, Object> userInfo(User u, String ut) {
        return map("userId", u.userId, "username", u.username, "nickname", u.nickname, "birthday", u.birthday,
                "gender", u.gender, "iconUrl", u.iconUrl, "largeIconUrl", u.largeIconUrl, "ut", ut,
                "utCreatedTime", System.currentTimeMillis() / 1000);
    }

    /** PersonBean / PerInfoResponse.Data / GameAttentionerBean, seen by viewer. */
    private Map<String, Object> person(User u, User viewer) {
        long videos = st.videos.stream().filter(v -> v.ownerId.equals(u.userId)).count();
        return map("userId", u.userId, "username", u.username, "userNickname", u.nickname, "userIcon", u.iconUrl,
                "largeUserIcon", u.largeIconUrl, "userGender", u.gender, "birthday", u.birthday,
                "followers", st.follows.values().stream().filter(s -> s.contains(u.userId)).count(),
                "followings", st.idolsOf(u.userId).size(),
                "ifFollow", viewer != null && st.idolsOf(viewer.userId).contains(u.userId),
                "videosCount", videos, "videos", videos, "attentionGames", st.gamesOf(u.userId).size(),
                "comments", st.comments.stream().filter(c -> c.ownerId.equals(u.userId)).count(),
                "collects", st.videos.stream().filter(v -> v.collects.contains(u.userId)).count(),
                "favours", st.videos.stream().filter(v -> v.favours.contains(u.userId)).count());
    }

    private Map<String, Object> game(Game g, User viewer) {
        long members = st.gameFollows.values().stream().filter(s -> s.contains(g.gameId)).count();
        return map("gameId", g.gameId, "gamename", g.gamename, "gameLogo", g.gameLogo,
                "gameBackground", g.gameBackground, "downloadUrl", g.downloadUrl,
                "videosCount", String.valueOf(st.videos.stream().filter(v -> v.gameId.equals(g.gameId)).count()),
                "StrategyCount", String.valueOf(st.videos.stream()
                        .filter(v -> v.strategy && v.gameId.equals(g.gameId)).count()),
                "members", members, "attentionCount", String.valueOf(members),
                "attention", viewer != null && st.gamesOf(viewer.userId).contains(g.gameId));
    }

    private Map<String, Object> video(Video v, User viewer) {
        User owner = st.user(v.ownerId);
        Game game = st.game(v.gameId);
        return map("videoId", v.videoId, "videoTitle", v.videoTitle, "videoUrl", v.videoUrl, "imageUrl", v.imageUrl,
                "duration", v.duration, "ratio", v.ratio, "createdTime", String.valueOf(v.createdTime),
                "playTimes", String.valueOf(v.playTimes), "favour", String.valueOf(v.favours.size()),
                "comments", String.valueOf(st.comments.stream().filter(c -> c.videoId.equals(v.videoId)).count()),
                "ifFavour", String.valueOf(viewer != null && v.favours.contains(viewer.userId)),
                "ifCollect", String.valueOf(viewer != null && v.collects.contains(viewer.userId)),
                "ownerId", v.ownerId, "ownerLogo", owner == null ? null : owner.iconUrl,
                "ownerNickname", owner == null ? null : owner.nickname, "gameId", v.gameId,
                "gamename", game == null ? null : game.gamename, "downloadUrl", game == null ? null : game.downloadUrl);
    }

    private Map<String, Object> comment(Comment c, User viewer) {
        User owner = st.user(c.ownerId);
        return map("commentId", c.commentId, "content", c.content, "createdTime", String.valueOf(c.createdTime),
                "favour", String.valueOf(c.favours.size()), "ownerId", c.ownerId,
                "ownerLogo", owner == null ? null : owner.iconUrl,
                "largeOwnerIcon", owner == null ? null : owner.largeIconUrl,
                "ownerNickname", owner == null ? null : owner.nickname, "ownerGender", owner == null ? 0 : owner.gender,
                "ifFavour", viewer != null && c.favours.contains(viewer.userId));
    }

    // ---- helpers

    private String token(User u) {
        String ut = md5("ut-" + u.userId + "-" + (++st.seq));
        st.tokens.put(ut, u.userId);
        return ut;
    }

    /** The userId asked for, else the caller's. */
    private static String owner(Map<String, String> p, User me) {
        return p.get("userId") != null ? p.get("userId") : me == null ? null : me.userId;
    }

    /** One page of the users with these ids, as seen by me. */
    private String people(Collection<String> ids, Map<String, String> p, User me, int defCount) {
        List<User> users = ids.stream().map(st::user).filter(u -> u != null).collect(Collectors.toList());
        return ok(map("users", page(users, p, defCount).stream().map(u -> person(u, me)).collect(Collectors.toList())));
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        return list.stream().filter(keep).collect(Collectors.toCollection(ArrayList::new));
    }

    /** Page "page" (from 1) of "count" items (default defCount, at most 100). */
    private static <T> List<T> page(List<T> list, Map<String, String> p, int defCount) {
        int count = (int) Math.min(100, Math.max(1, num(p.get("count"), defCount)));
        long from = (Math.max(1, num(p.get("page"), 1)) - 1) * count;
        return from >= list.size() ? List.of() : list.subList((int) from, (int) Math.min(list.size(), from + count));
    }

    private static long num(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An ordered map from key, value, key, value... */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String ok(Object data) {
        return GSON.toJson(data == null ? map("status", "0", "errorMsg", "") : map("status", "0", "errorMsg", "", "data", data));
    }

    static String err(String status, String msg) {
        return GSON.toJson(map("status", status, "errorMsg", msg));
    }

    private static String notLoggedIn() {
        return err("2", "请先登录");
    }
}
