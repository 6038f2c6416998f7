/*
 * Receives the chosen check-in and check-out dates; check-out may be null.
 */
package com.wt.calendarcard;

import java.util.Date;

public interface OnCellItemClick {

	public void onCellClick(Date inTime,Date outTime);
}
