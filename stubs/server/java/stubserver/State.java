/*
 * Stand-in API server for the tests and the start (not part of the app): the in-memory store it
 * keeps, seeded from stubs/server/data.json. Fields are plain and public so tests can check them.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class State {

    public static class User {
        public String userId;
        public String username;
        /** lowercase hex MD5 of the plain password, as the app sends it */
        public String password;
        public String nickname;
        public String birthday;
        public String iconUrl;
        public String largeIconUrl;
        public int gender;
    }

    public static class Game {
        public String gameId;
        public String gamename;
        public String gameLogo;
        public String gameBackground;
        public String downloadUrl;
    }

    public static class Video {
        public String videoId;
        public String videoTitle;
        public String gameId;
        public String ownerId;
        public String videoUrl;
        public String imageUrl;
        public String duration;
        public String ratio;
        public long createdTime;
        public int playTimes;
        public boolean strategy;
        /** user ids that liked / collected the video */
        public Set<String> favours = new LinkedHashSet<>();
        public Set<String> collects = new LinkedHashSet<>();
    }

    public static class Comment {
        public String commentId;
        public String videoId;
        public String ownerId;
        public String content;
        public long createdTime;
        public Set<String> favours = new LinkedHashSet<>();
    }

    public List<User> users = new ArrayList<>();
    public List<Game> games = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    /** user id -> ids of the users it follows */
    public Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** user id -> ids of the games it follows */
    public Map<String, Set<String>> gameFollows = new LinkedHashMap<>();
    /** token (ut) -> user id; every token handed out stays valid */
    public Map<String, String> tokens = new LinkedHashMap<>();
    /** each /raw report: TELLER, DID, TAG, MESSAGE */
    public List<Map<String, String>> reports = new ArrayList<>();
    /** paths of the API requests (all but media files) that came as plain HTTP, not over TLS */
    public List<String> plainApiPaths = new ArrayList<>();
    /** uploaded files by request path */
    public Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** last number handed out for new ids and tokens */
    public int seq = 20000;

    static State load(Path file) throws IOException {
        return new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), State.class);
    }

    public User user(String userId) {
        return find(users, u -> u.userId, userId);
    }

    public User userByName(String username) {
        return find(users, u -> u.username, username);
    }

    public Game game(String gameId) {
        return find(games, g -> g.gameId, gameId);
    }

    public Video video(String videoId) {
        return find(videos, v -> v.videoId, videoId);
    }

    public Comment comment(String commentId) {
        return find(comments, c -> c.commentId, commentId);
    }

    private static <T> T find(List<T> list, Function<T, String> key, String value) {
        return list.stream().filter(t -> key.apply(t).equals(value)).findFirst().orElse(null);
    }

    /** The user the token belongs to, or null. */
    public User byToken(String ut) {
        return ut == null ? null : user(tokens.get(ut));
    }

    public Set<String> idolsOf(String userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public Set<String> gamesOf(String userId) {
        return gameFollows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }
}
