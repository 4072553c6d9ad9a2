/*
 * Holds one leaderboard entry: user id, rank, score, time taken, display name and picture address,
 * each behind a plain getter and setter that does no checks.
 */
package com.belrirel.mjquiz;

public class ScoreboardModel {
    private int _userid;
    private int _rank;
    private int _score;
    /**
     * Kept as a double read from the reply; the shown screens fill it but display only name, rank
     * and score.
     */
    private double _timetaken;
    private String _name;
    private String _profileurl;


    public int getUserid() {
        return _userid;
    }
    public void setUserid(int userid) {
        this._userid = userid;
    }

    public int getRank() {
        return _rank;
    }
    public void setRank(int rank) {
        this._rank = rank;
    }

    public int getScore() {
        return _score;
    }
    public void setScore(int score) {
        this._score = score;
    }

    public double getTimetaken() {
        return _timetaken;
    }
    public void setTimetaken(double timetaken) {
        this._timetaken = timetaken;
    }

    public String getName() {
        return _name;
    }
    public void setName(String name) {
        this._name = name;
    }


    public String getProfileurl() {
        return _profileurl;
    }
    public void setProfileurl(String profileurl) {
        this._profileurl  = profileurl;
    }
}
