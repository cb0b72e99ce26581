/*
 * Holds one match's display fields as strings, filled through setters and read back through
 * getters, and turns them into a short HTML fragment for a match card in getScheduleGMT. That
 * method branches on the match status. A completed match shows the match_win_team text and the
 * venue. A started match shows the batting side's score, but only while the current time lies
 * between start and end. A not-started match shows its start time as device time and as GMT.
 * Test-format matches show a start-to-end date range, and in a second innings both innings'
 * totals; other formats show only the start date.
 */
package com.ff.predictionpundit.app.object;

import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MatchSmall {

    private String team_a_flag;
    private String team_b_flag;
    private String team_a_name;
    private String team_b_name;

    private String match_series;
    private String match_address;
    private String match_status;
    private String match_format;
    /**
     * match_start_date and match_end_date must be text in yyyy-MM-dd HH:mm:ss form, because
     * getScheduleGMT parses them with that pattern, both raw and after
     * PredictionUtility.convertServerTZToDeviceTZ; any other form makes parsing throw and the
     * method return null.
     */
    private String match_end_date;
    /**
     * Shown as-is, in bold on its own line under the overs, in every started-match output; a null
     * here prints as the text null because it is only concatenated.
     */
    private String match_lead_by;
    /**
     * Headline of a completed match's card; like the lead text, a null prints as the text null
     * rather than throwing.
     */
    private String match_win_team;
    private String match_start_date;

    /**
     * mta and mtb are the team labels upper-cased at the head of a live score line, read through
     * getTeamA and getTeamB; team_a_name and team_b_name are separate fields, and getScheduleGMT
     * reads neither of them nor the flags.
     */
    private String mta;
    private String mtb;
    /**
     * Only the exact text "1" marks the side now batting. getScheduleGMT checks team A first, so
     * if both are "1" team A's score is shown, and if neither is, a started match gets no text.
     */
    private String match_batting_a;
    private String match_batting_b;

    //Team A Score 1
    private String match_team_over_a;
    /**
     * The unsuffixed score, wicket and over fields are written by the ...1 setters and shown
     * verbatim, e.g. score "250" and wicket "7" give 250/7, followed by the overs text and " ovs".
     */
    private String match_team_score_a;
    private String match_team_wicket_a;
    //Team B Score 1
    private String match_team_over_b;
    private String match_team_score_b;
    private String match_team_wicket_b;
    //Team A Score 2
    private String match_team_over_a_1;
    /**
     * These _1 fields, written by the ...2 setters, are read only for started test matches; the
     * second-innings line needs all three of a side's fields non-null by Utility.isNotNull and
     * none equal to "0".
     */
    private String match_team_score_a_1;
    private String match_team_wicket_a_1;
    //Team B Score 2
    private String match_team_over_b_1;
    private String match_team_score_b_1;
    private String match_team_wicket_b_1;


    /**
     * Package-private: code outside com.ff.predictionpundit.app.object cannot call new
     * MatchSmall(), and every field starts null until its setter runs.
     */
    MatchSmall() {}

    public void setFlagA(String team_a_flag) {
        this.team_a_flag = team_a_flag;
    }

    public void setFlagB(String team_b_flag) {
        this.team_b_flag = team_b_flag;
    }

    public void setCountryA(String team_a_name) {
        this.team_a_name = team_a_name;
    }

    public void setCountryB(String team_b_name) {
        this.team_b_name = team_b_name;
    }
    /**
     * Writes match_address; the venue appears on completed and not-started cards but not on
     * started ones.
     */
    public void setMatchVenue(String match_address) {
        this.match_address = match_address;
    }
    public void setMatchSeries(String match_series) {
        this.match_series = match_series;
    }
    public void setMatchStatus(String match_status) {
        this.match_status = match_status;
    }
    public void setMatchFormat(String match_format) {
        this.match_format = match_format;
    }
    public void setEndSchedule(String match_end_date) {
        this.match_end_date = match_end_date;
    }
    public void setStartSchedule(String match_start_date) {
        this.match_start_date = match_start_date;
    }

    public void setTeamA(String mta) {
        this.mta = mta;
    }
    public void setTeamB(String mtb) {
        this.mtb = mtb;
    }
    public void setTeam_A_Batting(String match_batting_a) {
        this.match_batting_a = match_batting_a;
    }
    public void setTeam_B_Batting(String match_batting_b) {
        this.match_batting_b = match_batting_b;
    }


    //Set TeamA-TeamB Score
    public void setTeamScoreA1(String match_team_score_a) {
        this.match_team_score_a = match_team_score_a;
    }
    public void setTeamWicketA1(String match_team_wicket_a) {
        this.match_team_wicket_a = match_team_wicket_a;
    }
    public void setTeamOverA1(String match_team_over_a) {
        this.match_team_over_a = match_team_over_a;
    }
    public void setTeamScoreB1(String match_team_score_b) {
        this.match_team_score_b = match_team_score_b;
    }
    public void setTeamWicketB1(String match_team_wicket_b) {
        this.match_team_wicket_b = match_team_wicket_b;
    }
    public void setTeamOverB1(String match_team_over_b) {
        this.match_team_over_b = match_team_over_b;
    }

    // Set TeamA-TeamB Score for Test Match Only
    public void setTeamScoreA2(String match_team_score_a_1) {
        this.match_team_score_a_1 = match_team_score_a_1;
    }
    public void setTeamWicketA2(String match_team_wicket_a_1) {
        this.match_team_wicket_a_1 = match_team_wicket_a_1;
    }
    public void setTeamOverA2(String match_team_over_a_1) {
        this.match_team_over_a_1 = match_team_over_a_1;
    }
    public void setTeamScoreB2(String match_team_score_b_1) {
        this.match_team_score_b_1 = match_team_score_b_1;
    }
    public void setTeamWicketB2(String match_team_wicket_b_1) {
        this.match_team_wicket_b_1 = match_team_wicket_b_1;
    }
    public void setTeamOverB2(String match_team_over_b_1) {
        this.match_team_over_b_1 = match_team_over_b_1;
    }

    public void setLeadBy(String match_lead_by) {
        this.match_lead_by = match_lead_by;
    }
    public void setMatchWinTeam(String match_win_team) {
        this.match_win_team = match_win_team;
    }


    public String getFlagA() {
        return this.team_a_flag;
    }
    public String getFlagB() {
        return this.team_b_flag;
    }
    public String getCountryA() {
        return this.team_a_name;
    }
    public String getCountryB() {
        return this.team_b_name;
    }
    public String getMatchVenue() {
        return this.match_address;
    }
    public String getMatchSeries() {
        return this.match_series;
    }
    public String getMatchStatus() {
        return this.match_status;
    }
    public String getMatchFormat() {
        return this.match_format;
    }
    public String getStartSchedule() {
        return this.match_start_date;
    }
    public String getEndSchedule() {
        return this.match_end_date;
    }

    //Team Batting
    public String getTeam_A_Batting() {
        return this.match_batting_a;
    }
    public String getTeam_B_Batting() {
        return this.match_batting_b;
    }

    //Team A Details
    public String getTeamA() {
        return this.mta;
    }
    public String getTeamScoreA1() {
        return this.match_team_score_a;
    }
    public String getTeamWicketA1() {
        return this.match_team_wicket_a;
    }
    public String getTeamOverA1() {
        return this.match_team_over_a;
    }

    //Team A Details for Test
    public String getTeamScoreA2() {
        return this.match_team_score_a_1;
    }
    public String getTeamWicketA2() {
        return this.match_team_wicket_a_1;
    }
    public String getTeamOverA2() {
        return this.match_team_over_a_1;
    }

    //Team B Details
    public String getTeamB() {
        return this.mtb;
    }
    public String getTeamScoreB1() {
        return this.match_team_score_b;
    }
    public String getTeamWicketB1() {
        return this.match_team_wicket_b;
    }
    public String getTeamOverB1() {
        return this.match_team_over_b;
    }

    //Team B Details for Test
    public String getTeamScoreB2() {
        return this.match_team_score_b_1;
    }
    public String getTeamWicketB2() {
        return this.match_team_wicket_b_1;
    }
    public String getTeamOverB2() {
        return this.match_team_over_b_1;
    }

    //Current Lead
    public String getLeadBy() {
        return this.match_lead_by;
    }

    //Win Team
    public String getMatchWinTeam() {
        return this.match_win_team;
    }

    /**
     * Global check according to Match Status....
     */
    public String getScheduleGMT() {
        // Stays null unless a branch finishes building its text, so an unknown status, a started
        // match outside its window, a started match with no side marked "1", or any exception all
        // return null.
        String output = null;
        try {
            // Parses and formats in the device's default time zone; Locale.US fixes this
            // formatter's locale, unlike the Locale.getDefault() formatters used further down.
            DateFormat dateFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Formatting now and parsing it back drops the milliseconds, so currentTime compares
            // with the parsed start and end at whole-second precision.
            String dateString = dateFormatLocal.format(Calendar.getInstance().getTime());
            // The helper's output must also be in yyyy-MM-dd HH:mm:ss form because it is parsed
            // with the same formatter; date1 and date2 drive the started-window test and the
            // not-started clock times.
            String sDateString = PredictionUtility.convertServerTZToDeviceTZ(getStartSchedule());
            String eDateString = PredictionUtility.convertServerTZToDeviceTZ(getEndSchedule());
            Date currentTime = dateFormatLocal.parse(dateString);
            Date date1 = dateFormatLocal.parse(sDateString);
            Date date2 = dateFormatLocal.parse(eDateString);
            Calendar startDateCalendar = Calendar.getInstance();
            startDateCalendar.setTime(date1);   // assigns calendar to given date
            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.setTime(date2);
            // Status matching ignores case, so "Completed" also takes this branch; a null status
            // throws and the catch leaves the result null.
            if (getMatchStatus().equalsIgnoreCase("completed")) {
                Calendar cal = Calendar.getInstance();
                Calendar cal1 = Calendar.getInstance();
                // The card's date labels come from the raw schedule strings, not from the
                // converted ones behind date1 and date2.
                cal.setTime(dateFormatLocal.parse(getStartSchedule()));
                cal1.setTime(dateFormatLocal.parse(getEndSchedule()));
                // Each label is the short month name in the device locale, a space, and the day of
                // month with no leading zero, so day 5 gives "5" after the month.
                String cal_date = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DATE);
                String cal_date1 = cal1.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal1.get(Calendar.DATE);

                String schedule = cal_date + " - " + cal_date1;
                // Test matches show the start and end labels joined by " - "; every other format
                // shows only the start label.
                if(getMatchFormat().equalsIgnoreCase("test")) {
                    // The series text loses every case-sensitive occurrence of "Match" and then
                    // its outer spaces, e.g. "3rd Test Match" becomes "3rd Test", while a
                    // lower-case "match" stays.
                    output = "<big>" + "<B>" + getMatchWinTeam() + "</B>" + "</big>" + "<br>" + getMatchVenue() + "<br>" + "<B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + schedule + "</B>";
                } else {
                    output = "<big>" + "<B>" + getMatchWinTeam() + "</B>" + "</big>" + "<br>" + getMatchVenue() + "<br>" + "<B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + cal_date + "</B>";
                }
            } else if (getMatchStatus().equalsIgnoreCase("started")) {
                // Both bounds are inclusive; a started status outside this window leaves output
                // null, so no card text is produced.
                if (currentTime.compareTo(date1) >= 0 && currentTime.compareTo(date2) <= 0) {
                    // Unlike the completed branch, this parser uses the default locale; it reads
                    // the raw schedule strings only for the labels.
                    SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Calendar cal = Calendar.getInstance();
                    Calendar cal1 = Calendar.getInstance();
                    cal.setTime(mSdf.parse(getStartSchedule()));
                    cal1.setTime(mSdf.parse(getEndSchedule()));
                    String cal_date = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DATE);
                    String cal_date1 = cal1.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal1.get(Calendar.DATE);
                    String schedule = cal_date + " - " + cal_date1;

                    if (getMatchFormat().equalsIgnoreCase("test")) {
                        // Team A's flag is tested before team B's; a null flag throws before the B
                        // test is reached.
                        if (getTeam_A_Batting().equalsIgnoreCase("1")) {
                            // The second innings is shown only when all three _1 fields are
                            // present by Utility.isNotNull and then none of them is "0".
                            if (Utility.isNotNull(getTeamScoreA2()) && Utility.isNotNull(getTeamWicketA2()) && Utility.isNotNull(getTeamOverA2())) {
                                if (!getTeamScoreA2().equalsIgnoreCase("0") && !getTeamWicketA2().equalsIgnoreCase("0") && !getTeamOverA2().equalsIgnoreCase("0")) {
                                    // Both totals come before the current wickets and the name is
                                    // upper-cased, e.g. mta "abc", first score "250", second score
                                    // "120" and wickets "3" give "ABC: 250 & 120/3", with the
                                    // second-innings overs below.
                                    output = "<big>" + "<B>" + getTeamA().toUpperCase() + ": " + getTeamScoreA1() + " & " + getTeamScoreA2() + "/" + getTeamWicketA2() + "</B>" + "</big>" + "<br>" + getTeamOverA2() + " ovs" + "<br>" + "<B>" + getLeadBy() + "</B>" + "<br>" + "<B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + schedule + "</B>";
                                } else {
                                    // A "0" in any of the three second-innings fields selects this
                                    // first-innings line instead, e.g. a second innings at "45"
                                    // runs for "0" wickets.
                                    output = "<big>" + "<B>" + getTeamA().toUpperCase() + ": " + getTeamScoreA1() + "/" + getTeamWicketA1() + "</B>" + "</big>" + "<br>" + getTeamOverA1() + " ovs" + "<br>" + "<B>" + getLeadBy() + "</B>" + "<br><B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + schedule + "</B>";
                                }
                            } else {
                                // Missing second-innings data gives the same first-innings line as
                                // the zero case above.
                                output = "<big>" + "<B>" + getTeamA().toUpperCase() + ": " + getTeamScoreA1() + "/" + getTeamWicketA1() + "</B>" + "</big>" + "<br>" + getTeamOverA1() + " ovs" + "<br>" + "<B>" + getLeadBy() + "</B>" + "<br><B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + schedule + "</B>";
                            }
                        } else if (getTeam_B_Batting().equalsIgnoreCase("1")) {
                            // Team B follows team A's rules using the B fields.
                            if (Utility.isNotNull(getTeamScoreB2()) && Utility.isNotNull(getTeamWicketB2()) && Utility.isNotNull(getTeamOverB2())) {
                                if (!getTeamScoreB2().equalsIgnoreCase("0") && !getTeamWicketB2().equalsIgnoreCase("0") && !getTeamOverB2().equalsIgnoreCase("0")) {
                                    output = "<big>" + "<B>" + getTeamB().toUpperCase() + ": " + getTeamScoreB1() + " & " + getTeamScoreB2() + "/" + getTeamWicketB2() + "</B>" + "</big>" + "<br>" + getTeamOverB2() + " ovs" + "<br>" + "<B>" + getLeadBy() + "</B>" + "<br>" + "<B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + schedule + "</B>";
                                } else {
                                    output = "<big>" + "<B>" + getTeamB().toUpperCase() + ": " + getTeamScoreB1() + "/" + getTeamWicketB1() + "</B>" + "</big>" + "<br>" + getTeamOverB1() + " ovs" + "<br>" + "<B>" + getLeadBy() + "</B>" + "<br><B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + schedule + "</B>";
                                }
                            } else {
                                output = "<big>" + "<B>" + getTeamB().toUpperCase() + ": " + getTeamScoreB1() + "/" + getTeamWicketB1() + "</B>" + "</big>" + "<br>" + getTeamOverB1() + " ovs" + "<br>" + "<B>" + getLeadBy() + "</B>" + "<br><B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + schedule + "</B>";
                            }
                        }
                    } else {
                        // Non-test formats use only the ...1 fields and the start label.
                        if (getTeam_A_Batting().equalsIgnoreCase("1")) {
                            output = "<big>" + "<B>" + getTeamA().toUpperCase() + ": " + getTeamScoreA1() + "/" + getTeamWicketA1() + "</B>" + "</big>" + "<br>" + getTeamOverA1() + " ovs" + "<br>" + "<B>" + getLeadBy() + "</B>" + "<br><B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + cal_date + "</B>";
                        } else if (getTeam_B_Batting().equalsIgnoreCase("1")) {
                            output = "<big>" + "<B>" + getTeamB().toUpperCase() + ": " + getTeamScoreB1() + "/" + getTeamWicketB1() + "</B>" + "</big>" + "<br>" + getTeamOverB1() + " ovs" + "<br>" + "<B>" + getLeadBy() + "</B>" + "<br><B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + cal_date + "</B>";
                        }
                    }
                }
            } else if (getMatchStatus().equalsIgnoreCase("notstarted")) {
                // Formats the converted start instant date1 as a GMT clock time; with a device
                // offset of +05:30, a local 20:00 start gives "14:30 GMT".
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                Calendar cal = Calendar.getInstance();
                cal.setTime(date1);
                String strGMTTime = sdf.format(date1) + " GMT";

                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
                // The default zone is the one dateFormatLocal parsed date1 in, so the local clock
                // time equals the wall time in the converted start string, e.g. "20:00" before the
                // zone abbreviation.
                TimeZone tz = TimeZone.getDefault();
                sdf1.setTimeZone(tz);
                // The abbreviation is the first letter of each word of the zone's display name at
                // the start instant, e.g. "India Standard Time" gives "IST". An empty word from a
                // double space would throw, and the method would return null.
                String strTimeZone = tz.getDisplayName(tz.inDaylightTime(date1), TimeZone.LONG, Locale.getDefault());
                StringBuilder sb = new StringBuilder();
                for (String w : strTimeZone.split(" ")) {
                    sb.append(w.charAt(0));
                }
                // The abbreviation is upper-cased after joining; the card shows this local part
                // first, then " / " and the GMT part.
                String strLocalTime = sdf1.format(cal.getTime()) + " " + sb.toString().toUpperCase();

                DateFormat dateFormatLocal1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // Both labels come from the unconverted schedule strings.
                startDate.setTime(dateFormatLocal1.parse(getStartSchedule()));
                endDate.setTime(dateFormatLocal1.parse(getEndSchedule()));
                String cal_date = startDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + startDate.get(Calendar.DATE);
                String cal_date1 = endDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + endDate.get(Calendar.DATE);
                String schedule = cal_date + " - " + cal_date1;

                // Not-started cards open with the bold start label, then the local and GMT times
                // and the venue; the last line follows the same test-versus-other rule as the
                // other branches.
                if (getMatchFormat().equalsIgnoreCase("test")) {
                    output = "<B>" + "Start on " + cal_date + "</B>" + "<br>" + strLocalTime + " / " + strGMTTime + "<br>" + getMatchVenue() + "<br><B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + schedule + "</B>";
                } else {
                    output = "<B>" + "Start on " + cal_date + "</B>" + "<br>" + strLocalTime + " / " + strGMTTime + "<br>" + getMatchVenue() + "<br><B>" + getMatchSeries().replaceAll("Match", "").trim() + ", " + cal_date + "</B>";
                }
            }
        } catch (Exception e) {
            // Parse failures and null fields end here; the trace is printed, and output is still
            // null because each assignment is the last step of its branch.
            e.printStackTrace();
        }
        return output;
    }

}
