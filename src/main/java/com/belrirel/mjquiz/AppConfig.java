package com.belrirel.mjquiz;

/**
 * Quiz server addresses, preference names and the player whose score is posted and shown.
 */
public class AppConfig {

    // The quiz server; stubs/server's replacement listens here on this machine.
    public static String SERVER = "http://localhost:8089/";

    /**
     * Quiz the levels are loaded for; an id the server does not know ends the splash screen's load
     * in its server error.
     */
    public static String QUIZ_ID = "1";

    /**
     * Built from SERVER once, when the class loads, so changing SERVER later leaves these
     * unchanged; tests reassign the URLs themselves.
     */
    public static String URL_CATEGORY = SERVER + "getcategory";
    public static String URL_QUESTION = SERVER + "getquestion";
    public static String URL_ADD_SCORE = SERVER + "addscore";
    public static String URL_GET_SCORE = SERVER + "getscore";
    public static String URL_TERMS = SERVER + "terms.html";
    public static String URL_PRIVACY = SERVER + "privacy.html";

    // Preference files: the terms flag in PREF_MYQUIZ, the LEVEL_<id>_* keys in PREF_LEVELS.
    public static final String PREF_MYQUIZ = "myquiz";
    public static final String PREF_KEY_TC = "terms_accepted";
    public static final String PREF_LEVELS = "levels";

    // Set before BrowseWebActivity and ScoreboardActivity open: the page to show and where each
    // screen was opened from.
    public static String URL_PT;
    public static int URL_PT_CAMEFROM = 0;
    public static int SCOREBOARD_CAMEFROM = 0;

    // The player, one that the server's data knows.
    public static int USERID = 1;
    public static String USERUID = "player-one";
    public static String USERNAME = "Player One";
    public static String USERPROFPIC = SERVER + "pic/1.png";
}
