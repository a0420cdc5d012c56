/*
 * Pairs one Findshop with one HuaTi; both start null and are set only through the setters.
 */
package com.elsania.friday.objectclass;

public class Recommend {
	private Findshop findshop;
	private HuaTi huaTi;
	public Findshop getFindshop() {
		return findshop;
	}
	public void setFindshop(Findshop findshop) {
		this.findshop = findshop;
	}
	public HuaTi getHuaTi() {
		return huaTi;
	}
	public void setHuaTi(HuaTi huaTi) {
		this.huaTi = huaTi;
	}
	
}
