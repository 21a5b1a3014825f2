package com.welrador.stb.utils;

import java.util.Date;

/**
 * Host callbacks: a UI refresh request and the two selected dates.
 */
public interface AlertFragmentListener {

	// Interface used to return user interface to the caller.
	public void updateUserInterfaceCallback();
	public void dateDebutSelected(Date mDateDebutAsked);
	public void dateFinSelected(Date mDateFinAsked);

}
