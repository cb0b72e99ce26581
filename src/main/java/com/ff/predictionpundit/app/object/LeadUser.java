/*
 * One leaderboard row holding rank, user id, name, photo and winner points. The accessors use
 * readable names, while the fields keep the data-key names pl_user_id, user_name and
 * pre_user_photo.
 */
package com.ff.predictionpundit.app.object;

public class LeadUser {
	
	private int rank;
	private String user_name;
	private long pl_user_id;
	private String pre_user_photo;
	private long winnerPoint;
	
	public int getRank() {
		return rank;
	}
	
	public long getUserId() {
		return pl_user_id;
	}
	
	public String getUserName() {
		return user_name;
	}
	
	public String getUserPic() {
		return pre_user_photo;
	}
	
	public long getWinnerPoint() {
		return winnerPoint;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setUserId(long userId) {
		this.pl_user_id = userId;
	}
	
	public void setUserName(String userName) {
		this.user_name = userName;
	}
	
	public void setUserPic(String userPic) {
		this.pre_user_photo = userPic;
	}
	
	public void setWinnerPoint(long winnerPoint) {
		this.winnerPoint = winnerPoint;
	}
}
