/*
 * Serializable scorecard for one team's innings: totals, extras, fall of wickets, and Player lists
 * for batting (score) and bowling (bowler). mInn and mIsOpened are set only through their setters,
 * apart from the fetched fields. batsmanList and bowlingList start empty and are independent of
 * the lists that getPlayerList and getBowler return.
 */
package com.ff.predictionpundit.app.object;

import com.ff.predictionpundit.app.commons.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveMatchTeam implements Serializable {

	private static final long serialVersionUID = 6830988856555574221L;

	private String team;
	private String total_runs;
	private String total_wkts;
	private String total_overs;
	private String extras;
	private List<String> fall_of_wickets;
	private List<Player> score;
	private List<Player> bowler;
	private String mInn;
	private boolean mIsOpened;

	/**
	 * These lists are separate from score and bowler; filling one pair does not fill the other,
	 * and each instance starts with its own empty lists.
	 */
	public List<Player> batsmanList = new ArrayList<Player>();
	public List<Player> bowlingList = new ArrayList<Player>();

	/**
	 * Player is an inner class and BowlingInfo is nested inside it, so a BowlingInfo holds a
	 * reference to its Player, which holds one to its LiveMatchTeam; serializing any of them
	 * writes the whole chain.
	 */
	public class Player implements Serializable {

		private static final long serialVersionUID = 6830911112306574221L;
		
		public String tp_id;
		public String player_name;
		public String player_id;
		public String player_out_str;
		public String player_category;
		public String player_photo;
		
		private String score_runs;
		private String score_balls;
		private String score_four;
		private String score_six;
		private String score_strike_rate;
		
		public BowlingInfo bowling_info;
		
		/**
		 * Each batting getter returns "0" for a missing value, so an empty record reads as 0 runs
		 * off 0 balls instead of null.
		 */
		public String getScore_balls() {
			return Utility.isNotNull(score_balls) ? score_balls : "0";
		}
		
		public String getScore_four() {
			return Utility.isNotNull(score_four) ? score_four : "0";
		}
		
		public String getScore_runs() {
			return Utility.isNotNull(score_runs) ? score_runs : "0";
		}
		
		public String getScore_six() {
			return Utility.isNotNull(score_six) ? score_six : "0";
		}
		
		public String getScore_strike_rate() {
			return Utility.isNotNull(score_strike_rate) ? score_strike_rate : "0";
		}

		public class BowlingInfo implements Serializable {

			private static final long serialVersionUID = 6830970099009898221L;
			
			public String runs;
			public String overs;
			public String wickets;
			public String maiden_overs;
			public String extras;
			public String dots;
			public String economy;

			/**
			 * The bowling getters have no fallback and return null for any field that is absent.
			 */
			public String getDots() {
				return dots;
			}

			public String getEconomy() {
				return economy;
			}

			public String getExtras() {
				return extras;
			}

			public String getMaiden_overs() {
				return maiden_overs;
			}
			
			public String getOvers() {
				return overs;
			}

			public String getRuns() {
				return runs;
			}

			public String getWickets() {
				return wickets;
			}
		}
	}

	public List<Player> getBowler() {
		return bowler;
	}

	public String getExtras() {
		return extras;
	}

	public List<String> getFall_of_wickets() {
		return fall_of_wickets;
	}

	public String getInn() {
		return mInn;
	}

	public boolean getIsOpened() {
		return mIsOpened;
	}

	public List<Player> getPlayerList() {
		return score;
	}

	public String getTeamName() {
		return team;
	}

	public String getTotal_overs() {
		return total_overs;
	}

	public String getTotal_runs() {
		return total_runs;
	}

	public String getTotal_wkts() {
		return total_wkts;
	}

	/**
	 * The only setter for the player lists; the batting list returned by getPlayerList has no
	 * matching setter.
	 */
	public void setBowler(List<Player> bowling_player) {
		this.bowler = bowling_player;
	}

	public void setInn(String inn) {
		this.mInn = inn;
	}

	public void setIsOpened(boolean isOpened) {
		this.mIsOpened = isOpened;
	}
}
