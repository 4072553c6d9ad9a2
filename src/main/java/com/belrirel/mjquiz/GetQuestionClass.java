/*
 * Holds the one current question as static state: its text, three options, correct answer, raw
 * resource name and type. Each setter overwrites a shared field, so every caller sees the last
 * values set, and a getter returns null, or 0 for the type, until its setter has run. The same
 * class-wide state is shared by every caller.
 */
package com.belrirel.mjquiz;

public class GetQuestionClass {

    private static String QUESTION;
    private static String OPTIONONE;
    private static String OPTIONTWO;
    private static String OPTIONTHREE;
    private static String CORRECTANSWER;
    private static String ANSWERDESC;
    private static String RAWRESNAME;
    /**
     * Stored as a plain int, so any value can be set here.
     */
    private static int QUESTIONTYPE;
    private static int CORANSPOINT;
    private static int WRNGANSPOINT;
    private static int MASTERQUIZID;
    private static String USER;
    private static int CATEGORYID;
    private static int SUBCATEGORYID;

    public static String getQuestion() {
        return QUESTION;
    }

    public static void setQuestion(String question) {
        QUESTION = question;
    }

    public static String getOptionOne() {
        return OPTIONONE;
    }

    public static void setOptionOne(String optionOne) {
        OPTIONONE = optionOne;
    }

    public static String getOptionTwo() {
        return OPTIONTWO;
    }

    public static void setOptionTwo(String optionTwo) {
        OPTIONTWO = optionTwo;
    }

    public static String getOptionThree() {
        return OPTIONTHREE;
    }

    public static void setOptionThree(String optionThree) {
        OPTIONTHREE = optionThree;
    }

    /**
     * Returns the value held in CORRECTANSWER, which only setAnswer writes.
     */
    public static String getAnswer() {
        return CORRECTANSWER;
    }

    public static void setAnswer(String answer) {
        CORRECTANSWER = answer;
    }

    /**
     * Holds a resource name as text, to be looked up by whichever code reads it.
     */
    public static String getRawResName() {
        return RAWRESNAME;
    }

    public static void setRawResName(String rawResName) {
        RAWRESNAME = rawResName;
    }

    public static int getQuestionType() {
        return QUESTIONTYPE;
    }

    public static void setQuestionType(int questionType) {
        QUESTIONTYPE = questionType;
    }
}
