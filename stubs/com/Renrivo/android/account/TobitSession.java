/*
 * Stand-in for the account sign-in session library, which no registry here serves: signed out
 * until signIn(token) is called (only a test does), signed out again by signOut().
 */
package com.Renrivo.android.account;

import java.util.ArrayList;

public class TobitSession {

	private String m_token;

	public void signIn(String _token) {
		m_token = _token;
	}

	public void signOut() {
		m_token = null;
	}

	/**
	 * The session token, null when signed out.
	 */
	public String getToken() {
		return m_token;
	}

	/**
	 * The user groups the signed-in user belongs to. The stand-in's sign-in carries only a token,
	 * with no server to name groups, so the list is empty.
	 */
	public ArrayList<Integer> getEnabledUACGroupIDs() {
		return new ArrayList<>();
	}
}
