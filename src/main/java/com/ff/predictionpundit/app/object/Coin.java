/*
 * Pairs a coin amount with a price and a string key; the getters and setters use plain names while
 * the stored fields keep their bc_ prefixes.
 */
package com.ff.predictionpundit.app.object;

public class Coin {
	
	private long bc_coin;
	private long bc_price;
	private String key;
	
	public long getCoin() {
		return bc_coin;
	}
	
	public String getKey() {
		return key;
	}
	
	public long getPrice() {
		return bc_price;
	}
	
	public void setCoin(long coin) {
		this.bc_coin = coin;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setPrice(long price) {
		this.bc_price = price;
	}
}
