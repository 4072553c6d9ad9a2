package com.belrirel.mjquiz;

import java.util.List;

/**
 * Process-wide game state shared between activities; values live only while the process does and
 * reset to these defaults on restart.
 */
public class GlobalVariableClass {

    /**
     * Read by the result screen as the score of the level just played, shown against cQuestLimit.
     */
    public static int scoreCount = 0;
    public static int questionCountParse = 1;
    public static int totalQuestionInList = 0;
    public static int cIsOverallTimer = 1;
    public static int cQuestLimit = 0;
    public static int cIsTimer = 1;
    public static boolean isRandom = true;
    /**
     * Id of the current category, used to build the "LEVEL_<id>_SCORE" preference key.
     */
    public static int cID = 1;
    public static String cName = "";
    public static int questionNoToStart = 0;
    public static int questionNoToEnd = 1;

    //random question - scorePage
    public static List<QuestionBankModel> mQuestionBankAnswered;
    public static List<QuestionBankModel> mQuestionBank;
    /**
     * Countdown length in milliseconds, 61000 being one minute plus one second.
     */
    public static int countdownTime = 61000;
    public static String shareText = "";
    public static String shareSubject= "";
    public static List<ScoreboardModel> mScoreboard;
    public static ScoreboardModel mUserScoreboard;
    public static String currentScoreLevel = "leveloneScore";

    //Levels
    public static int[] levels;
    public static String currentStarLevel = "leveloneStars";
    public static int starCount = 0;
    public static int pointsForStar = 0;
    public static int noOfPointsForStar = 5; //number of points needed to get the star for each level
    public static int noOfstarToUnlockLevel = 3; //number of star needed to unlock new level
    public static int scoreToUnlockNewLevel = 15; //number of scores to unlock new level
    public static int totalLevels = 6; //total levels in app
    public static int titleQuestCount = 1;
    public static int totalQuestionInLevel = 0;
    /**
     * Must be filled before the result screen opens; that screen iterates it to total the stored
     * level scores.
     */
    public static List<CategoryModel> mCategoryList;


}
