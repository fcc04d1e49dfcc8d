/*
 * Serializable record of a cloud login: an email, a password and whether the login succeeded, set
 * through the constructor.
 */
package com.caltelix.save;

import java.io.Serializable;

public class SaveCloudData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String dropboxEmail;
	public String dropboxPassword;
	public boolean dropboxLoginSucess;
	
	public SaveCloudData ( String email, String pass, boolean login )
	{
		dropboxEmail = email;
		dropboxPassword = pass;
		dropboxLoginSucess = login;
	}
	
}
