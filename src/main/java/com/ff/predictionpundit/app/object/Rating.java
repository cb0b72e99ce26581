/*
 * Plain rating record of public strings: ids, date-time, rating value, status, and created and
 * updated dates.
 */
package com.ff.predictionpundit.app.object;

public class Rating {
    public String rate_id;
    public String rate_user_id;
    public String rate_date_time;
    public String rate_rating;
    public String rate_status;
    public String rate_createddate;
    public String rate_updateddate;
}
