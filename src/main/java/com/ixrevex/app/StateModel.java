/*
 * Holds one row of player statistics for a StatType: matches, batting runs, average and strike
 * rate, bowling wickets, average and economy, catches and stumpings.
 */
package com.ixrevex.app;

public class StateModel {
    public String getStatType() {
        return StatType;
    }

    /**
     * Fields are package-private and have no setters; a member missing from the source leaves 0 or
     * null, so it reads the same as a real zero.
     */
    String StatType;

    public int getMatches() {
        return Matches;
    }

    int Matches;

    public int getBat_Runs() {
        return Bat_Runs;
    }

    int Bat_Runs;

    public float getBat_Avg() {
        return Bat_Avg;
    }

    float Bat_Avg;

    public float getBat_Strike() {
        return Bat_Strike;
    }

    float Bat_Strike;

    public int getBowl_Wicket() {
        return Bowl_Wicket;
    }

    int Bowl_Wicket;

    public float getBowl_Avg() {
        return Bowl_Avg;
    }

    float Bowl_Avg;

    public float getBowl_Eco() {
        return Bowl_Eco;
    }

    float Bowl_Eco;

    public int getCatches() {
        return Catches;
    }

    int Catches;

    public int getStumping() {
        return Stumping;
    }

    int Stumping;

}
