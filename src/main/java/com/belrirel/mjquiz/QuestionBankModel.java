/*
 * Holds one quiz question as a plain mutable record. It stores the ids for quiz, category and
 * subcategory, a series number, the question text with three option strings, the answer and its
 * description, point values for right and wrong answers, a resource name, a type code and the
 * answer the player picked. Every field is private and is reached only through a matching getter
 * and setter pair that does no checks, so ints start at 0 and strings start at null until they are
 * set.
 */
package com.belrirel.mjquiz;

public class QuestionBankModel {

    private int _masterquizid;
    private int _categoryid;
    private int _subcategoryid;
    private int _seriesno;
    private int _id;
    private String _question;
    private String _optionone;
    private String _optiontwo;
    private String _optionthree;
    private String _answer;
    private String _answerdesc;
    /**
     * Point values are stored exactly as given; nothing here checks their sign, so a negative
     * value for a wrong answer is kept unchanged.
     */
    private int _coranspoint;
    private int _wrnganspoint;
    private String _rawresname;
    private int _questiontype;
    /**
     * Stays null until setSelectedAnswer is called; nothing in this class compares it with
     * _answer.
     */
    private String _selectedanswer;


    public int getMasterQuizId() {
        return _masterquizid;
    }
    /**
     * The parameter is named quizid, but the setter writes _masterquizid, which is the value
     * getMasterQuizId returns.
     */
    public void setMasterQuizId(int quizid) {
        _masterquizid = quizid;
    }

    public int getCategoryId() {
        return _categoryid;
    }
    public void setCategoryId(int categoryid) {
        _categoryid = categoryid;
    }

    public int getSubcategoryId() {
        return _subcategoryid;
    }
    public void setSubcategoryId(int subcategoryid) {
        _subcategoryid = subcategoryid;
    }

    public int getSeriesNo() {
        return _seriesno;
    }
    public void setSeriesNo(int seriesno) {
        _seriesno = seriesno;
    }

    public int getId() {
        return _id;
    }
    public void setId(int id) {
        _id = id;
    }

    public String getQuestion() {
        return _question;
    }
    public void setQuestion(String question) {
        _question = question;
    }

    public String getOptionOne() {
        return _optionone;
    }
    public void setOptionOne(String optionone) {
        _optionone = optionone;
    }

    public String getOptionTwo() {
        return _optiontwo;
    }
    public void setOptionTwo(String optiontwo) {
        _optiontwo = optiontwo;
    }

    public String getOptionThree() {
        return _optionthree;
    }
    public void setOptionThree(String optionthree) {
        _optionthree = optionthree;
    }

    public String getAnswer() {
        return _answer;
    }
    public void setAnswer(String answer) {
        _answer = answer;
    }

    public String getAnswerDesc() {
        return _answerdesc;
    }
    public void setAnswerDesc(String answerdesc) {
        _answerdesc = answerdesc;
    }

    public int getCorAnsPoint() {
        return _coranspoint;
    }
    public void setCorAnsPoint(int coranspoint) {
        _coranspoint = coranspoint;
    }

    public int getWrngAnsPoint() {
        return _wrnganspoint;
    }
    public void setWrngAnsPoint(int wrnganspoint) {
        _wrnganspoint = wrnganspoint;
    }

    public String getRawResName() {
        return _rawresname;
    }
    public void setRawResName(String rawresname) {
        _rawresname = rawresname;
    }

    public int getQuestionType() {
        return _questiontype;
    }
    public void setQuestionType(int questiontype) {
        _questiontype = questiontype;
    }

    public String getSelectedAnswer() {
        return _selectedanswer;
    }
    public void setSelectedAnswer(String selectedAnswer) {
        _selectedanswer = selectedAnswer;
    }
}
