/*
 * Holds one quiz category: its id, order number, display text, flags and limits, plus identifiers
 * for its theme, leaderboard, app and product. Each getter and setter returns or stores its field
 * exactly as given, with no checks. CategoryActivity builds instances with the empty constructor
 * and setters from a server reply, then reads the id, name, timer flags and question limit when a
 * row is tapped. CategoryAdapter reads the id, series number, name and limit to draw a row.
 */
package com.belrirel.mjquiz;

import java.util.ArrayList;

public class CategoryModel {
    /**
     * The id is part of every per-category preference name, such as "LEVEL_4_ISLOCKED".
     */
    private int _id;
    /**
     * Display order number, shown before the name as, for example, "3.".
     */
    private int _seriesno;
    private String _name;
    private String _theme;
    private String _leaderboardid;
    private String _description;
    private String _icon;
    /**
     * The flags are kept as the ints received and not turned into booleans; CategoryActivity
     * copies the two timer flags into globals unchanged.
     */
    private int _isonline;
    private int _istimerbased;
    private int _isoveralltimer;
    /**
     * Used as the denominator of a row's score.
     */
    private int _questionlimit;
    private String _appid;
    private String _productid;
    /**
     * CategoryActivity's JSON parsing sets none of these three, so on those instances they stay
     * null.
     */
    private ArrayList<String> _subcategory;
    private String _doc;
    private String _dom;

    public CategoryModel() {

    }

    /**
     * Stores every argument as given; the subcategory list is kept by reference.
     */
    public CategoryModel(int id, int seriesno, String name, String description,
                         String icon, int isonline, int istimerbased, int isoveralltimer, int questionlimit,
                         ArrayList<String> subcategory, String theme, String leaderboardid, String appid, String productid, String doc, String dom) {
        this._seriesno = seriesno;
        this._id = id;
        this._name = name;
        this._description = description;
        this._icon = icon;
        this._isonline = isonline;
        this._istimerbased = istimerbased;
        this._isoveralltimer = isoveralltimer;
        this._questionlimit = questionlimit;
        this._subcategory = subcategory;
        this._theme = theme;
        this._leaderboardid = leaderboardid;
        this._appid = appid;
        this._productid = productid;
        this._doc = doc;
        this._dom = dom;
    }

    public int getSeriesNo() {
        return _seriesno;
    }

    public void setSeriesNo(int seriesno) {
        this._seriesno = seriesno;
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        this._description = description;
    }

    public String getIcon() {
        return _icon;
    }

    public void setIcon(String icon) {
        this._icon = icon;
    }

    public int getIsonline() {
        return _isonline;
    }

    public void setIsonline(int isonline) {
        this._isonline = isonline;
    }

    public int getIstimerbased() {
        return _istimerbased;
    }

    public void setIstimerbased(int istimerbased) {
        this._istimerbased = istimerbased;
    }

    public int getIsoveralltimer() {
        return _isoveralltimer;
    }

    public void setIsoveralltimer(int isoveralltimer) {
        this._isoveralltimer = isoveralltimer;
    }

    public int getQuestionlimit() {
        return _questionlimit;
    }

    public void setQuestionlimit(int questionlimit) {
        this._questionlimit = questionlimit;
    }

    public String getTheme() {
        return _theme;
    }

    public void setTheme(String theme) {
        this._theme = theme;
    }

    public String getLeaderboardid() {
        return _leaderboardid;
    }

    public void setLeaderboardid(String leaderboardid) {
        this._leaderboardid = leaderboardid;
    }

    public String getAppid() {
        return _appid;
    }

    public void setAppid(String _appid) {
        this._appid = _appid;
    }

    public String getProductid() {
        return _productid;
    }

    public void setProductid(String _productid) {
        this._productid = _productid;
    }

    public ArrayList<String> getSubcategory() {
        // Returns the stored list itself, so changes made through it alter this model.
        return _subcategory;
    }

    public void setSubcategory(ArrayList<String> subcategory) {
        this._subcategory = subcategory;
    }

    public String getDoc() {
        return _doc;
    }

    public void setDoc(String doc) {
        this._doc = doc;
    }

    public String getDom() {
        return _dom;
    }

    public void setDom(String dom) {
        this._dom = dom;
    }

}
