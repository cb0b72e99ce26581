/*
 * Carries an error code, a message and LeaderData, which keeps separate weekly and monthly
 * LeadUser lists that start empty.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.LeadUser;

import java.util.ArrayList;
import java.util.List;

public class CallbackLeaderList {

	public int errorcode;
	public String message;
	public LeaderData data;


	public class LeaderData{
		/**
		 * Package-private fields; code outside this package reaches them only through the getters
		 * and setters below.
		 */
		List<LeadUser> weekly = new ArrayList<LeadUser>();
		List<LeadUser> monthly = new ArrayList<LeadUser>();

		/**
		 * Getters return the stored list itself, so changes a caller makes to it show up here, and
		 * a setter can replace a list with null.
		 */
		public List<LeadUser> getMonthly() {
			return monthly;
		}

		public void setMonthly(List<LeadUser> monthly) {
			this.monthly = monthly;
		}

		public List<LeadUser> getWeekly() {
			return weekly;
		}

		public void setWeekly(List<LeadUser> weekly) {
			this.weekly = weekly;
		}
	}
	
}
